/*
 * Adapts four album-picker callbacks to a single-argument function. The constructor binds the view
 * model, a context and a case index. Each invoke passes its argument to the callback that index
 * selects and returns that callback's result.
 */
package album;

import android.content.Context;

import gallery.AlbumFolder;

import kotlin.jvm.functions.Function1;

public final class ContextActionFunction implements Function1 {
    public final int caseIndex;
    public final AlbumPickerViewModel owner;
    public final Context context;

    public ContextActionFunction(AlbumPickerViewModel owner, Context context, int i) {
        this.caseIndex = i;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        // Index 0 and index 2 expect a Boolean, and index 1 expects an AlbumFolder. Any other
        // index, such as 7, reaches selectFolder, so obj must then be an AlbumFolder.
        switch (this.caseIndex) {
            case 0:
                boolean isGranted = ((Boolean) obj).booleanValue();
                return AlbumPickerKt.onPermissionResult(this.owner, this.context, isGranted);
            case 1:
                AlbumFolder it = (AlbumFolder) obj;
                return AlbumPickerKt.refreshFolder(this.owner, this.context, it);
            case 2:
                boolean isGranted2 = ((Boolean) obj).booleanValue();
                return AlbumPickerKt.onPermissionGranted(this.owner, this.context, isGranted2);
            default:
                AlbumFolder it2 = (AlbumFolder) obj;
                return AlbumPickerKt.selectFolder(this.owner, this.context, it2);
        }
    }
}
