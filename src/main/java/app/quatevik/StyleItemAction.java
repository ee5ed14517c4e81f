package app.quatevik;

import com.callelor.moment.common.bean.zendario.QuateVikItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Binds a callback and an QuateVikItem for the grid panel. Variant 0 goes to one panel function,
 * and every other value goes to the second.
 */
public final class StyleItemAction implements Function0 {
    public final QuateVikItem item;
    public final Function1 callback;
    public final int variant;

    public StyleItemAction(Function1 function1, QuateVikItem quateVikItem, int i) {
        this.variant = i;
        this.callback = function1;
        this.item = quateVikItem;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return QuateVikGridPanelKt.clickStyleItem(this.callback, this.item);
            default:
                return QuateVikGridPanelKt.editStyleItem(this.callback, this.item);
        }
    }
}
