/*
 * A no-argument Kotlin function that runs one of six CreatorAlbumScreenKt actions on its captured
 * CreatorAlbumViewModel, picked by the type fixed at construction, and returns the action's
 * result.
 */
package creator.album;

import kotlin.jvm.functions.Function0;

public final class RouteThunk implements Function0 {
    public final int type;
    public final CreatorAlbumViewModel owner;

    public RouteThunk(CreatorAlbumViewModel creatorAlbumViewModel, int type) {
        this.type = type;
        this.owner = creatorAlbumViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return CreatorAlbumScreenKt.onHandlePartialPermission(this.owner);
            case 1:
                return CreatorAlbumScreenKt.onDisposeCleanup(this.owner);
            case 2:
                return CreatorAlbumScreenKt.onJumpToSettings(this.owner);
            case 3:
                return CreatorAlbumScreenKt.onPartialPermission(this.owner);
            case 4:
                return CreatorAlbumScreenKt.onRetryLoad(this.owner);
            // Runs for type 5 and for every other value outside 0 to 4, negatives included.
            default:
                return CreatorAlbumScreenKt.onLoadMoreImages(this.owner);
        }
    }
}
