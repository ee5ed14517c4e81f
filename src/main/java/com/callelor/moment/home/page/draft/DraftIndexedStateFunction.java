/*
 * Zero-argument function that computes one value from a LazyGridState, with the computation chosen
 * by an index fixed at construction. Indexes 0 through 11 each call a different observer or
 * collector, and every other value falls to GridVisibleItemsCollector.visibleItemsOf. An instance
 * keeps only the grid and the index, so each invoke reads the grid's state at that moment rather
 * than a stored result. Renumbering or inserting a case changes what every instance built with an
 * affected index returns.
 */
package com.callelor.moment.home.page.draft;

import androidx.compose.foundation.lazy.grid.LazyGridState;

import app.quatevik.LastVisibleGridItemObserver;
import app.quatevik.ScrollStateObserver;
import app.profile.NearEndScrollLambda;
import app.profile.TopScrollOffsetLambda;
import app.profile.UserProfileScreenKt;
import app.topic2.LoadMoreObserver;
import app.topic2.VisibleItemsObserver;
import album.AlbumGridStateObserver;
import album.AlbumGridScrollObserver;
import creator.album.FirstVisibleItemCollector;
import creator.album.LoadMoreCollector;
import app.profile.GridVisibleItemsCollector;

import kotlin.jvm.functions.Function0;

public final class DraftIndexedStateFunction implements Function0 {
    /**
     * Set once in the constructor and never range-checked, so an out-of-range value silently
     * selects the default branch.
     */
    public final int index;
    public final LazyGridState gridState;

    public DraftIndexedStateFunction(LazyGridState lazyGridState, int i) {
        this.index = i;
        this.gridState = lazyGridState;
    }

    @Override
    public final Object invoke() {
        // Read once so that every branch is handed the same grid reference.
        LazyGridState lazyGridState = this.gridState;
        switch (this.index) {
            case 0:
                return PageCountCollector.pageCounts(lazyGridState);
            case 1:
                return LastVisibleGridItemObserver.lastVisibleIndex(lazyGridState);
            case 2:
                return ScrollStateObserver.isScrolling(lazyGridState);
            case 3:
                return AlbumGridStateObserver.derivedValue(lazyGridState);
            case 4:
                return AlbumGridScrollObserver.derivedValue(lazyGridState);
            case 5:
                return FirstVisibleItemCollector.firstVisiblePosition(lazyGridState);
            case 6:
                return LoadMoreCollector.isNearEnd(lazyGridState);
            case 7:
                return VisibleItemsObserver.visibleItemIndices(lazyGridState);
            case 8:
                return LoadMoreObserver.isNearEnd(lazyGridState);
            case 9:
                return UserProfileScreenKt.canScroll(lazyGridState);
            case 10:
                return NearEndScrollLambda.isNearEnd(lazyGridState);
            case 11:
                return TopScrollOffsetLambda.getTopScrollOffset(lazyGridState);
            // Reached for index 12 and for any unlisted value, including negatives.
            default:
                return GridVisibleItemsCollector.visibleItemsOf(lazyGridState);
        }
    }
}
