/*
 * Plays one audio item at a time through Android MediaPlayer and publishes its state and progress
 * as StateFlows. play() either resumes the paused item or tears down the old player and launches
 * prepareAudio. prepareAudio plays a local file directly, or downloads through the cache manager
 * and plays the cached path. The internal state field holds the intended outcome and is rechecked
 * after each asynchronous step, so a pause arriving during download or prepare changes the
 * published state instead of starting sound. Progress comes from a job restarted on each start or
 * resume, plus a loop launched in init.
 */
package app.audio

import android.media.MediaPlayer
import app.audiocache.AudioCacheManager
import logging.AppLogger
import logging.Logger2 as Logger
import app.music.MusicParam
import app.music.MusicState
import com.callelor.moment.common.BaseApplication
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AudioPlayer(
    private val audioCacheDir: String,
    private val cacheSize: Int,
    internal val tag: String,
) {
    companion object {
        /**
         * Milliseconds between progress samples, used by the init loop and by every per-playback
         * job, which gives about ten updates per second.
         */
        private const val PROGRESS_UPDATE_INTERVAL = 100L
    }

    /**
     * The only player this class holds; it is assigned on Main after prepare succeeds and cleared
     * by releasePlayer and handlePlayError.
     */
    private var player: MediaPlayer? = null
    private var progressJob: Job? = null
    /**
     * Holds the prepareAudio coroutine for both local and remote paths. play cancels it before
     * switching items, and a resume from Paused checks isActive to tell whether a download is
     * still running.
     */
    internal var downloadJob: Job? = null
    /**
     * Compared with == in pause and play to decide whether a request targets the current item; its
     * progress field is updated in place by the progress jobs and pausePlayer.
     */
    private var currentParam: MusicParam? = null
    /**
     * Last fraction reported by the download callback, reused when a resume during download
     * republishes Downloading.
     */
    private var downloadProgress = 0f
    /**
     * Set true when prepare finishes while inBackground is true; the player is then left prepared
     * and seeked but not started.
     */
    internal var pendingPlayback: Boolean = false // 后台等待播放标志
    // 后台标志：true表示应用在后台，不应播放音频
    internal var inBackground: Boolean = false

    /** [inBackground] under the name the app visibility collector sets it by. */
    internal var isInBackground: Boolean
        get() = inBackground
        /**
         * JvmName is needed because this setter would otherwise compile to
         * setInBackground(Boolean), the same JVM signature as the setter of inBackground.
         */
        @JvmName("setInBackgroundFlag") set(value) { inBackground = value }

    /** [pendingPlayback] under the name the app visibility collector sets and reads it by. */
    internal var pausedByBackground: Boolean
        get() = pendingPlayback
        set(value) { pendingPlayback = value }

    // 内部状态
    internal var state: PlaybackState = PlaybackState.STOPPED

    /**
     * The loop only writes while the player is playing, so progress keeps its last value after a
     * pause; it runs until the application scope is cancelled, not until this player is released.
     */
    init {
        // 自动进度刷新
        BaseApplication.getScope().launch {
            while (isActive) {
                if (isPlaying()) {
                    player?.let { mediaPlayer ->
                        val currentPos = mediaPlayer.currentPosition.toFloat()
                        // coerceAtLeast(1) avoids dividing by a zero or negative duration; e.g.
                        // position 3000 of 12000 ms gives 0.25.
                        val duration = mediaPlayer.duration.coerceAtLeast(1)
                        mutableProgress.value = currentPos / duration
                    }
                }
                delay(PROGRESS_UPDATE_INTERVAL)
            }
        }
    }

    // 向外暴露只读状态流和进度
    private val mutableState = MutableStateFlow<MusicState>(MusicState.Stopped(null))
    val musicState: StateFlow<MusicState> = mutableState.asStateFlow()

    /** [musicState] under the name the voice page's list reads it by. */
    val playbackState: StateFlow<MusicState> get() = musicState
    private val mutableProgress = MutableStateFlow(0f)
    val progress: StateFlow<Float> = mutableProgress.asStateFlow()

    /**
     * Lazy, so the cache manager is only obtained on the first remote download.
     */
    private val musicCacheManager by lazy {
        AudioCacheManager.getInstance(audioCacheDir, cacheSize)
    }

    internal fun isPlaying(): Boolean = player?.isPlaying == true

    /**
     * Runs on Main after prepare() and rechecks state, because pause may have set PAUSED while the
     * player was preparing on IO.
     */
    private fun onMediaPlayerPrepared(mediaPlayer: MediaPlayer, param: MusicParam) {
        if (state != PlaybackState.PLAYING) {
            AppLogger.info(tag, "Intent changed during prepare, state: $state")
            when (state) {
                // Paused keeps the saved fraction and, unlike the download path, the real
                // duration, since the player now exists.
                PlaybackState.PAUSED -> mutableState.value = MusicState.Paused(
                    param, param.progress, mediaPlayer.duration
                )
                PlaybackState.STOPPED -> mutableState.value = MusicState.Stopped(param)
                else -> {}
            }
            return
        }

        // 恢复播放进度
        val initialProgress = param.progress
        if (initialProgress > 0f) {
            // progress is a fraction of the duration; e.g. 200000 ms at 0.3 seeks to 60000 ms.
            mediaPlayer.seekTo((mediaPlayer.duration * initialProgress).toInt())
            AppLogger.info(tag, "Seek to initial progress: ${(100 * initialProgress).toInt()}%")
        }

        // 检查是否在后台，延迟播放
        if (inBackground) {
            AppLogger.info(tag, "App is in background, delay playback")
            pendingPlayback = true
            mutableState.value = MusicState.Paused(param, initialProgress, mediaPlayer.duration)
            return
        }

        val speed = param.speed
        // playbackParams is read, given the new speed and written back before start, so the item
        // begins at its requested speed.
        mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(speed)
        mediaPlayer.start()

        mutableState.value = MusicState.Playing(param)
        progressJob?.cancel()
        progressJob = null
        // Stops by itself once isPlaying turns false on pause or completion; each tick writes the
        // fraction into currentParam and republishes Playing with that same object.
        progressJob = BaseApplication.getScope().launch {
            while (isPlaying()) {
                player?.let { current ->
                    val currentPosition = current.currentPosition.toFloat()
                    val totalDuration = current.duration.coerceAtLeast(1)
                    val progress = currentPosition / totalDuration

                    currentParam?.let {
                        it.progress = progress
                        mutableState.value = MusicState.Playing(it)
                    }
                }
                delay(PROGRESS_UPDATE_INTERVAL)
            }
        }

        AppLogger.info(tag, "Playback started at ${(initialProgress * 100).toInt()}%, duration: ${mediaPlayer.duration}ms")
    }

    /**
     * Publishes Stopped first, then creates and prepares the player on IO and hands it over on
     * Main, where onMediaPlayerPrepared decides whether to start.
     */
    private suspend fun playLocalFile(path: String, manualPlay: Boolean) {
        val currentParam = currentParam ?: return
        var created: MediaPlayer? = null

        try {
            withContext(Dispatchers.Main) {
                mutableState.value = MusicState.Stopped(currentParam)
            }

            val mediaPlayer = withContext(Dispatchers.IO) {
                // created tracks a player not yet stored in player, so finally releases it only if
                // preparing fails or the coroutine is cancelled before handover.
                MediaPlayer().also { created = it }.apply {
                    isLooping = currentParam.loop
                    // Publishes Stopped when a non-looping item ends; awaitCompletion waits on
                    // this.
                    setOnCompletionListener {
                        mutableState.value = MusicState.Stopped(currentParam)
                    }
                    setDataSource(path)
                    prepare()
                }
            }

            withContext(Dispatchers.Main) {
                player = mediaPlayer
                // Cleared right after handover so the finally block does not release the player
                // now in use.
                created = null
                onMediaPlayerPrepared(mediaPlayer, currentParam)
            }
        } catch (e: Exception) {
            AppLogger.error(tag, "Play local file error: ${e.message}")

            withContext(Dispatchers.Main) {
                handlePlayError(e)
            }
        } finally {
            created?.release()
        }
    }

    /**
     * Resets progress to 0 so the next play of this item starts from the beginning, publishes
     * Error and drops the player.
     */
    private fun handlePlayError(e: Exception) {
        val currentParam = currentParam ?: return
        currentParam.progress = 0f
        mutableState.value = MusicState.Error(
            currentParam,
            "播放失败：${e.message}"
        )

        player?.release()
        player = null
    }

    private fun stopProgressUpdater() {
        progressJob?.cancel()
        progressJob = null
    }

    fun pause(param: MusicParam): Boolean {
        // Returns false and changes nothing when the request is for another item.
        if (currentParam != param) {
            AppLogger.info(tag, "pause: param mismatch, ignore")
            return false
        }
        // Set before anything else so a download or prepare still in flight sees PAUSED and does
        // not start playback.
        state = PlaybackState.PAUSED

        when (mutableState.value) {
            is MusicState.Downloading -> {
                // The download keeps running; Paused is published with progress 0 and duration 0
                // because no player exists yet.
                mutableState.value = MusicState.Paused(param, 0f, 0)
                AppLogger.info(tag, "pause: downloading, will not auto-play after download")
                return true
            }
            else -> pausePlayer()
        }
        return true
    }

    /** [pausePlayer] under the name the voice trial's stop-signal collector calls it by. */
    fun pause() {
        // Without a current item this falls back to pausePlayer, which does nothing when there is
        // no player.
        val param = currentParam
        if (param != null) pause(param) else pausePlayer()
    }

    /**
     * 暂停播放引擎
     */
    fun pausePlayer() {
        val mediaPlayer = player
        // Only a playing player is paused; while preparing, the PAUSED flag set by pause(param) is
        // what prevents the start.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer.pause()
            stopProgressUpdater()

            val current = mediaPlayer.currentPosition.toFloat()
            val duration = mediaPlayer.duration.coerceAtLeast(1)
            val progress = current / duration

            currentParam?.apply {
                this.progress = progress
                mutableState.value = MusicState.Paused(this, progress, mediaPlayer.duration)
            }

            AppLogger.info(tag, "Playback paused")
        }
    }

    /**
     * 播放音频
     */
    /** Returns once the playback that is starting has stopped or failed. */
    suspend fun awaitCompletion() {
        // Waiting for Playing first keeps the Stopped that playLocalFile publishes before starting
        // from ending the wait. If Playing is already current it passes at once; if playback has
        // already ended, the call waits for the next start.
        musicState.first { it is MusicState.Playing }
        musicState.first { it is MusicState.Stopped || it is MusicState.Error }
    }

    fun play(param: MusicParam) {

        // Repeating play for the item already sounding is a no-op.
        if (currentParam == param && player?.isPlaying == true) {
            AppLogger.info(tag, "Same audio is already playing")
            return
        }


        // 判断是否是恢复操作
        if (currentParam == param && mutableState.value is MusicState.Paused) {
            if (currentParam != param) {
                AppLogger.info(tag, "resume: param mismatch, ignore")
                return
            }
            state = PlaybackState.PLAYING

            if (mutableState.value is MusicState.Paused) {
                // If the download is still running, Downloading is republished with the last
                // fraction. Because state is now PLAYING, prepareAudio plays the file once the
                // download finishes.
                if (downloadJob?.isActive == true) {
                    mutableState.value = MusicState.Downloading(param, downloadProgress)
                    AppLogger.info(
                        tag,
                        "resume: download in progress (${(downloadProgress * 100).toInt()}%), will auto-play after download"
                    )
                    return
                }
            }
            resume()
            return
        }

        // A different item, or the same one not paused, starts over: the old download, progress
        // job and player are dropped before currentParam changes.
        downloadJob?.cancel()
        downloadJob = null
        progressJob?.cancel()
        progressJob = null

        releasePlayer()
        currentParam = param
        state = PlaybackState.PLAYING


        val path = param.path
        // An empty path publishes Stopped without starting a download.
        if (path.isEmpty()) {
            mutableState.value = MusicState.Stopped(param)
            return
        }

        // A non-looping item saved at exactly 1f is finished and is published as Stopped instead
        // of being replayed.
        if (!param.loop && param.progress == 1f) {
            mutableState.value = MusicState.Stopped(param)
            return
        }

        downloadJob = BaseApplication.getScope().launch {
            prepareAudio(path, param)
        }
    }

    // 准备音频资源（网络下载或本地检测）
    private suspend fun prepareAudio(path: String, param: MusicParam) {
        // 检查 path 是否为本地文件路径
        val pathFile = java.io.File(path)
        // A path naming an existing regular file is played in place; any other path is passed to
        // the cache manager to download.
        val isLocalFile = pathFile.exists() && pathFile.isFile

        if (isLocalFile) {
            // 本地文件，直接播放
            AppLogger.info(tag, "Playing local file: $path")
            AppLogger.info(tag, "currentParam == param: ${currentParam == param}, state: $state")

            // Checked again inside the coroutine because play or pause may have run since it was
            // launched.
            if (currentParam == param && state == PlaybackState.PLAYING) {
                playLocalFile(path, false)
            }
        } else {
            if (currentParam == param && state == PlaybackState.PLAYING) {
                downloadProgress = 0f
                mutableState.value = MusicState.Downloading(param, downloadProgress)
            }
            // A null result from downloadAudio becomes a failure through error, so it reaches
            // onFailure like a thrown exception.
            val result = runCatching {
                musicCacheManager.downloadAudio(path) { progress ->
                    downloadProgress = progress
                } ?: error("no file")
            }

            result.onSuccess { cachePath ->
                AppLogger.info(tag, "Downloaded to: $cachePath")
                AppLogger.info(tag, "currentParam == param: ${currentParam == param}, state: $state")

                // 检查是否还需要播放
                if (currentParam == param && state == PlaybackState.PLAYING) {
                    playLocalFile(cachePath, true)
                } else {
                    val currentState = state
                    // 根据当前状态，决定是否要更新UI
                    when (currentState) {
                        PlaybackState.PAUSED -> {
                            // 仅更新为 Paused 状态，已下载完成
                            mutableState.value = MusicState.Paused(param, param.progress, 0)
                            AppLogger.info(tag, "Download complete, transition to Paused state (ready for seek)")
                        }
                        PlaybackState.STOPPED -> {
                            mutableState.value = MusicState.Stopped(param)
                            AppLogger.info(tag, "Download complete, transition to Stopped state")
                        }
                        PlaybackState.PLAYING -> {
                            AppLogger.info(tag, "Download complete, already playing")
                        }
                    }
                }
            }.onFailure { e ->
                if (e is CancellationException) throw e
                AppLogger.error(tag, "Download failed: ${e.message}")
                mutableState.value = MusicState.Error(param, "Download failed: ${e.message}")
            }
        }
    }

    // 释放 MediaPlayer 资源
    fun releasePlayer() {
        // 停止播放
        val mediaPlayer = player
        mediaPlayer?.let {
            // Each call has its own try so a stop that throws, for example on a player that never
            // started, does not skip reset and release.
            try { it.stop() } catch (_: Exception) {}
            try { it.reset() } catch (e: Exception) { AppLogger.error(tag, "MediaPlayer reset error: ${e.message}") }
            try { it.release() } catch (e: Exception) { AppLogger.error(tag, "MediaPlayer release error: ${e.message}") }
        }
        player = null
    }

    /**
     * 继续播放
     */
    fun resume() {
        // An item in Error is not resumed; it needs a fresh play, which publishes a new state.
        if (mutableState.value is MusicState.Error) {
            AppLogger.warn(tag, "resume: skip, player is in error state")
            return
        }

        val mediaPlayer = player
        AppLogger.info(tag, "resume: mediaPlayer=${mediaPlayer != null}, isPlaying=${mediaPlayer?.isPlaying}")
        if (mediaPlayer != null && !mediaPlayer.isPlaying) {
            val initialProgress = currentParam?.progress ?: 0f
            val speed = currentParam?.speed ?: 1f

            // 如果播放完成且不循环，停止
            if (currentParam?.loop == false && initialProgress == 1f) {
                AppLogger.info(tag, "resume: play finished")
                mutableState.value = MusicState.Stopped(currentParam)
                return
            }

            try {
                // 恢复进度
                mediaPlayer.seekTo((mediaPlayer.duration * initialProgress).toInt())
                Logger.logD("resume: Seek to initial progress: ${(initialProgress * 100).toInt()}%", tag)

                // 应用播放速度
                mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(speed)
                mediaPlayer.start()

                val currentPosition = mediaPlayer.currentPosition.toFloat()
                val totalDuration = mediaPlayer.duration.coerceAtLeast(1)
                val progress = currentPosition / totalDuration

                currentParam?.apply {
                    this.progress = progress
                    mutableState.value = MusicState.Playing(this)
                }

                // 启动进度更新
                progressJob?.cancel()
                progressJob = null
                // Same loop as in onMediaPlayerPrepared, launched here because the previous job
                // ended when the player paused.
                progressJob = BaseApplication.getInstance().getApplicationScope().launch {
                    while (isPlaying()) {
                        player?.let { current ->
                            val position = current.currentPosition.toFloat()
                            val total = current.duration.coerceAtLeast(1)
                            val p = position / total

                            currentParam?.let {
                                it.progress = p
                                mutableState.value = MusicState.Playing(it)
                            }
                        }
                        delay(PROGRESS_UPDATE_INTERVAL)
                    }
                }

                AppLogger.info(tag, "Playback resumed successfully")
            } catch (e: IllegalStateException) {
                Logger.getLogWTF(e)
                AppLogger.error(tag, "resume failed: MediaPlayer in invalid state: ${e.message}")
                mutableState.value = MusicState.Error(currentParam, "Resume failed: ${e.message}")
                return
            }
        } else if (mediaPlayer == null) {
            AppLogger.warn(tag, "resume: mediaPlayer is null")
            val param = currentParam
            if (param != null) {
                // Covers an item paused during its download, which reached Paused with no player;
                // preparing again plays it, because play set state to PLAYING.
                downloadJob = BaseApplication.getScope().launch {
                    prepareAudio(param.path, param)
                }
            }
        } else {
            // Reached when the player exists and is already playing.
            AppLogger.info(tag, "resume: already playing, skip")
        }
    }
}
