/*
 * Defers a menu action until invoked, then passes the captured view model, MenuActionType, index
 * and MutableState to MenuActionHandlers, choosing between the selected and confirmed handler by
 * kind.
 */
package app.zendario;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import menu.MenuActionType;

public final class CreatorActionThunk
        implements Function0 {
    public final int kind;
    public final ZendaRioViewModel screen;
    public final MenuActionType action;
    public final int index;
    public final MutableState state;

    /**
     * Screen-first argument order sets kind 1, so invoke calls onMenuActionConfirmed.
     */
    public CreatorActionThunk(ZendaRioViewModel screen, MenuActionType action, int index, MutableState state) {
        kind = 1;
        this.screen = screen;
        this.action = action;
        this.index = index;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return MenuActionHandlers.onMenuActionSelected(screen, action, index, state);
            default:
                return MenuActionHandlers.onMenuActionConfirmed(screen, action, index, state);
        }
    }

    /**
     * Action-first argument order sets kind 0, so invoke calls onMenuActionSelected; swapping the
     * first two arguments changes which handler runs.
     */
    public CreatorActionThunk(MenuActionType action, ZendaRioViewModel screen, int index, MutableState state) {
        kind = 0;
        this.action = action;
        this.screen = screen;
        this.index = index;
        this.state = state;
    }
}
