/*
 * Treats an animation as finished once play time j reaches its duration, and bbb only forwards to
 * b.
 */
package androidx.compose.animation.core;

public abstract class AnimationDefaults {
    public static boolean b(Animation animation, long j) {
        // The check is inclusive, so a play time of 500 against a duration of 500 already counts
        // as finished.
        return j >= animation.getDurationNanos();
    }

    public static boolean bbb(Animation animation, long j) {
        return b(animation, j);
    }
}
