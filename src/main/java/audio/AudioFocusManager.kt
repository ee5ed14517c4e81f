/*
 * Requests transient audio focus for media playback and tries to win it back after any loss while
 * the app is interactive. requestFocus builds a request wired to the shared focusChangeListener,
 * using AudioFocusRequest on API 26 and above and the stream-based call below that, and stores
 * whether it was granted in hasFocus. The listener updates hasFocus on gain or loss, and on any
 * kind of loss it launches a coroutine in the application scope that calls requestFocus again if
 * isAppInteractive is still true. Setting isInteractive changes the same flag, so it switches this
 * re-request behaviour on or off. Constructing the manager also launches SuspendTaskLambda with
 * this instance in the application scope.
 */
package audio

import android.media.AudioManager
import android.os.Build
import logging.AppLogger
import com.callelor.moment.common.BaseApplication
import kotlinx.coroutines.launch
import app.moment.tasks.SuspendTaskLambda

class AudioFocusManager {
    companion object {
        private const val TAG = "AudioFocusManager"
    }

    /**
     * Resolved from the application context on first use. If it is null, requestFocus logs an
     * error and returns without changing hasFocus.
     */
    private val audioManager: android.media.AudioManager? by lazy {
        val context: android.content.Context = BaseApplication.Companion.instance.applicationContext
        androidx.core.content.ContextCompat.getSystemService(context, android.media.AudioManager::class.java)
    }

    /**
     * While this is true, requestFocus returns early without contacting AudioManager. Only a
     * listener loss or a non-granted result sets it back to false.
     */
    private var hasFocus = false
    private var focusRequest: android.media.AudioFocusRequest? = null
    /**
     * Read inside the relaunched coroutine, so the value that counts is the one at the time that
     * coroutine runs, not when the loss arrived.
     */
    internal var isAppInteractive: Boolean = true

    /** [isAppInteractive] under the name the app visibility collector sets it by. */
    internal var isInteractive: Boolean
        get() = isAppInteractive
        set(value) { isAppInteractive = value }

    init {
        BaseApplication.getScope().launch {
            SuspendTaskLambda(3, this@AudioFocusManager).invoke(this)
        }
    }

    /**
     * The same listener instance is passed on both API paths. Focus change values not listed in
     * the when, such as a transient gain, fall through with no effect.
     */
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            android.media.AudioManager.AUDIOFOCUS_GAIN -> {
                AppLogger.debug(TAG, "Audio focus GAIN")
                hasFocus = true
            }
            android.media.AudioManager.AUDIOFOCUS_LOSS -> {
                AppLogger.debug(TAG, "Audio focus LOSS (permanent), isAppInteractive=$isAppInteractive")
                // Clearing hasFocus first is what lets the re-request below get past
                // requestFocus's early return.
                hasFocus = false
                // 如果 APP 仍在交互状态，重新向 AudioManager 申请焦点
                BaseApplication.getScope().launch {
                    if (isAppInteractive) {
                        AppLogger.debug(TAG, "App is interactive, re-requesting focus")
                        requestFocus()
                    }
                }
            }
            android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                AppLogger.debug(TAG, "Audio focus LOSS_TRANSIENT, isAppInteractive=$isAppInteractive")
                // Transient and duckable losses are handled exactly like a permanent loss,
                // including the re-request.
                hasFocus = false
                // 如果 APP 仍在交互状态，重新向 AudioManager 申请焦点
                BaseApplication.getScope().launch {
                    if (isAppInteractive) {
                        AppLogger.debug(TAG, "App is interactive, re-requesting focus")
                        requestFocus()
                    }
                }
            }
        }
    }

    fun requestFocus() {
        AppLogger.debug(TAG, "requestFocus: hasFocus=$hasFocus")
        if (hasFocus) {
            AppLogger.debug(TAG, "Already has focus, skip request")
            return
        }

        val manager = audioManager
        if (manager == null) {
            AppLogger.error(TAG, "AudioManager is null, cannot request focus")
            return
        }
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = android.media.AudioAttributes.Builder()
                .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

            val request = android.media.AudioFocusRequest.Builder(android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build()

            focusRequest = request
            manager.requestAudioFocus(request)
        } else {
            @Suppress("DEPRECATION")
            manager.requestAudioFocus(
                focusChangeListener,
                android.media.AudioManager.STREAM_MUSIC,
                android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        }
        // FAILED, DELAYED or any other code leaves hasFocus false, so the next call tries again.
        hasFocus = result == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        val resultText = when (result) {
            android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> "GRANTED"
            android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED -> "FAILED"
            android.media.AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> "DELAYED"
            else -> "UNKNOWN($result)"
        }
        AppLogger.debug(TAG, "requestFocus result: $resultText, hasFocus=$hasFocus")
    }

}
