/*
 * One-argument callback bound to a ZenroBexViewModel whose kind picks the call and the expected
 * argument type.
 */
package zenrobex;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListCallbackAdapter implements Function1 {
    public final int kind;
    public final ZenroBexViewModel source;

    public ListCallbackAdapter(ZenroBexViewModel zenroBexViewModel, int i) {
        this.kind = i;
        this.source = zenroBexViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kind 0 expects a List, kind 1 a String and any other kind a Function1; a mismatched
        // argument throws ClassCastException.
        switch (this.kind) {
            case 0:
                return ZenroBexKt.trackOptionsShown(this.source, (List) obj);
            case 1:
                return ZenroBexKt.sendTextMessage(this.source, (String) obj);
            default:
                return ZenroBexKt.registerFinishHandler(this.source, (Function1) obj);
        }
    }
}
