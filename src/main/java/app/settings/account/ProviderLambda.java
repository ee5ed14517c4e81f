package app.settings.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback bound to one AccountSettingsViewModel; classId 0 to 2 pick specific
 * actions, and every other value calls closePersonalized.
 */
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
                AccountSettingsScreenKt.togglePersonalized(this.viewModel);
                return Unit.INSTANCE;
            case 1:
                AccountSettingsScreenKt.invokeOnClose(this.viewModel);
                return Unit.INSTANCE;
            case 2:
                AccountSettingsScreenKt.disablePersonalized(this.viewModel);
                return Unit.INSTANCE;
            default:
                AccountSettingsScreenKt.closePersonalized(this.viewModel);
                return Unit.INSTANCE;
        }
    }
}
