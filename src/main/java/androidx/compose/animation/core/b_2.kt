/*
 * Holds four untyped values and a tag b, and on invoke casts them to one of two targets' parameter
 * types: 0 selects the Animatable body with an AnimationScope argument, and any other tag selects
 * the InfiniteTransition body with a Long argument.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Dispatches to one of several lambda bodies selected by [b]. */
public class b_2(
    @JvmField public val b: Int,
    @JvmField public val bbb: Any?,
    @JvmField public val bbhc: Any?,
    @JvmField public val bbjn: Any?,
    @JvmField public val bbk: Any?,
) : Function1<Any?, Any?> {
    /**
     * A value of the wrong class throws ClassCastException only when invoke runs; generic type
     * arguments are never checked.
     */
    public override fun invoke(p1: Any?): Any? = when (b) {
        0 -> `Animatable$runAnimation$2`.bcyj(
            bbb as Animatable<Any?, AnimationVector>,
            bbhc as AnimationState<Any?, AnimationVector>,
            bbjn as Function1<Animatable<Any?, AnimationVector>, Unit>,
            bbk as Ref.BooleanRef,
            p1 as AnimationScope<Any?, AnimationVector>,
        )
        else -> `InfiniteTransition$run$1$1`.bcyj(
            bbb as MutableState<AnimationVector>,
            bbhc as InfiniteTransition,
            bbjn as Ref.FloatRef,
            bbk as CoroutineScope,
            p1 as kotlin.Long,
        )
    }
}
