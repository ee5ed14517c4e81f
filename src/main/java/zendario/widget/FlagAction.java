/*
 * A no-argument callback that passes a flag and a SelectionSource to one of three title bar
 * handlers. Variant 0 edits music, variant 1 starts project generation, and any other variant
 * opens recharge.
 */
package zendario.widget;

import kotlin.jvm.functions.Function0;

public final class FlagAction implements Function0 {
    public final int variant;
    public final boolean enabled;
    public final SelectionSource source;

    /**
     * The variant is the last argument, after the flag and the source.
     */
    public FlagAction(boolean z, SelectionSource selectionSource, int i) {
        this.variant = i;
        this.enabled = z;
        this.source = selectionSource;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ZendaRioTitleBarKt.onEditMusicClick(this.enabled, this.source);
            case 1:
                return ZendaRioTitleBarKt.onStartProjectGeneration(this.enabled, this.source);
            default:
                return ZendaRioTitleBarKt.onRechargeClick(this.enabled, this.source);
        }
    }
}
