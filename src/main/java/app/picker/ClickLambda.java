/*
 * Binds a one-argument click handler to a TabItem as a no-argument function: invoke passes the
 * stored tab to onClick and returns Unit. Both kind branches do the same thing, so kind never
 * changes the result.
 */
package app.picker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.tabs2.TabItem;

public final class ClickLambda implements Function0 {
    public final int kind;
    public final Function1 onClick;
    public final TabItem tab;

    public ClickLambda(Function1 onClick, TabItem tab, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.tab = tab;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.onClick.invoke(this.tab);
                return Unit.INSTANCE;
            default:
                this.onClick.invoke(this.tab);
                return Unit.INSTANCE;
        }
    }
}
