/*
 * Wraps two privacy composables in one Function2 class. switching_field, fixed at construction,
 * picks the privacy screen for 0 and the privacy dialog for any other value. Both receive the same
 * MutableState, PrivacyViewModel and State.
 */
package app.privacy;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function2;

public final class SwitchedComposable implements Function2 {
    // Selects which privacy composable is rendered.
    public final int switching_field;
    public final MutableState mutableState;
    public final PrivacyViewModel privacyViewModel;
    public final State state;

    public SwitchedComposable(MutableState mutableState, PrivacyViewModel privacyViewModel, State state, int i) {
        this.switching_field = i;
        this.mutableState = mutableState;
        this.privacyViewModel = privacyViewModel;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The Composer arrives first and the integer second. Both are cast before dispatch, so
        // arguments of other types throw ClassCastException.
        int intValue = ((Integer) obj2).intValue();
        Composer composer = (Composer) obj;
        switch (this.switching_field) {
            case 0:
                return PrivacyActivity.access$privacyScreen$lambda$29(this.mutableState, this.privacyViewModel, this.state, composer, intValue);
            default:
                return PrivacyActivity.access$privacyDialog(this.mutableState, this.privacyViewModel, this.state, composer, intValue);
        }
    }
}
