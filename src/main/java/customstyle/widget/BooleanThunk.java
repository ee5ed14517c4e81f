/*
 * Holds two booleans and two untyped objects, and forwards them to one of three static handlers
 * chosen by an index. The objects are stored as Object and only cast to the handler's parameter
 * types inside invoke(), so a wrongly typed argument fails there and not at construction.
 */
package customstyle.widget;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import gallery.MediaStoreFile;
import zendario.velronix.VelroNixScreenKt;
import app.profile.UserProfileViewModel;
import app.profile.UserProfileScreenKt;

public final class BooleanThunk implements Function0 {
    // Selects which target invoke() forwards the flags and values to.
    public final int index;
    public final boolean secondFlag;
    public final Object data;
    public final boolean flag;
    public final Object target;

    /**
     * The arguments come in the order first flag, target, second flag, data, index. This differs
     * from the typed constructor below, which takes both flags first.
     */
    public BooleanThunk(boolean bl, Object object, boolean bl2, Object object2, int n) {
        this.index = n;
        this.flag = bl;
        this.secondFlag = bl2;
        this.target = object;
        this.data = object2;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                // Index 0 expects target to be a Function1 and data a MediaStoreFile. Index 1
                // instead casts both objects to Function0.
                return ReferenceImageWidgetKt.handleImageSelection(this.flag, this.secondFlag, (Function1)this.target, (MediaStoreFile)this.data);
            }
            case 1: {
                return VelroNixScreenKt.updateActionButtonState(this.flag, (Function0)this.target, this.secondFlag, (Function0)this.data);
            }
        }
        // Any index other than 0 or 1 is treated as the profile case: target must be a
        // UserProfileViewModel and data a MutableState.
        return UserProfileScreenKt.onMoreClick(this.flag, (UserProfileViewModel)this.target, this.secondFlag, (MutableState)this.data);
    }

    /**
     * This fixes the index at 0 and types target and data, so only the handleImageSelection path
     * can be built through it.
     */
    public BooleanThunk(boolean flag, boolean secondFlag, Function1 target, MediaStoreFile data) {
        this.index = 0;
        this.flag = flag;
        this.secondFlag = secondFlag;
        this.target = target;
        this.data = data;
    }
}
