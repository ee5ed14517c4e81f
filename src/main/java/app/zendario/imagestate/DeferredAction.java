/*
 * Delays one of four lookups on a ModifyRoleViewModel until invoked and returns that lookup's own
 * result. Variants 0, 1 and 2 pick typedRoleName, roleImageSource and chosenRoleImage, and any
 * other value picks savedRoleImages.
 */
package app.zendario.imagestate;

import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    public final ModifyRoleViewModel viewModel;
    public final int variant;

    public DeferredAction(ModifyRoleViewModel modifyRoleViewModel, int i) {
        this.variant = i;
        this.viewModel = modifyRoleViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ModifyRoleUtilsKt.typedRoleName(this.viewModel);
            case 1:
                return ModifyRoleUtilsKt.roleImageSource(this.viewModel);
            case 2:
                return ModifyRoleHelpersKt.chosenRoleImage(this.viewModel);
            default:
                return ModifyRoleHelpersKt.savedRoleImages(this.viewModel);
        }
    }
}
