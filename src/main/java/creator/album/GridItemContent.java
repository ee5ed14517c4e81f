/*
 * A three-argument lazy-grid item lambda. It casts its scope, composer and flags and forwards
 * them, after the captured padding and state, to CreatorAlbumScreenKt.spacerItem. It returns that
 * call's result.
 */
package creator.album;

import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function3;

public final class GridItemContent implements Function3 {
    public final float padding;
    public final MutableState state;

    public GridItemContent(MutableState mutableState, float padding) {
        this.padding = padding;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object flagsArg) {

        LazyGridItemScope lazyGridItemScope = (LazyGridItemScope) scopeArg;

        Composer composer = (Composer) composerArg;

        // flagsArg must be a non-null Integer; it is unboxed here, so null would throw
        // NullPointerException.
        int intValue = ((Integer) flagsArg).intValue();

        return CreatorAlbumScreenKt.spacerItem(this.padding, this.state, lazyGridItemScope, composer, intValue);
    }
}
