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

/**
 * A no-argument action that passes its stored argument to one of several lambdas, chosen by id.
 * The id is fixed when the action is built.
 */
public final class ArgumentDispatchAction implements Function0 {
    public final int id;
    public final Function1 argument;

    /**
     * The argument comes before id here, unlike most callers' natural reading order.
     */
    public ArgumentDispatchAction(Function1 argument, int id) {
        this.id = id;
        this.argument = argument;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return TextOnlyAddModeContentKt.TextOnlyAddModeContent$lambda$13$lambda$12(this.argument);
            case 1:
                return AddItemStoryAsrButtonKt.AddItemStoryAsrButton$lambda$2(this.argument);
            case 2:
                return PublishSettingsWidgetsKt.PublishSettingsDefaultOptions$lambda$12(this.argument);
            case 3:
                return PublishSettingsWidgetsKt.PublishSettingsDefaultOptions$lambda$17(this.argument);
            case 4:
                return PublishSettingsWidgetsKt.PublishSettingsDefaultOptions$lambda$22(this.argument);
            case 5:
                return PublishSettingsWidgetsKt.PublishSettingsDefaultOptions$lambda$27(this.argument);
            case 6:
                return FriendsScreenKt.FriendsScreen$lambda$4$lambda$0(this.argument);
            case 7:
                return HomeScreenKt.HomeScreen$lambda$12$lambda$5(this.argument);
            case 8:
                return ReplyItemViewKt.ReplyItemView$lambda$2(this.argument);
            case 9:
                return QueueDialogKt.QueueDialogContent$lambda$20(this.argument);
            case 10:
                return QueueDialogKt.QueueDialogContent$lambda$24(this.argument);
            case 11:
                return UserProfileHeaderCardKt.UserProfileHeaderCard$lambda$36(this.argument);
            case 12:
                return UserProfileHeaderCardKt.UserProfileHeaderCard$lambda$9(this.argument);
            // Any id outside 0 to 12, negatives included, runs UserProfileHeaderCard$lambda$7
            // rather than failing.
            default:
                return UserProfileHeaderCardKt.UserProfileHeaderCard$lambda$7(this.argument);
        }
    }
}
