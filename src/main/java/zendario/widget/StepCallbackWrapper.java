/*
 * Function1 that forwards a selected option, together with the captured enabled flag and
 * SelectionSource, to one of two handlers. kind 0 casts the argument to PermissionLevel for
 * onVoiceOptionSelected; any other kind casts it to ShareChannel for onStyleOptionSelected, so the
 * argument type must match the kind.
 */
package zendario.widget;

import zendario.state.ShareChannel;

import kotlin.jvm.functions.Function1;

public final class StepCallbackWrapper implements Function1 {
    public final int kind;
    public final SelectionSource source;
    public final boolean enabled;

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                return ZendaRioTitleBarKt.onVoiceOptionSelected(this.enabled, this.source, (PermissionLevel) p1);
            default:
                return ZendaRioTitleBarKt.onStyleOptionSelected(this.enabled, this.source, (ShareChannel) p1);
        }
    }

    public StepCallbackWrapper(boolean enabled, SelectionSource source, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.source = source;
    }
}
