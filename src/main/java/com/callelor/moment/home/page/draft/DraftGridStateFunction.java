/*
 * Zero-argument function that reads visible ids from a grid. Index 0 calls
 * VisibleProjectIdsCollector.visibleProjectIds and any other index calls
 * VisibleStoryIdsLambda.visibleStoryIds, each given the LazyGridState and State fixed at
 * construction.
 */
package com.callelor.moment.home.page.draft;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.State;

import app.profile.VisibleStoryIdsLambda;

import kotlin.jvm.functions.Function0;

public final class DraftGridStateFunction implements Function0 {
    public final int index;
    public final LazyGridState gridState;
    public final State state;

    public DraftGridStateFunction(LazyGridState lazyGridState, State state, int i) {
        this.index = i;
        this.gridState = lazyGridState;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                LazyGridState lazyGridState = this.gridState;
                return VisibleProjectIdsCollector.visibleProjectIds(lazyGridState, this.state);
            // Every index except 0 ends up here, so a new kind of lookup needs its own case above
            // this one.
            default:
                LazyGridState lazyGridState2 = this.gridState;
                return VisibleStoryIdsLambda.visibleStoryIds(lazyGridState2, this.state);
        }
    }
}
