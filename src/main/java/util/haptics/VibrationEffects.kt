package util.haptics

import android.os.Build
import android.os.VibrationEffect
import androidx.annotation.RequiresApi

/** Vibration effects for API 26 and up, where a Vibrator takes a VibrationEffect. */
object VibrationEffects {
    /** One shot of [durationMillis] at the device's default strength. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun fromDuration(durationMillis: Long): VibrationEffect =
        VibrationEffect.createOneShot(durationMillis, VibrationEffect.DEFAULT_AMPLITUDE)
}
