/*
 * Adapts a one-argument callback onto the captured view model. Kind 0 treats the argument as a
 * String for ModifyRoleImagesKt.setRoleName, and any other kind treats it as ImageData for
 * onImageClicked. An argument of another type throws ClassCastException.
 */
package app.zendario.imagestate;

import com.callelor.moment.home.page.data.ImageData;

import kotlin.jvm.functions.Function1;

public final class ItemClickLambda implements Function1 {
    public final int kind;

    public final ModifyRoleViewModel state;

    public ItemClickLambda(ModifyRoleViewModel state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0:
                return ModifyRoleImagesKt.setRoleName(state, (String) p0);
            default:
                return ModifyRoleImagesKt.onImageClicked(state, (ImageData) p0);
        }
    }
}
