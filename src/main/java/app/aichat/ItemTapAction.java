/*
 * Click callback that adds the item's client id to the selected set held in selectedState and
 * resets the pending item to null. It then, if onSelect is present, passes the item's server id to
 * it. The item must be a CreationItem.NodeExecution, or the cast throws ClassCastException.
 */
package app.aichat;

import androidx.compose.runtime.MutableState;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.zendario.state.CreationItem;

public final class ItemTapAction implements Function0<Unit> {

    public final CreationItem item;
    public final Function1 onSelect;
    public final MutableState selectedState;
    public final MutableState pendingState;

    public ItemTapAction(CreationItem item, Function1 onSelect, MutableState selectedState, MutableState pendingState) {
        this.item = item;
        this.onSelect = onSelect;
        this.selectedState = selectedState;
        this.pendingState = pendingState;
    }

    @Override
    public final Unit invoke() {
        Set selectedItems = AiChatCardKt.selectedItems(selectedState);
        String aiText = ((CreationItem.NodeExecution) item).getClientId();
        // A new set from Set.plus replaces the stored one. A duplicate id gives equal contents but
        // is still written back.
        AiChatCardKt.setSelectedItems(selectedState, SetsKt.plus(selectedItems, aiText));
        String aiText2 = null;
        // Reset before onSelect runs, so the callback sees no pending item.
        AiChatCardKt.setPendingItem(pendingState, aiText2);
        Function1 function1 = onSelect;
        if (function1 != null) {
            function1.invoke(((CreationItem.NodeExecution) item).getServerId());
        }
        return Unit.INSTANCE;
    }
}
