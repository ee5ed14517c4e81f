/*
 * Given a number, it reads that element of the held list, discards it and returns null, so an
 * out-of-range index throws IndexOutOfBoundsException.
 */
package points2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListIndexProbe implements Function1 {
    public final List items;

    public ListIndexProbe(List list) {
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        this.items.get(intValue);
        return null;
    }
}
