/*
 * Zero-argument action that does nothing and returns Unit whatever its kind.
 */
package zenrobex;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Both branches are identical, so the kind value has no effect on the result.
 */
public final class NoOpAction implements Function0 {
    public final int kind;

    public NoOpAction(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
