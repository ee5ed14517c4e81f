/*
 * A no-argument callback over a SelectionSource that triggers the generate handler for variant 0
 * and the quit handler for any other variant.
 */
package zendario.widget;

import kotlin.jvm.functions.Function0;

public final class SourceAction implements Function0 {
    public final int variant;
    public final SelectionSource source;

    public SourceAction(SelectionSource selectionSource, int i) {
        this.variant = i;
        this.source = selectionSource;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ZendaRioTitleBarKt.onGenerateClick(this.source);
            default:
                return ZendaRioTitleBarKt.onQuitClick(this.source);
        }
    }
}
