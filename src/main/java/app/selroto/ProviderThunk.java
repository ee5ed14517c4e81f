/*
 * A no-argument Kotlin function that forwards its captured view model to one of three
 * SelroToScreenKt functions and returns that function's result. The type fixed at construction
 * picks the function: 0 sets the camera page type, 1 tries to navigate out.
 */
package app.selroto;

import kotlin.jvm.functions.Function0;

public final class ProviderThunk implements Function0 {
    public final SelroToViewModel source;
    public final int type;

    public ProviderThunk(SelroToViewModel source, int type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return SelroToScreenKt.setCameraPageType(source);
            case 1:
                return SelroToScreenKt.tryNavigateOut(source);
            // Every type other than 0 or 1 sets the album page type.
            default:
                return SelroToScreenKt.setAlbumPageType(source);
        }
    }
}
