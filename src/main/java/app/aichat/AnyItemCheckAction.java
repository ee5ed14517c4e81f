/*
 * Click callback that, when enabled, runs onAllDone if any AiImageData in items has checked set.
 * Otherwise it passes message to onMessage and then calls AiChatCardKt.checkScrollToBottom. The
 * coroutine scope, list state and two MutableStates are kept only to forward to that call. A
 * disabled action returns without using any field.
 */
package app.aichat;

import aichat.AiChatCardKt;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import app.zendario.data.AiImageData;

public final class AnyItemCheckAction implements Function0<Unit> {

    public final boolean enabled;
    /**
     * Elements are cast to AiImageData during the scan; the list is read but never modified.
     */
    public final List items;
    public final Function0 onAllDone;
    public final Function1 onMessage;
    public final String message;
    public final CoroutineScope scope;
    public final LazyListState listState;
    public final MutableState showScrollState;
    public final MutableState scrollState;

    public AnyItemCheckAction(boolean enabled, List items, Function0 onAllDone, Function1 onMessage, String message, CoroutineScope scope, LazyListState listState, MutableState showScrollState, MutableState scrollState) {
        this.enabled = enabled;
        this.items = items;
        this.onAllDone = onAllDone;
        this.onMessage = onMessage;
        this.message = message;
        this.scope = scope;
        this.listState = listState;
        this.showScrollState = showScrollState;
        this.scrollState = scrollState;
    }

    @Override
    public final Unit invoke() {
        boolean anyChecked;
        if (enabled) {
            Iterable itemList = (Iterable) items;
            // An empty Collection skips the scan and takes the fallback branch. Other Iterables
            // are scanned directly, which reaches the same branch when they are empty.
            if (!(itemList instanceof Collection) || !((Collection) itemList).isEmpty()) {
                Iterator iterator = itemList.iterator();
                // Stays true only if the loop stops at a checked item.
                anyChecked = true;
                // Ends at the first item whose checked flag is true, so for [checked, unchecked]
                // only one element is read; an all-unchecked list runs out and sets false.
                do {
                    if (!iterator.hasNext()) {
                        anyChecked = false;
                        break;
                    }
                } while (!((AiImageData) iterator.next()).checked);
            } else {
                anyChecked = false;
            }
            if (anyChecked) {
                Function0 function0 = onAllDone;
                if (function0 != null) {
                    function0.invoke();
                }
            } else {
                Function1 function1 = onMessage;
                if (function1 != null) {
                    function1.invoke(message);
                }
                // Runs after onMessage, and even when onMessage is null, so every fallback reaches
                // the scroll check. The trailing true is passed in every case, and the checked
                // branch never calls this.
                AiChatCardKt.checkScrollToBottom(scope, listState, showScrollState, scrollState, true);
            }
        }
        return Unit.INSTANCE;
    }
}
