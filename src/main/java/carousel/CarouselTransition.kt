package carousel

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

/** How one carousel item gives way to the next: the shown item enters, the one before exits. */
class CarouselTransition(
    val enter: EnterTransition = fadeIn(),
    val exit: ExitTransition = fadeOut(),
)
