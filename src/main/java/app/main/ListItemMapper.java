/*
 * One Function1 class shared by many list and grid screens: the type set at construction selects
 * which static helper receives the single argument, and invoke returns that helper's result. The
 * branches fall into a few groups: item key functions, skeleton and header builders that take a
 * LazyListScope, LazyGridScope or LazyStaggeredGridScope, full-row span providers for grids, and
 * profile or preview callbacks that take strings and flags.
 */
package app.main;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope;

import com.callelor.moment.common.bean.push.NotificationData;
import com.callelor.moment.common.bean.user.BaseStory;
import com.callelor.moment.common.bean.user.BaseUserInfo;

import kotlin.jvm.functions.Function1;

import draft.completion.DraftCompletionDialogState;

import meme.MemeScreenKt;

import notification.NotificationCenterScreenKt;

import app.search.SearchScreenKt;

import app.storylist.StoryListScreenKt;

import app.storylist.StoryListMerger;

import app.brinonex.BrinoNexItem;

import app.home.topic.TopicLoadingContentKt;

import app.topic2.TopicDetailContentKt;

import app.bridge.AvatarCropInitParam;

import app.bridge.AlbumPickerInitParam;

import app.profile.UserProfileScreenKt;

import app.profile.UserProfileViewModel;

import app.profile.ProfileListItem;

import app.points.detailcard.PointDetailCardKt;

import app.deeplink.DeepLinkRouter;

import app.userprofile.widget.UserProfileHeaderCardKt;

import app.functions2.NumberOps;

// Shared Function1 whose body is chosen by type.
public final class ListItemMapper implements Function1 {
    /**
     * Valid types are 0 to 28; any other value, including a negative one, runs NumberOps.isEven,
     * so an unknown type fails with ClassCastException unless the argument is an Integer.
     */
    public final int type;

    public ListItemMapper(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object w) {
        // The cast in each case must match what the caller passes; a mismatch throws
        // ClassCastException when invoke runs, not at construction.
        switch (this.type) {
            case 0:
                return MainViewModel.isDraftDialogRemovable((DraftCompletionDialogState) w);
            case 1:
                return MemeScreenKt.addSpacerItem((LazyStaggeredGridScope) w);
            case 2:
                // Cases 2, 5, 10 and 23 each take a skeleton row index as an Integer, for the
                // notification, search, topic-loading and point-detail placeholder lists
                // respectively.
                return NotificationCenterScreenKt.skeletonKey((Integer) w);
            case 3:
                return NotificationCenterScreenKt.notificationKey((NotificationData) w);
            case 4:
                return NotificationCenterScreenKt.addSkeletonItems((LazyListScope) w);
            case 5:
                return SearchScreenKt.skeletonKey((Integer) w);
            case 6:
                return SearchScreenKt.userKey((BaseUserInfo) w);
            case 7:
                return SearchScreenKt.addSkeletonItems((LazyListScope) w);
            case 8:
                // Case 8 receives the pull distance as a boxed Float.
                return StoryListScreenKt.onPullDistanceChanged((Float) w);
            case 9:
                // Case 9 maps a BrinoNexItem to its story id for StoryListMerger.
                return StoryListMerger.storyIdOf((BrinoNexItem) w);
            case 10:
                return TopicLoadingContentKt.skeletonKey((Integer) w);
            case 11:
                return TopicLoadingContentKt.addSkeletonItems((LazyListScope) w);
            case 12:
                // Cases 12 and 17 both receive a LazyGridItemSpanScope, one for the topic detail
                // grid and one for the user profile grid.
                return TopicDetailContentKt.fullRowSpan((LazyGridItemSpanScope) w);
            case 13:
                return TopicDetailContentKt.storyKey((BaseStory) w);
            case 14:
                return UserProfileScreenKt.ignoreItemClick((AvatarCropInitParam) w);
            case 15:
                return UserProfileScreenKt.ignoreTabChange((AlbumPickerInitParam) w);
            case 16:
                return UserProfileScreenKt.loadUserProfile((String) w);
            case 17:
                return UserProfileScreenKt.fullRowSpan((LazyGridItemSpanScope) w);
            case 18:
                return UserProfileScreenKt.itemKey((ProfileListItem) w);
            case 19:
                return UserProfileScreenKt.buildHeaderItems((LazyGridScope) w);
            case 20:
                return UserProfileViewModel.noOpBlockUserWithId((String) w);
            case 21:
                return UserProfileViewModel.onUnblockUserEvent((String) w);
            case 22:
                return PointDetailCardKt.buildSkeletonItems((LazyListScope) w);
            case 23:
                return PointDetailCardKt.skeletonKey((Integer) w);
            case 24:
                // Case 24 resolves a route from an Integer code through DeepLinkRouter.
                return DeepLinkRouter.resolveRoute((Integer) w);
            case 25:
                return UserProfileHeaderCardKt.onPreviewTextChange((String) w);
            case 26:
                return UserProfileHeaderCardKt.onPreviewToggle((Boolean) w);
            case 27:
                // Cases 27 and 28 and the default branch all take an Integer and hand it to
                // NumberOps.
                return NumberOps.toDisplayText((Integer) w);
            case 28:
                return NumberOps.clampToRange((Integer) w);
            default:
                return NumberOps.isEven((Integer) w);
        }
    }
}
