/*
 * Click callback that does nothing unless enabled. Otherwise it scans items for an AiImageData
 * whose checked flag is set. If one is found it runs onAllDone; if none is, including for an empty
 * list, it passes message to onMessage. Each call picks one of the two callbacks, and a null
 * callback is skipped.
 */
package app.aichat;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.zendario.data.AiImageData;

public final class AllItemsCheckAction implements Function0<Unit> {

    public final boolean enabled;
    /**
     * Raw list whose elements are cast to AiImageData as they are scanned, so an element of
     * another type throws ClassCastException once the loop reaches it.
     */
    public final List items;
    public final Function0 onAllDone;
    public final Function1 onMessage;
    public final String message;

    public AllItemsCheckAction(boolean enabled, List items, Function0 onAllDone, Function1 onMessage, String message) {
        this.enabled = enabled;
        this.items = items;
        this.onAllDone = onAllDone;
        this.onMessage = onMessage;
        this.message = message;
    }

    @Override
    public final Unit invoke() {
        boolean anyChecked;
        if (enabled) {
            Iterable itemList = (Iterable) items;
            // Only a Collection can skip the scan through isEmpty; any other Iterable goes
            // straight to its iterator, which gives the same false result when it is empty.
            if (!(itemList instanceof Collection) || !((Collection) itemList).isEmpty()) {
                Iterator iterator = itemList.iterator();
                // Stays true only if the loop stops at a checked item.
                anyChecked = true;
                // The loop stops at the first checked item. For [unchecked, checked, unchecked] it
                // reads two elements and anyChecked stays true. For an all-unchecked list it
                // exhausts the iterator and sets false.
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
            }
        }
        return Unit.INSTANCE;
    }
}
