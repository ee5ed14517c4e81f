/*
 * A no-argument click handler. When invoked, it passes its captured PageTracker, parameter map and
 * fallback function to one of four CreatorAlbumScreenKt click functions, picked by the type fixed
 * at construction. It returns that function's result.
 */
package creator.album;

import app.analytics2.PageTracker;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class ParamThunk implements Function0 {
    public final Function0 fallback;
    /**
     * Raw Map passed through as given; this class neither reads nor changes it.
     */
    public final Map params;
    public final PageTracker source;
    public final int type;

    public ParamThunk(PageTracker source, Map map, Function0 fallback, int type) {
        this.type = type;
        this.source = source;
        this.params = map;
        this.fallback = fallback;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                Map map = this.params;
                Function0 function0 = this.fallback;
                return CreatorAlbumScreenKt.onCameraCellClick(this.source, map, function0);
            case 1:
                Map map2 = this.params;
                Function0 function02 = this.fallback;
                return CreatorAlbumScreenKt.onCameraClick(this.source, map2, function02);
            case 2:
                Map map3 = this.params;
                Function0 function03 = this.fallback;
                return CreatorAlbumScreenKt.onMemeClick(this.source, map3, function03);
            // Every type other than 0, 1 or 2 calls onTextModeClick.
            default:
                Map map4 = this.params;
                Function0 function04 = this.fallback;
                return CreatorAlbumScreenKt.onTextModeClick(this.source, map4, function04);
        }
    }
}
