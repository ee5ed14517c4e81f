/*
 * Wraps one CustomStyleViewModel into a no-argument callback that runs one of eight view-model
 * actions on invoke. The actions range from marking the style edited and regenerating the cover to
 * handling storage or album permission results.
 */
package zendario.customstyle.flow;

import kotlin.jvm.functions.Function0;

public final class ViewModelThunk implements Function0 {
    public final int kind;
    public final CustomStyleViewModel owner;

    public ViewModelThunk(CustomStyleViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CustomStyleScreenKt.markStyleEdited(owner);
            case 1:
                return CustomStyleScreenKt.regenerateCover(owner);
            case 2:
                return CustomStyleScreenKt.resetUploadState(owner);
            case 3:
                return CustomStyleScreenKt.loadFolders(owner);
            case 4:
                return CustomStyleScreenKt.onFailedImages(owner);
            case 5:
                return CustomStyleScreenKt.trackFirstRound(owner);
            case 6:
                return CustomStyleViewModel.onStoragePermissionGranted(owner);
            // Kind 7 and any kind the switch does not list run the album-permission-denied
            // handler.
            default:
                return CustomStyleViewModel.onAlbumPermissionDenied(owner);
        }
    }
}
