package app.zendario.imagestate;

import kotlin.jvm.functions.Function0;

/**
 * Defers one ModifyRoleViewModel action until invoked. Any variant above 2 runs buildRoleSummary.
 */
public final class DeferredAction implements Function0 {
    public final ModifyRoleViewModel viewModel;
    public final int variant;

    public DeferredAction(ModifyRoleViewModel modifyRoleViewModel, int i) {
        this.variant = i;
        this.viewModel = modifyRoleViewModel;
    }

    @Override
    public final Object invoke() {
        // Returns whatever the chosen function returns, not necessarily Unit.
        switch (this.variant) {
            case 0:
                return ModifyRoleUtilsKt.collectRoleFields$lambda$7$lambda$6(this.viewModel);
            case 1:
                return ModifyRoleUtilsKt.collectRoleSelection$lambda$4$lambda$3(this.viewModel);
            case 2:
                return ModifyRoleHelpersKt.buildRoleDraft$lambda$2(this.viewModel);
            default:
                return ModifyRoleHelpersKt.buildRoleSummary$lambda$2(this.viewModel);
        }
    }
}
