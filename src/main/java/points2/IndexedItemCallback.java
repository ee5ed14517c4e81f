/*
 * Adapts an index-based callback: given a number, it reads that element of the held list and
 * passes the boxed index and the element to the two-argument function, returning its result.
 */
package points2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IndexedItemCallback implements Function1 {
    public final Function2 itemContent;
    public final List items;

    public IndexedItemCallback(Function2 function2, List list) {
        this.itemContent = function2;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        return this.itemContent.invoke(Integer.valueOf(intValue), this.items.get(intValue));
    }
}
