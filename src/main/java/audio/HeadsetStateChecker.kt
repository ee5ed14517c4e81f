/*
 * Passes the system's audio-becoming-noisy broadcast on to registered callbacks. The receiver is
 * registered as not exported on the application context when the first listener is added, and
 * unregistered when the last one is removed. Both methods are synchronized, and
 * isReceiverRegistered keeps registering and unregistering paired one to one.
 */
package audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import androidx.core.content.ContextCompat
import com.callelor.moment.common.BaseApplication

object HeadsetStateChecker {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            notifyListeners()
        }
    }
    /**
     * Because this is a set, adding the same lambda instance twice keeps a single entry. Removal
     * only works with that same instance.
     */
    private val listeners = mutableSetOf<() -> Unit>()
    private var isReceiverRegistered = false
    private val filter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

    // Iterates over a copy so listeners may remove themselves while being notified.
    private fun notifyListeners() {
        for (listener in listeners.toList()) {
            listener()
        }
    }

    @Synchronized
    fun addListener(listener: () -> Unit) {
        // Emptiness is checked before adding, so only a transition from zero listeners to one can
        // register the receiver.
        val isEmpty = listeners.isEmpty()
        listeners.add(listener)
        if (isEmpty && !isReceiverRegistered) {
            ContextCompat.registerReceiver(
                BaseApplication.Companion.instance,
                receiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            isReceiverRegistered = true
        }
    }

    @Synchronized
    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
        // A removal that leaves other listeners in place keeps the receiver registered.
        if (listeners.isEmpty() && isReceiverRegistered) {
            BaseApplication.Companion.instance.unregisterReceiver(receiver)
            isReceiverRegistered = false
        }
    }
}
