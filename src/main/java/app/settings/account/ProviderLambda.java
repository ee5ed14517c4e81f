/*
 * Binds one AccountSettingsViewModel to a classId, so a single Function0 class can stand for
 * several no-argument actions on that view model. invoke() calls the AccountSettingsScreenKt
 * function that the id selects.
 */
package app.settings.account;

import kotlin.jvm.functions.Function0;

public final class ProviderLambda implements Function0 {
    public final int classId;
    public final AccountSettingsViewModel viewModel;

    public ProviderLambda(AccountSettingsViewModel accountSettingsViewModel, int classId) {
        this.classId = classId;
        this.viewModel = accountSettingsViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return AccountSettingsScreenKt.togglePersonalized(this.viewModel);
            case 1:
                return AccountSettingsScreenKt.invokeOnClose(this.viewModel);
            case 2:
                return AccountSettingsScreenKt.disablePersonalized(this.viewModel);
            // Any classId other than 0, 1 or 2 falls through to closePersonalized; an out-of-range
            // id is not rejected.
            default:
                return AccountSettingsScreenKt.closePersonalized(this.viewModel);
        }
    }
}
