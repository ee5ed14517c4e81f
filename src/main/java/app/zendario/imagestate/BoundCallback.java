/*
 * Captures two ints and a two-argument callback. Invoking it calls the callback with the ints,
 * first then second, and returns Unit whatever the callback returned.
 */
package app.zendario.imagestate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BoundCallback implements Function0 {
    public final Function2 callback;
    public final int first;
    public final int second;

    public BoundCallback(int first, int second, Function2 callback) {
        this.callback = callback;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Autoboxing turns the ints into Integer objects, as the generic Function2 callback needs.
        Integer firstValue = this.first;
        Integer secondValue = this.second;
        this.callback.invoke(firstValue, secondValue);
        return Unit.INSTANCE;
    }
}
