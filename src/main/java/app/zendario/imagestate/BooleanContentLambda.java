/*
 * Captures an enabled flag, two click callbacks and an int of flags so a composable can be
 * recomposed later as a two-argument function taking the Composer and an Integer. Kind 0 forwards
 * to CustomStyleDialogs.recomposeDeleteConfirm and any other kind to
 * PublishSettingsWidgetsKt.mainMenuRecompose, with the same captured values in the same order.
 */
package app.zendario.imagestate;

import androidx.compose.runtime.Composer;

import zendario.widget.PublishSettingsWidgetsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BooleanContentLambda implements Function2 {
    public final int kind;

    public final boolean enabled;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final int flags;

    public BooleanContentLambda(boolean enabled, Function0 onClick, Function0 onLongClick, int flags, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0:
                return CustomStyleDialogs.recomposeDeleteConfirm(enabled, onClick, onLongClick, flags, (Composer) p0, ((Integer) p1).intValue());
            default:
                return PublishSettingsWidgetsKt.mainMenuRecompose(enabled, onClick, onLongClick, flags, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
