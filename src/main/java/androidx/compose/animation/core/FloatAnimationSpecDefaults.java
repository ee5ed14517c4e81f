/*
 * Gives default behaviour for a FloatAnimationSpec. The end velocity is read at the spec's own
 * duration, and vectorizing wraps the spec, either through its vectorize method or directly in a
 * VectorizedFloatAnimationSpec; bbjn and bbk only forward to b and bbhc.
 */
package androidx.compose.animation.core;

public abstract class FloatAnimationSpecDefaults {
    public static float b(FloatAnimationSpec floatAnimationSpec, float f, float f2, float f3) {
        // The duration is computed first from the same three floats, then used as the time at
        // which velocity is read, so the result is the velocity at the end of the animation.
        return floatAnimationSpec.getVelocityFromNanos(floatAnimationSpec.getDurationNanos(f, f2, f3), f, f2, f3);
    }

    public static VectorizedAnimationSpec bbb(FloatAnimationSpec floatAnimationSpec, TwoWayConverter twoWayConverter) {
        return floatAnimationSpec.vectorize(twoWayConverter);
    }

    public static VectorizedFloatAnimationSpec bbhc(FloatAnimationSpec floatAnimationSpec, TwoWayConverter twoWayConverter) {
        // Unlike bbb, this ignores the converter and builds the wrapper directly instead of
        // calling the spec's own vectorize.
        return new VectorizedFloatAnimationSpec(floatAnimationSpec);
    }

    public static float bbjn(FloatAnimationSpec floatAnimationSpec, float f, float f2, float f3) {
        return b(floatAnimationSpec, f, f2, f3);
    }

    public static VectorizedFloatAnimationSpec bbk(FloatAnimationSpec floatAnimationSpec, TwoWayConverter twoWayConverter) {
        return bbhc(floatAnimationSpec, twoWayConverter);
    }
}
