package androidx.compose.foundation.lazy.grid

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset

abstract class LazyGridItemScopeDefaults {
    companion object {
        /**
         * Calls [LazyGridItemScope.animateItem], replacing each spec whose bit is set in [mask]
         * (1: fade-in, 2: placement, 4: fade-out) with a default spring.
         */
        @JvmStatic
        fun animateItemWithDefaults(
            scope: LazyGridItemScope,
            modifier: Modifier,
            fadeInSpec: FiniteAnimationSpec<Float>?,
            placementSpec: FiniteAnimationSpec<IntOffset>?,
            fadeOutSpec: FiniteAnimationSpec<Float>?,
            mask: Int,
            marker: Any?,
        ): Modifier {
            // A non-null marker signals a super call with default arguments, which this target
            // rejects rather than filling in the defaults.
            if (marker != null) {
                throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: animateItem")
            }
            // With mask 5, fade-in and fade-out both become spring(stiffness = Spring.StiffnessMediumLow),
            // while placementSpec passes through unchanged. A clear bit
            // forwards the given spec as is, even when it is null.
            return scope.animateItem(
                modifier,
                if ((mask and 1) != 0) spring(stiffness = Spring.StiffnessMediumLow) else fadeInSpec,
                if ((mask and 2) != 0) {
                    // The placement spring animates an IntOffset rather than a Float, so it takes
                    // the IntOffset visibility threshold.
                    spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset.VisibilityThreshold)
                } else {
                    placementSpec
                },
                if ((mask and 4) != 0) spring(stiffness = Spring.StiffnessMediumLow) else fadeOutSpec,
            )
        }

        private fun LazyGridItemScope.animateItem(
            modifier: Modifier,
            fadeInSpec: FiniteAnimationSpec<Float>?,
            placementSpec: FiniteAnimationSpec<IntOffset>?,
            fadeOutSpec: FiniteAnimationSpec<Float>?,
        ): Modifier = modifier.animateItem(fadeInSpec, placementSpec, fadeOutSpec)
    }
}
