/*
 * Zero-argument callback for comment, deferred-action and profile screens, built through three
 * constructors that each set what the untyped fields value, other and extra hold; invoke casts
 * them back according to mode. Modes 0 and 1 route to report-click handlers for a CommentItem or a
 * Comment, mode 2 to DeferredActionsKt.invokeAction with four strings, and any other mode to
 * confirming a user block on the profile screen.
 */
package comment.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.comment2.CommentItem;
import app.deferred.DeferredActionsKt;
import com.callelor.moment.common.bean.user.UserProfile;
import app.profile.UserProfileScreenKt;
import comment.model.Comment;

public final class DispatchThunk2 implements Function0 {
    public final MutableState state;
    public final int mode;
    public final String name;
    public final Function1 callback;
    public final Object value;
    public final Object other;
    public final Object extra;
    /**
     * Pairs with modes 0 and 1: invoke casts value to Function2, extra to Function1, and other to
     * a CommentItem or a Comment depending on mode, so a mismatched mode fails only when invoked.
     */
    public DispatchThunk2(Function2 function2, Function1 function1, Object obj, String str, Function1 function12, MutableState mutableState, int i) {
        mode = i;
        value = function2;
        callback = function1;
        other = obj;
        name = str;
        extra = function12;
        state = mutableState;
    }
    /**
     * Fixes mode to 3 and stores the UserProfile in value, a State in extra and a second
     * MutableState in other, which is what the default branch casts them back to.
     */
    public DispatchThunk2(Function1 function1, UserProfile profileInfo, String str, MutableState mutableState, State state1, MutableState mutableState2) {
        mode = 3;
        callback = function1;
        value = profileInfo;
        name = str;
        state = mutableState;
        extra = state1;
        other = mutableState2;
    }
    @Override
    public final Object invoke() {
        Object result;
        switch (this.mode) {
            case 0:
                // A mode 0 object whose other holds a Comment instead of a CommentItem throws
                // ClassCastException here; mode 1 expects the reverse.
                result = CommentItemViewKt.onReportClick((Function2) this.value, this.callback, (CommentItem) this.other, this.name, (Function1) this.extra, this.state);
                break;
            case 1:
                result = ReplyItemViewKt.onReportClick((Function2) this.value, this.callback, (Comment) this.other, this.name, (Function1) this.extra, this.state);
                break;
            case 2:
                result = DeferredActionsKt.invokeAction(this.name, (String) this.value, (String) this.extra, (String) this.other, this.callback, this.state);
                break;
            default:
                result = UserProfileScreenKt.confirmBlockUser(this.callback, (UserProfile) this.value, this.name, this.state, (State) this.extra, (MutableState) this.other);
                break;
        }
        return result;
    }
    /**
     * Fixes mode to 2 and spreads the four strings over name, value, extra and other; invoke
     * passes them to invokeAction in that order, name first.
     */
    public DispatchThunk2(String str, String str2, String str3, String str4, Function1 function1, MutableState mutableState) {
        mode = 2;
        name = str;
        value = str2;
        extra = str3;
        other = str4;
        callback = function1;
        state = mutableState;
    }
}
