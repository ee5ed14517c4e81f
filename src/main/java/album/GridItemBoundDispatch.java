/*
 * Wraps two camera-cell composables as one three-argument grid item lambda. The view model and a
 * SectionState are bound at construction, and each call forwards the grid scope, the composer and
 * the integer.
 */
package album;

import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;

import section.SectionState;

import kotlin.jvm.functions.Function3;

public final class GridItemBoundDispatch implements Function3 {
    public final int caseIndex;
    public final AlbumPickerViewModel owner;
    public final SectionState item;

    public GridItemBoundDispatch(AlbumPickerViewModel owner, SectionState item, int i) {
        this.caseIndex = i;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int caseIndex = this.caseIndex;
        LazyGridItemScope scope = (LazyGridItemScope) obj;
        Composer composer = (Composer) obj2;
        int it = ((Integer) obj3).intValue();
        // Only index 0 selects CameraItemCell. Every other value, negatives included, selects
        // CameraItemCellAlt.
        switch (caseIndex) {
            case 0:
                return AlbumPickerKt.CameraItemCell(this.owner, this.item, scope, composer, it);
            default:
                return AlbumPickerKt.CameraItemCellAlt(this.owner, this.item, scope, composer, it);
        }
    }
}
