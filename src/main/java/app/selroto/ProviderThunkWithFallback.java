/*
 * A no-argument Kotlin function that passes its captured view model and fallback function to one
 * of two SelroToScreenKt navigation calls, picked by the type fixed at construction, and returns
 * that call's result.
 */
package app.selroto;

import kotlin.jvm.functions.Function0;

public final class ProviderThunkWithFallback implements Function0 {
    public final Function0 fallback;
    public final SelroToViewModel source;
    public final int type;

    public ProviderThunkWithFallback(SelroToViewModel source, Function0 fallback, int type) {
        this.type = type;
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return SelroToScreenKt.navigateToTextMode(source, fallback);
            // Every type other than 0, not just 1, routes to navigateToMeme.
            default:
                return SelroToScreenKt.navigateToMeme(source, fallback);
        }
    }
}
