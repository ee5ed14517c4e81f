package audio

import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.callelor.moment.common.BaseApplication

/**
 * Tells listeners whether the media volume is above zero, each time the system volume settings
 * change. The settings observer is registered only while at least one listener exists.
 */
object AttributionProcessorImpl {
    private val listeners = mutableSetOf<(Boolean) -> Unit>()
    private var lastVolumeOn: Boolean? = null

    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            val volumeOn = isVolumeOn()
            if (volumeOn == lastVolumeOn) return
            lastVolumeOn = volumeOn
            listeners.toList().forEach { it(volumeOn) }
        }
    }

    private fun isVolumeOn(): Boolean {
        val manager = ContextCompat.getSystemService(BaseApplication.getContext(), AudioManager::class.java)
            ?: return true
        return manager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0
    }

    @Synchronized
    fun register(listener: (Boolean) -> Unit) {
        if (listeners.isEmpty()) {
            lastVolumeOn = isVolumeOn()
            BaseApplication.getContext().contentResolver
                .registerContentObserver(Settings.System.CONTENT_URI, true, observer)
        }
        listeners.add(listener)
    }

    @Synchronized
    fun unregister(listener: (Boolean) -> Unit) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            BaseApplication.getContext().contentResolver.unregisterContentObserver(observer)
        }
    }
}
