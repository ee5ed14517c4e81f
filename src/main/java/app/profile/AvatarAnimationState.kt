package app.profile

/**
 * Defaults to false, so the avatar stays hidden until the flag is set.
 */
internal data class AvatarAnimationState(
    val shouldShowAvatar: Boolean = false
)
