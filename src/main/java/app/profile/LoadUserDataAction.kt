/*
 * Loads either the profile or the first page of stories for one user, as chosen by dataKind.
 */
package app.profile

internal class LoadUserDataAction(
    private val viewModel: UserProfileViewModel,
    private val userId: String,
    private val dataKind: Int,
) {
    internal suspend operator fun invoke(): Any {
        // Only 0 selects the profile load; every other value loads stories from page 1.
        return when (dataKind) {
            0 -> viewModel.loadUserProfileInternal(userId = userId)
            else -> viewModel.loadUserStoriesInternal(userId = userId, page = 1)
        }
    }
}
