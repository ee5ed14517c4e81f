/*
 * Defers a card click. Kind 0 calls onMoreClick and every other kind calls onNextStoryClick. Both
 * get the same six captured values in the same order, so changing the kind changes only the
 * target.
 */
package app.story.feed;

import kotlin.jvm.functions.Function0;

import app.brinonex.BrinoNexConfig;
import app.brinonex.BrinoNexItem;

/**
 * Field names do not match their contents: source holds the view model and store holds the
 * BrinoNexConfig.
 */
public final class ItemTextThunk implements Function0 {
    public final int kind;
    public final BrinoNexCardViewModel source;
    public final String name;
    public final BrinoNexConfig store;
    public final BrinoNexItem item;
    public final String title;
    public final String subtitle;

    /**
     * Kind is the last parameter, and the two strings just before it become title and subtitle in
     * that order.
     */
    public ItemTextThunk(BrinoNexCardViewModel brinoNexCardViewModel, String str, BrinoNexConfig brinoNexConfig, BrinoNexItem brinoNexItem, String str2, String str3, int i) {
        this.kind = i;
        this.source = brinoNexCardViewModel;
        this.name = str;
        this.store = brinoNexConfig;
        this.item = brinoNexItem;
        this.title = str2;
        this.subtitle = str3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The fields are copied to locals once, so both branches pass view model, name, config,
        // item, title and subtitle in one fixed order.
        int i = this.kind;
        String str = this.title;
        String str2 = this.subtitle;
        BrinoNexCardViewModel brinoNexCardViewModel = this.source;
        String str3 = this.name;
        BrinoNexConfig brinoNexConfig = this.store;
        BrinoNexItem brinoNexItem = this.item;
        switch (i) {
            case 0:
                return BrinoNexCardKt.onMoreClick(brinoNexCardViewModel, str3, brinoNexConfig, brinoNexItem, str, str2);
            default:
                return BrinoNexCardKt.onNextStoryClick(brinoNexCardViewModel, str3, brinoNexConfig, brinoNexItem, str, str2);
        }
    }
}
