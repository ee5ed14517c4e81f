/*
 * Packs many argument-carrying callbacks into one Function0 class. Each instance stores a
 * Function1 and an integer id. invoke picks the static helper for that id, hands it the stored
 * Function1 and returns that helper's result as is. Both fields are final, so an instance runs the
 * same helper on every call. Ids 0 to 12 reach helpers for text and speech input, publish
 * permission and sharing, search, reply taps, dialog reporting and follower or following lists.
 */
package zendario.textonly;

import addstory.AddItemStoryAsrButtonKt;
import comment.ui.ReplyItemViewKt;
import app.friends.FriendsScreenKt;
import app.home.HomeScreenKt;
import app.dialog2.QueueDialogKt;
import app.userprofile.widget.UserProfileHeaderCardKt;
import zendario.widget.PublishSettingsWidgetsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ArgumentDispatchAction implements Function0 {
    /**
     * Set by whoever builds the instance; the constructor takes it second, after the argument.
     */
    public final int id;
    public final Function1 argument;

    public ArgumentDispatchAction(Function1 argument, int id) {
        this.id = id;
        this.argument = argument;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // For example, new ArgumentDispatchAction(f, 0).invoke() returns
                // switchToSpeechInput(f).
                return TextOnlyAddModeContentKt.switchToSpeechInput(this.argument);
            case 1:
                return AddItemStoryAsrButtonKt.switchToKeyboardInput(this.argument);
            case 2:
                return PublishSettingsWidgetsKt.selectPublicPermission(this.argument);
            case 3:
                return PublishSettingsWidgetsKt.selectFriendsOnlyPermission(this.argument);
            case 4:
                return PublishSettingsWidgetsKt.selectWechatShare(this.argument);
            case 5:
                return PublishSettingsWidgetsKt.selectNoShare(this.argument);
            case 6:
                return FriendsScreenKt.openFriendsSearch(this.argument);
            case 7:
                return HomeScreenKt.openFeedSearch(this.argument);
            case 8:
                return ReplyItemViewKt.handleReplyTap(this.argument);
            case 9:
                return QueueDialogKt.reportFallbackDialogShown(this.argument);
            case 10:
                return QueueDialogKt.reportNormalDialogShown(this.argument);
            case 11:
                return UserProfileHeaderCardKt.openFollowerList(this.argument);
            case 12:
                return UserProfileHeaderCardKt.openFollowingList(this.argument);
            // Any id outside 0 to 12, negatives included, runs openFriendList
            // rather than failing.
            default:
                return UserProfileHeaderCardKt.openFriendList(this.argument);
        }
    }
}
