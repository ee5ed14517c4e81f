/*
 * Binds a DraftViewModel to one of three DraftScreenKt actions so it can be passed as a Function0.
 * Index 0 calls reloadDrafts, 1 calls loadMoreIfIdle, and any other value calls retryLoad.
 */
package com.callelor.moment.home.page.draft;

import kotlin.jvm.functions.Function0;

public final class DraftIndexedFunction implements Function0 {
    public final int index;
    public final DraftViewModel target;

    public DraftIndexedFunction(DraftViewModel draftViewModel, int i) {
        this.index = i;
        this.target = draftViewModel;
    }

    @Override
    public final Object invoke() {
        DraftViewModel draftViewModel = this.target;
        switch (this.index) {
            case 0:
                return DraftScreenKt.reloadDrafts(draftViewModel);
            case 1:
                return DraftScreenKt.loadMoreIfIdle(draftViewModel);
            // Index 2 and every other unlisted value, including negatives, run retryLoad.
            default:
                return DraftScreenKt.retryLoad(draftViewModel);
        }
    }
}
