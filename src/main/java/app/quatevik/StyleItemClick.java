/*
 * Zero-argument action that forwards one captured QuateVikItem to a one-argument callback chosen
 * at construction.
 */
package app.quatevik;

import com.callelor.moment.common.bean.zendario.QuateVikItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Passes its QuateVikItem to a callback. Variant 0 calls it unconditionally and throws
 * NullPointerException on a null callback. Variants 1, 2 and every higher value skip a null
 * callback and otherwise behave identically.
 */
public final class StyleItemClick implements Function0 {
    public final QuateVikItem item;
    public final Function1 callback;
    public final int variant;

    /**
     * Arguments arrive as callback, item, variant. The variant is fixed here, so each instance
     * always takes the same branch.
     */
    public StyleItemClick(Function1 function1, QuateVikItem quateVikItem, int i) {
        this.variant = i;
        this.callback = function1;
        this.item = quateVikItem;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                this.callback.invoke(this.item);
                // The callback's own return value is dropped; every branch yields Unit.
                return Unit.INSTANCE;
            }
            case 1: {
                Function1 callback = this.callback;
                // Copying the field into a local keeps the null check and the call on the same
                // reference.
                if (callback != null) {
                    callback.invoke(this.item);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Function1 callback = this.callback;
                if (callback != null) {
                    callback.invoke(this.item);
                }
                return Unit.INSTANCE;
            }
            default: {
                Function1 callback = this.callback;
                if (callback != null) {
                    callback.invoke(this.item);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
