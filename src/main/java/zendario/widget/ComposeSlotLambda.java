/*
 * A single Function2 that, when Compose calls it with a Composer and a boxed change-flags int,
 * re-runs one of two composables with arguments it captured earlier. The constructor used fixes
 * the target: the first sets kind 0 and calls the menu-item row, the second sets kind 1 and calls
 * the queue fallback dialog. The modifier and content fields are typed Object and Function so both
 * argument shapes fit one class, and each branch casts them back.
 */
package zendario.widget;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.dialog2.QueueDialogKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotLambda implements Function2 {
    public final int changedFlags;
    public final int defaultFlags;
    public final Function0 action;
    public final Function content;
    public final int index;
    public final String label;
    public final Object modifier;
    public final int kind;

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Unboxes the change flags; p1 must be a Composer or the cast in either branch fails.
        int changed = (Integer) p2;
        switch (this.kind) {
            case 0:
                return PublishSettingsWidgetsKt.menuItemRowRecompose(index, label, (Modifier) modifier, (Function2) content, action, changedFlags, defaultFlags, (Composer) p1, changed);
            default:
                // Kind 1 stored Function0 values in both modifier and content, so both are cast
                // back to Function0 here.
                return QueueDialogKt.queueFallbackDialogScope(index, label, action, (Function0) modifier, (Function0) content, changedFlags, defaultFlags, (Composer) p1, changed);
        }
    }

    public ComposeSlotLambda(int index, String label, Modifier modifier, Function2 content, Function0 action, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.index = index;
        this.label = label;
        this.modifier = modifier;
        this.content = content;
        this.action = action;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public ComposeSlotLambda(int index, String label, Function0 action, Function0 modifier, Function0 content, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.index = index;
        this.label = label;
        this.action = action;
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
