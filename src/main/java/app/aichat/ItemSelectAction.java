/*
 * Click callback that reads the selected set from selectedState, adds the item's client id, writes
 * the result back and clears the pending item to null. Then it hands the item's server id to
 * onSelect if that is present. The item must be a CreationItem.ImageGeneration, or the cast throws
 * ClassCastException.
 */
package app.aichat;

import androidx.compose.runtime.MutableState;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.zendario.state.CreationItem;

public final class ItemSelectAction implements Function0<Unit> {

    public final CreationItem item;
    public final Function1 onSelect;
    public final MutableState selectedState;
    public final MutableState pendingState;

    public ItemSelectAction(CreationItem item, Function1 onSelect, MutableState selectedState, MutableState pendingState) {
        this.item = item;
        this.onSelect = onSelect;
        this.selectedState = selectedState;
        this.pendingState = pendingState;
    }

    @Override
    public final Unit invoke() {
        Set selectedItems = AiChatCardKt.selectedItems(selectedState);
        String aiText = ((CreationItem.ImageGeneration) item).getClientId();
        // Set.plus returns a new set rather than modifying the old one, so the state receives a
        // fresh value. Adding an already selected id keeps the same contents.
        AiChatCardKt.setSelectedItems(selectedState, SetsKt.plus(selectedItems, aiText));
        String aiText2 = null;
        // Done before onSelect, so the callback never sees a pending item.
        AiChatCardKt.setPendingItem(pendingState, aiText2);
        Function1 function1 = onSelect;
        if (function1 != null) {
            function1.invoke(((CreationItem.ImageGeneration) item).getServerId());
        }
        return Unit.INSTANCE;
    }
}
