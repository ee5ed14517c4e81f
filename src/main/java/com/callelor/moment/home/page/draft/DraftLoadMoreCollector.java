/*
 * Collects pairs of item counts and asks the DraftViewModel for the next page when fewer than 5
 * items remain. This happens only if more drafts exist and no page load or refresh is under way. A
 * message with both counts is logged before each request.
 */
package com.callelor.moment.home.page.draft;

import androidx.compose.runtime.State;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import logging.AppLogger;

public final class DraftLoadMoreCollector implements FlowCollector {
    public final DraftViewModel viewModel;
    public final State remainingState;
    public final State loadingState;
    public final State errorState;
    public final State emptyState;

    public DraftLoadMoreCollector(DraftViewModel draftViewModel, State state, State state2, State state3, State state4) {
        this.viewModel = draftViewModel;
        this.remainingState = state;
        this.loadingState = state2;
        this.errorState = state3;
        this.emptyState = state4;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The pair holds remaining items first and total items second, as the log message labels
        // them. Both are read through Number, so any boxed numeric type works.
        Pair pair = (Pair) obj;
        int iIntValue = ((Number) pair.component1()).intValue();
        int iIntValue2 = ((Number) pair.component2()).intValue();
        State state = this.remainingState;
        State state2 = this.loadingState;
        State state3 = this.errorState;
        State state4 = this.emptyState;
        // All five checks must pass. For example, remaining 3 with more drafts and nothing loading
        // triggers a request, but remaining 5 never does because the test is strictly below 5. The
        // loading and refreshing checks stop a second request from starting while one is pending.
        if (iIntValue < 5 && DraftScreenKt.hasMoreDrafts(state) && !DraftScreenKt.isLoadingNextDraftPage(state2) && !DraftScreenKt.draftUiState(state3).isLoadingPage() && !DraftScreenKt.isDraftRefreshing(state4)) {
            AppLogger appLogger = AppLogger.INSTANCE;
            String string = android.support.v4.media.StringJoins.joinNumbers(iIntValue, iIntValue2, "Auto-triggering loadMore, remainingItems: ", ", totalItems: ", ", threshold: 5");
            appLogger.getClass();
            AppLogger.log("DraftScreen", string);
            this.viewModel.loadNextPage();
        }
        return Unit.INSTANCE;
    }
}
