/*
 * Holds an enabled flag, two MutableFloatState values, one MutableState and the ZendaRioViewModel
 * as one ActionTarget; the fields are final but the states they refer to stay writable.
 */
package app.zendario;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import ui.compose.handler.ActionTarget;

public final class SliderState implements ActionTarget {
    public final boolean enabled;
    public final MutableFloatState progress;
    public final MutableState scale;
    public final MutableFloatState visible;
    public final ZendaRioViewModel screen;

    public SliderState(boolean enabled, MutableFloatState progress, MutableState scale, MutableFloatState visible,
            ZendaRioViewModel screen) {
        this.enabled = enabled;
        this.progress = progress;
        this.scale = scale;
        this.visible = visible;
        this.screen = screen;
    }
}
