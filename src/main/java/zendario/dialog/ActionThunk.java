/*
 * Wraps one of three action functions as a no-argument callback: each instance holds a listener, a
 * handler and a MutableState, and invoke passes all three to the target that kind selects. kind is
 * fixed at construction, so an instance always runs the same target.
 */
package zendario.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import comment.ui.ReplyItemViewKt;
import app.comment.ui.CommentInputBarKt;

public final class ActionThunk implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Function1 listener;
    public final Function2 handler;
    public final MutableState state;

    /**
     * Fixes kind at 2, which falls to the default branch, so instances built here always run
     * onReplyAction.
     */
    public ActionThunk(Function1 listener, Function2 handler, MutableState state) {
        kind = 2;
        this.listener = listener;
        this.handler = handler;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Only 0 and 1 have their own case; every other kind, including 2, runs onReplyAction.
        switch (kind) {
            case 0:
                return DialogActionsKt.updateStateAction(listener, handler, state);
            case 1:
                return CommentInputBarKt.onInputAction(listener, handler, state);
            default:
                return ReplyItemViewKt.onReplyAction(listener, handler, state);
        }
    }

    /**
     * Takes handler before listener, the reverse of the other constructor, and accepts any kind
     * value without a range check.
     */
    public ActionThunk(Function2 handler, Function1 listener, MutableState state, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.listener = listener;
        this.state = state;
    }
}
