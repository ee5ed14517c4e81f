/*
 * Serves as a grid item lambda for three album-picker composables that need only the view model.
 * Invoke unpacks the scope, the composer and the integer, and then the case index chosen at
 * construction picks the composable.
 */
package album;

import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class GridItemDispatch implements Function3 {
    public final int caseIndex;
    public final AlbumPickerViewModel owner;

    public GridItemDispatch(AlbumPickerViewModel owner, int i) {
        this.caseIndex = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int caseIndex = this.caseIndex;
        LazyGridItemScope scope = (LazyGridItemScope) obj;
        Composer composer = (Composer) obj2;
        int it = ((Integer) obj3).intValue();
        // Indices other than 0 and 1 fall through to SelectImagePlaceholder. An out-of-range index
        // therefore still calls that function instead of failing.
        switch (caseIndex) {
            case 0:
                return AlbumPickerKt.PermissionSettingsItem(this.owner, scope, composer, it);
            case 1:
                return AlbumPickerKt.AlbumSelectMoreItem(this.owner, scope, composer, it);
            default:
                return AlbumPickerKt.SelectImagePlaceholder(this.owner, scope, composer, it);
        }
    }
}
