/*
 * Exposes ten album-picker actions as no-argument callbacks on a shared view model. Each instance
 * binds the view model and a case index, and invoke calls the matching top-level function and
 * returns its result.
 */
package album;

import kotlin.jvm.functions.Function0;

public final class ThunkDispatch implements Function0 {
    public final int caseIndex;
    public final AlbumPickerViewModel owner;

    public ThunkDispatch(AlbumPickerViewModel owner, int i) {
        this.caseIndex = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Indices 0 to 8 map one-to-one. Index 9 and any other unmatched value, such as -1 or 12,
        // call loadNextPage.
        switch (this.caseIndex) {
            case 0:
                return AlbumPickerKt.reloadAlbums(this.owner);
            case 1:
                return AlbumPickerKt.onAlbumRefresh(this.owner);
            case 2:
                return AlbumPickerKt.loadMoreImages(this.owner);
            case 3:
                return AlbumPickerKt.onSelectMoreClick(this.owner);
            case 4:
                return AlbumPickerKt.openStorageSettings(this.owner);
            case 5:
                return AlbumPickerKt.resetBlockingState(this.owner);
            case 6:
                return AlbumPickerKt.requestStoragePermission(this.owner);
            case 7:
                return AlbumPickerKt.openStorageSettingsFromCell(this.owner);
            case 8:
                return AlbumPickerKt.onSelectImageClick(this.owner);
            default:
                return AlbumPickerKt.loadNextPage(this.owner);
        }
    }
}
