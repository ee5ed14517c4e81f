/*
 * Routes a four-integer size callback to one of four layout handlers on the album picker, creator
 * album and avatar crop screens. It passes along a bound Density and two MutableState holders, and
 * the case index fixed at construction picks the handler.
 */
package album;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

import app.avatar.AvatarCropScreenKt;

import creator.album.CreatorAlbumScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class DensityStateDispatch implements Function4 {
    public final int caseIndex;
    public final Density density;
    public final MutableState state;
    public final MutableState offsetState;

    public DensityStateDispatch(Density density, MutableState state, MutableState offsetState, int i) {
        this.caseIndex = i;
        this.density = density;
        this.state = state;
        this.offsetState = offsetState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // All four arguments are unboxed before the switch. Every case, the default included,
        // therefore needs four non-null Integers, or the call throws.
        int caseIndex = this.caseIndex;
        int width = ((Integer) obj).intValue();
        int height = ((Integer) obj2).intValue();
        int aspectRatio = ((Integer) obj3).intValue();
        int bottomNavHeight = ((Integer) obj4).intValue();
        switch (caseIndex) {
            case 0:
                return AlbumPickerKt.updateGridSize(this.density, this.state, this.offsetState, width, height, aspectRatio, bottomNavHeight);
            case 1:
                return CreatorAlbumScreenKt.onGridSizeChanged(this.density, this.state, this.offsetState, width, height, aspectRatio, bottomNavHeight);
            case 2:
                return CreatorAlbumScreenKt.onScreenSizeChanged(this.density, this.state, this.offsetState, width, height, aspectRatio, bottomNavHeight);
            default:
                // Any index above 2 lands here. The result of updateScreenHeight is not passed on,
                // and Unit is returned instead.
                AvatarCropScreenKt.updateScreenHeight(this.density, this.state, this.offsetState, width, height, aspectRatio, bottomNavHeight);
                return Unit.INSTANCE;
        }
    }
}
