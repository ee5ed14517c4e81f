/*
 * Builds the ordered item list for a profile page: a header first, then an optional draft entry,
 * then one entry per story. Viewing another user who is blocked short-circuits to a header plus a
 * blocked marker, and a list holding only the header gets an empty footer.
 */
package app.profile

import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.bean.user.UserProfile
import util.bytes.CollectionUtils
import app.profile.UserProfileViewModel as ProfileViewModel

class ProfileStoryListBuilder(private val viewModel: ProfileViewModel) {
    fun build(
        profile: UserProfile?,
        stories: List<BaseStory>?
    ): List<ProfileListItem.Item> {
        // Stories and drafts are skipped entirely here, even when stories is non-empty.
        if (profile?.isBlocking == true && viewModel.userProfileType == OwnershipType.TYPY_OTHER) {
            return listOf(
                ProfileListItem.Item(ProfileListItem.PageType.TYPE_HEADER, profile),
                ProfileListItem.Item(ProfileListItem.PageType.TYPE_BLOCKED, null)
            )
        }

        val checkTypeIsMine = CharClassifier.checkTypeIsMine(viewModel.userProfileType)
        val list:MutableList<ProfileListItem.Item> = ArrayList()

        list.add(
            ProfileListItem.Item(ProfileListItem.PageType.TYPE_HEADER, profile)
        )

        if(checkTypeIsMine && (profile?.draft?.count ?: 0) > 0){
            list.add(
                ProfileListItem.Item(ProfileListItem.PageType.TYPE_DRAFT, profile?.draft)
            )
        }

        stories?.forEach {
            list.add(
                ProfileListItem.Item(ProfileListItem.PageType.TYPE_STORY, it)
            )
        }

        // A size of 1 means only the header was added: there is no draft, and stories is null or
        // empty.
        if (CollectionUtils.getSafeSize(list) == 1 ) {
            list.add(
                ProfileListItem.Item(ProfileListItem.PageType.TYPE_EMPTY_FOOTER)
            )
        }
        return list
    }
}
