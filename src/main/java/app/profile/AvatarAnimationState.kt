/*
 * Holds a single flag for whether the avatar is shown, off by default.
 */
package app.profile

data class AvatarAnimationState(
    val shouldShowAvatar: Boolean = false
)
