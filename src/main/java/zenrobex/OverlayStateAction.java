/*
 * Zero-argument action that updates a shared MutableState for the ZenroBex or comment overlay,
 * with kind choosing the update, including counting hide-keyboard requests.
 */
package zenrobex;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import comment.ui.CommentOverlayKt;
import logging.AppLogger;

public final class OverlayStateAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public OverlayStateAction(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 clears the ZenroBex flag, 1 sets the comment overlay flag, 2 and 3 clear it
        // through two different calls, and any other kind increments the hide-keyboard counter.
        switch (this.kind) {
            case 0:
                ZenroBexKt.setZenroBexFlag(this.state, false);
                return Unit.INSTANCE;
            case 1:
                CommentOverlayKt.setCommentOverlayFlag(this.state, true);
                return Unit.INSTANCE;
            case 2:
                CommentOverlayKt.clearCommentOverlayFlag(this.state, false);
                return Unit.INSTANCE;
            case 3:
                CommentOverlayKt.clearCommentOverlayFlagTwo(this.state, false);
                return Unit.INSTANCE;
            default:
                MutableState mutableState = this.state;
                // The counter is read, incremented and written back, then read again for the log,
                // so a counter at 2 becomes 3 and the log reads id=3; each request gets a fresh id
                // that observers can react to.
                CommentOverlayKt.setHideKeyboardCounter(mutableState, CommentOverlayKt.hideKeyboardCounter(mutableState) + 1);
                AppLogger appLogger = AppLogger.INSTANCE;
                StringBuilder sb = new StringBuilder("Hide keyboard request enqueued id=");
                sb.append(CommentOverlayKt.hideKeyboardCounter(mutableState));
                appLogger.getClass();
                AppLogger.log("CommentOverlay", sb.toString());
                return Unit.INSTANCE;
        }
    }
}
