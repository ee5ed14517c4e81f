/*
 * Zero-argument callback holding an expanded-state flag and an int counter for comment text. Mode
 * 0 passes both to CommentAuthorViewKt.collapseOrExpandLines and any other mode to expandContent,
 * so either handler acts on the same state objects the caller supplied.
 */
package comment.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Both fields are passed by reference, so changes made by the handler are visible to whoever holds
 * the same state.
 */
public final class StateDispatchThunk implements Function0 {
    public final MutableIntState counter;
    public final int mode;
    public final MutableState expanded;
    public StateDispatchThunk(MutableState mutableState, MutableIntState mutableIntState, int i) {
        this.mode = i;
        this.expanded = mutableState;
        this.counter = mutableIntState;
    }
    @Override
    public final Object invoke() {
        Object collapseOrExpandLines;
        switch (this.mode) {
            case 0:
                collapseOrExpandLines = CommentAuthorViewKt.collapseOrExpandLines(this.expanded, this.counter);
                break;
            default:
                collapseOrExpandLines = CommentAuthorViewKt.expandContent(this.expanded, this.counter);
                break;
        }
        return collapseOrExpandLines;
    }
}
