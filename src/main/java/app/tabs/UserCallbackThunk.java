/*
 * Holds a one-argument callback and a BaseUserInfo, and calls the callback with that user info
 * only when invoke() runs.
 */
package app.tabs;

import com.callelor.moment.common.bean.user.BaseUserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class UserCallbackThunk implements Function0 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final Function1 callback;

    public final BaseUserInfo userInfo;

    public UserCallbackThunk(Function1 callback, BaseUserInfo userInfo, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.userInfo = userInfo;
    }

    @Override
    public final Object invoke() {
        // Whatever the selector, the callback receives the stored user info, and its return value
        // is replaced by Unit.
        switch (this.selector) {
            case 0:
                this.callback.invoke(this.userInfo);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.userInfo);
                return Unit.INSTANCE;
        }
    }
}
