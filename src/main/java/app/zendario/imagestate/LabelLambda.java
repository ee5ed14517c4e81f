/*
 * Captures a label string, a value-change callback, a click callback and an int of flags so a
 * text-input composable can be invoked later with a Composer and an Integer. Kind 0 replays them
 * into CustomStyleDialogs.recomposeRenameDialog and every other kind into
 * ReportDialogKt.recomposeReportDescriptionInput, unboxing the Integer first.
 */
package app.zendario.imagestate;

import androidx.compose.runtime.Composer;

import app.feed.dialog.ReportDialogKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LabelLambda implements Function2 {
    public final int kind;

    public final String label;
    public final Function1 onValueChange;
    public final Function0 onClick;
    public final int flags;

    public LabelLambda(String label, Function1 onValueChange, Function0 onClick, int flags, int kind) {
        this.kind = kind;
        this.label = label;
        this.onValueChange = onValueChange;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0:
                return CustomStyleDialogs.recomposeRenameDialog(label, onValueChange, onClick, flags, (Composer) p0, ((Integer) p1).intValue());
            default:
                return ReportDialogKt.recomposeReportDescriptionInput(label, onValueChange, onClick, flags, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
