/*
 * Four-int callback that forwards its arguments, together with one shared MutableIntState, to one
 * of two handlers. Branch 0 goes to the add-story card's onIntStateChanged, and any other branch
 * goes to the chat-input card's onLayoutChanged. Each argument must be a boxed Integer; any other
 * Number type fails the cast before either handler runs.
 */
package addstory;

import androidx.compose.runtime.MutableIntState;

import app.aichat.ChatInputBigCardKt;

import kotlin.jvm.functions.Function4;

public final class IntStateSelector implements Function4 {
    public final int branch;
    public final MutableIntState state;

    public IntStateSelector(int branch, MutableIntState state) {
        this.branch = branch;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2, Object p3) {
        int i = this.branch;
        int first = ((Integer) p0).intValue();
        int second = ((Integer) p1).intValue();
        int third = ((Integer) p2).intValue();
        int fourth = ((Integer) p3).intValue();
        switch (i) {
            case 0:
                return AddStoryBigViewKt.onIntStateChanged(this.state, first, second, third, fourth);
            default:
                return ChatInputBigCardKt.onLayoutChanged(this.state, first, second, third, fourth);
        }
    }
}
