@file:JvmName("HaloAnimationKt")

package halo

/** Whether the halo over a picture being made pulses. */
class HaloAnimationState(val pulsing: Boolean) {
    companion object {
        /** A halo that pulses. */
        @JvmStatic fun startPulse() = HaloAnimationState(true)
    }
}

/** A halo at rest. */
fun resetHalo() = HaloAnimationState(false)
