/*
 * Captures the arguments of an action bar composable so it can be re-run later with a Composer and
 * an int flag. Both branches get the same captured values: variant 0 goes to
 * updateActionBarScopeFromChange and any other variant to updateActionBarScope.
 */
package zendario.widget;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import zendario.state.ZendaRioUiState;
import app.zendario.ZendaRioViewModel;

public final class ItemComposable implements Function2 {
    public final int variant;
    public final boolean enabled;
    public final ZendaRioViewModel viewModel;
    public final ZendaRioUiState uiState;
    public final float fraction;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final int changed;

    /**
     * i is stored as the changed flags and i2 as the variant; this class has no defaults mask.
     */
    public ItemComposable(boolean z, ZendaRioViewModel zendaRioViewModel, ZendaRioUiState zendaRioUiState, float f, Function1 function1, Function0 function0, int i, int i2) {
        this.variant = i2;
        this.enabled = z;
        this.viewModel = zendaRioViewModel;
        this.uiState = zendaRioUiState;
        this.fraction = f;
        this.onSelect = function1;
        this.onDismiss = function0;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return AiChatBottomActionBarKt.updateActionBarScopeFromChange(this.enabled, this.viewModel, this.uiState, this.fraction, this.onSelect, this.onDismiss, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return AiChatBottomActionBarKt.updateActionBarScope(this.enabled, this.viewModel, this.uiState, this.fraction, this.onSelect, this.onDismiss, this.changed, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
