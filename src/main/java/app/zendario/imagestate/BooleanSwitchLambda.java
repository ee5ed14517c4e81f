/*
 * Holds two booleans, a click callback and an int of flags for a composable that is called back
 * with a Composer and an Integer. invoke unboxes the Integer and dispatches on kind to one of four
 * functions, each taking the same argument list.
 */
package app.zendario.imagestate;

import androidx.compose.runtime.Composer;

import zendario.widget.AudioStateIconKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BooleanSwitchLambda implements Function2 {
    public final int kind;

    public final boolean selected;
    public final boolean enabled;
    public final Function0 onClick;
    public final int flags;

    public BooleanSwitchLambda(boolean selected, boolean enabled, Function0 onClick, int flags, int kind) {
        this.kind = kind;
        this.selected = selected;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Kinds 0 and 1 reach ModifyRoleImagesKt, and kind 2 reaches
        // AudioStateIconKt.restartAudioStateIcon. Kind 3 or any other value reaches
        // recomposeAudioStateIcon. A null Integer throws NullPointerException on unboxing.
        switch (kind) {
            case 0:
                return ModifyRoleImagesKt.updateNoImageOption(selected, enabled, onClick, flags, (Composer) p0, ((Integer) p1).intValue());

            case 1:
                return ModifyRoleImagesKt.updateGalleryAddButton(selected, enabled, onClick, flags, (Composer) p0, ((Integer) p1).intValue());
            case 2:
                return AudioStateIconKt.restartAudioStateIcon(selected, enabled, onClick, flags, (Composer) p0, ((Integer) p1).intValue());
            default:
                return AudioStateIconKt.recomposeAudioStateIcon(selected, enabled, onClick, flags, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
