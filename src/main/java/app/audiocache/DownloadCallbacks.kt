package app.audiocache

import okhttp3.Call

/** The two callbacks a download hands to performDownload: its progress and its okhttp call. */
object DownloadCallbacks {
    /** Sends [progress] to the download's progress flow; false when the buffer was full. */
    @JvmStatic
    fun notifyProgress(state: AudioCacheManager.DownloadState, progress: Float): Boolean =
        state.progress.tryEmit(progress)

    /** Keeps the running call, so the last caller leaving can cancel it. */
    @JvmStatic
    fun setCurrentCall(state: AudioCacheManager.DownloadState, call: Call): Unit? {
        state.call = call
        return Unit
    }
}
