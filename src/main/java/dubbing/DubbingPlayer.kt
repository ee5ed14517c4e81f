package dubbing

import androidx.media3.common.MediaItem
import app.audio2.ExoAudioPlayer
import com.callelor.moment.common.bean.dubbing.DubbingDialogue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger
import kotlin.coroutines.resume

/**
 * Plays the dialogues of one story page in order on [audioPlayer]. Nothing sounds until [resume];
 * [pause] holds the current line, [stop] ends the sequence so the next resume starts the page
 * again.
 */
class DubbingPlayer(
    private val audioPlayer: ExoAudioPlayer,
    private val onVolumeChanged: (Boolean) -> Unit,
    private val onError: (String) -> Unit,
    private val onDialogue: (DubbingDialogue) -> Unit,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var dialogues: List<DubbingDialogue> = emptyList()
    private var sequenceJob: Job? = null
    private var paused = true
    private val playing = MutableStateFlow(false)

    /** True while a line is being played, until it and its interval end. */
    val state: StateFlow<Boolean> = playing.asStateFlow()

    /** Replaces the lines to play; they start now unless playback is paused. */
    fun playDialogues(dialogues: List<DubbingDialogue>) {
        sequenceJob?.cancel()
        sequenceJob = null
        audioPlayer.player.stop()
        this.dialogues = dialogues
        if (!paused) startSequence()
    }

    fun resume() {
        paused = false
        if (sequenceJob?.isActive == true) {
            audioPlayer.player.play()
        } else {
            startSequence()
        }
    }

    fun pause() {
        paused = true
        audioPlayer.player.pause()
    }

    fun stop() {
        paused = true
        sequenceJob?.cancel()
        sequenceJob = null
        audioPlayer.player.stop()
    }

    fun release() {
        sequenceJob?.cancel()
        scope.cancel()
        audioPlayer.player.release()
    }

    /**
     * Plays one line to its end and waits out its interval. False when it has no audio, fails or
     * is stopped, which ends the sequence.
     */
    suspend fun play(dialogue: DubbingDialogue): Boolean {
        val url = dialogue.audioUrl
        if (url.isNullOrBlank()) return false
        val exo = audioPlayer.player
        onDialogue(dialogue)
        playing.value = true
        return try {
            val ended = suspendCancellableCoroutine { continuation ->
                audioPlayer.onPlaybackEndedListener = { ended ->
                    if (continuation.isActive) continuation.resume(ended)
                }
                exo.setMediaItem(MediaItem.fromUri(url))
                exo.prepare()
                onVolumeChanged(exo.volume > 0f)
                if (!paused) exo.play()
            }
            if (ended && dialogue.intervalMs > 0) delay(dialogue.intervalMs)
            ended
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error(TAG, "play failed: ${e.message}")
            onError(e.message.orEmpty())
            false
        } finally {
            playing.value = false
        }
    }

    private fun startSequence() {
        val lines = dialogues
        if (lines.isEmpty()) return
        sequenceJob = scope.launch { DubbingSequenceLambda().playSequence(this@DubbingPlayer, lines) }
    }

    companion object {
        private const val TAG = "DubbingPlayer"
    }
}
