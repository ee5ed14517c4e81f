/*
 * Routes a dialog button click to one of three actions chosen by kind. Kinds 0 and 1 hand the
 * click to ConfirmDialog's cancel and confirm handlers, and any other kind reports the click to
 * Tracker and then finishes the target's b field.
 */
package app.dialog;

import android.content.DialogInterface;

import com.bytedance.applog.tracker.Tracker;
import com.journeyapps.barcodescanner.bh_2;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ConfirmDialog.onCancel((ConfirmDialog) this.target, dialogInterface, i);
                return;
            case 1:
                ConfirmDialog.onConfirm((ConfirmDialog) this.target, dialogInterface, i);
                return;
            default:
                // Every kind other than 0 and 1 lands here, so target must then be a bh_2 or the
                // cast throws ClassCastException.
                bh_2 owner = (bh_2) this.target;
                Tracker.onClick(dialogInterface, i);
                owner.b.finish();
                return;
        }
    }
}
