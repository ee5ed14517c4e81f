/*
 * Holds two MutableState references fixed at construction and has no behaviour of its own; callers
 * read and write through them.
 */
package app.story.feed;

import androidx.compose.runtime.MutableState;

public final class StateHolderPair {
    public final MutableState leftState;
    public final MutableState rightState;

    public StateHolderPair(MutableState leftState, MutableState rightState) {
        super();

        this.leftState = leftState;
        this.rightState = rightState;
    }

}
