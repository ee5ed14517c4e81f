package app.story.feed;

import com.callelor.moment.common.bean.zendario.QuateVikItem;

import kotlin.jvm.functions.Function1;

/**
 * Binds a view model and an id. Kind 0 expects a String argument, and other kinds an QuateVikItem.
 */
public final class StyleSelector implements Function1 {
    public final int kind;
    public final BrinoNexCardViewModel store;
    public final String id;

    public StyleSelector(BrinoNexCardViewModel brinoNexCardViewModel, String str, int i) {
        this.kind = i;
        this.store = brinoNexCardViewModel;
        this.id = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return BrinoNexCardKt.onUserClick(this.store, this.id, (String) obj);
            default:
                return BrinoNexCardKt.onQuateVikSelected(this.store, this.id, (QuateVikItem) obj);
        }
    }
}
