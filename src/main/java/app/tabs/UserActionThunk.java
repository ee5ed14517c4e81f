/*
 * Handles a follow-button click for one user. invoke() forwards the captured BaseUserInfo,
 * callback and MutableState to a click handler, then returns Unit and drops anything the handler
 * yields.
 */
package app.tabs;

import androidx.compose.runtime.MutableState;

import com.callelor.moment.common.bean.user.BaseUserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import search.widget.SearchUserItemKt;

public final class UserActionThunk implements Function0 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final BaseUserInfo userInfo;

    public final Function0 callback;

    public final MutableState state;

    public UserActionThunk(BaseUserInfo userInfo, Function0 callback, MutableState state, int selector) {
        this.selector = selector;
        this.userInfo = userInfo;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Selector 0 targets UserItemActionKt.onFollowClick in this package, and any other value
        // targets SearchUserItemKt.onFollowButtonClick. Copying the fields into locals does not
        // change the values passed.
        switch (this.selector) {
            case 0:
                Function0 function02 = this.callback;
                MutableState mutableState = this.state;
                UserItemActionKt.onFollowClick(this.userInfo, function02, mutableState);
                return Unit.INSTANCE;
            default:
                Function0 function03 = this.callback;
                MutableState mutableState2 = this.state;
                SearchUserItemKt.onFollowButtonClick(this.userInfo, function03, mutableState2);
                return Unit.INSTANCE;
        }
    }
}
