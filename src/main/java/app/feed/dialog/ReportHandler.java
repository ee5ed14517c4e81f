/*
 * Single-argument callback bound to one ReportViewModel. Chosen by mode, it forwards an edited
 * string, a selected ReportItem or a DisposableEffectScope to the matching ReportDialogKt handler,
 * together with that view model.
 */
package app.feed.dialog;

import androidx.compose.runtime.DisposableEffectScope;

import com.callelor.moment.home.page.home.feed.dialog.ReportItem;

import kotlin.jvm.functions.Function1;

public final class ReportHandler implements Function1 {
    public final ReportViewModel host;
    public final int mode;

    public ReportHandler(ReportViewModel reportViewModel, int mode) {
        this.mode = mode;
        this.host = reportViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Modes 0 and 4, mode 5 and any other value take a String, modes 1 and 2 take a
        // ReportItem, and mode 3 takes a DisposableEffectScope; a mismatched argument fails the
        // cast.
        switch (mode) {
            case 0:
                return ReportDialogKt.onDescriptionEdited(host, (String) obj);
            case 1:
                return ReportDialogKt.onReportItemSelected(host, (ReportItem) obj);
            case 2:
                return ReportDialogKt.onReportItemTapped(host, (ReportItem) obj);
            case 3:
                return ReportDialogKt.createDisposableEffect(host, (DisposableEffectScope) obj);
            case 4:
                return ReportDialogKt.updateReportEmail(host, (String) obj);
            default:
                return ReportDialogKt.onEmailEdited(host, (String) obj);
        }
    }
}
