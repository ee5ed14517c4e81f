/*
 * Click callback that submits the text content of a CreationItem.Text through onSubmit, then calls
 * AiChatCardKt.checkScrollToBottom with the held scope, list state and two MutableStates. The
 * scroll check always follows the submission in the same call.
 */
package app.aichat;

import aichat.AiChatCardKt;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import app.zendario.state.CreationItem;

public final class ScrollToSelectedAction implements Function0<Unit> {

    public final Function1 onSubmit;
    public final CreationItem chatItem;
    public final CoroutineScope coroutineScope;
    public final LazyListState listState;
    public final MutableState autoScrollState;
    public final MutableState showButtonState;

    public ScrollToSelectedAction(Function1 onSubmit, CreationItem chatItem, CoroutineScope coroutineScope, LazyListState listState, MutableState autoScrollState, MutableState showButtonState) {
        this.onSubmit = onSubmit;
        this.chatItem = chatItem;
        this.coroutineScope = coroutineScope;
        this.listState = listState;
        this.autoScrollState = autoScrollState;
        this.showButtonState = showButtonState;
    }

    @Override
    public final Unit invoke() {
        // The cast requires chatItem to be a CreationItem.Text, or it throws ClassCastException.
        String aiText = ((CreationItem.Text) chatItem).getContent();
        // onSubmit is called without a null check, so it must be non-null. An exception here stops
        // the call before the scroll check.
        onSubmit.invoke(aiText);
        CoroutineScope coroutineScope = this.coroutineScope;
        LazyListState listState = this.listState;
        MutableState autoScrollState = this.autoScrollState;
        boolean isSuccess = true;
        // The last argument is always true here; the two MutableStates are passed in the order
        // autoScrollState, then showButtonState.
        AiChatCardKt.checkScrollToBottom(coroutineScope, listState, autoScrollState, showButtonState, isSuccess);
        return Unit.INSTANCE;
    }
}
