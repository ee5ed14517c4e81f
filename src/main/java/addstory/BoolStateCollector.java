/*
 * Flow collector that turns each emitted number into an expanded flag for one of two cards: branch
 * 0 drives the add-story card, any other branch the chat-input card. A value of 0 sets expanded to
 * true. Any other value sets it to false and also clears the pending flag. Both flags are
 * MutableState shared with the card's composables.
 */
package addstory;

import androidx.compose.runtime.MutableState;

import app.aichat.ChatInputBigCardKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class BoolStateCollector implements FlowCollector {
    /**
     * Fixed at construction; 0 selects the add-story helpers and every other value the chat-input
     * helpers.
     */
    public final int branch;
    public final MutableState expanded;
    public final MutableState pending;

    public BoolStateCollector(MutableState expanded, MutableState pending, int branch) {
        this.branch = branch;
        this.expanded = expanded;
        this.pending = pending;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.branch) {
            case 0:
                boolean isZero = ((Number) obj).intValue() == 0;
                MutableState expandedState = this.expanded;
                AddStoryBigViewKt.setAddStoryExpanded(expandedState, isZero);
                // Re-reads the state after writing it. Emitting 3 stores false and then resets
                // pending to false, while emitting 0 leaves pending as it was.
                if (!AddStoryBigViewKt.isAddStoryExpanded(expandedState)) {
                    AddStoryBigViewKt.setAddStoryPending(this.pending, false);
                }
                break;
            default:
                boolean chatIsZero = ((Number) obj).intValue() == 0;
                MutableState chatExpandedState = this.expanded;
                ChatInputBigCardKt.setChatInputExpanded(chatExpandedState, chatIsZero);
                if (!ChatInputBigCardKt.isChatInputExpanded(chatExpandedState)) {
                    ChatInputBigCardKt.setChatInputPending(this.pending, false);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
