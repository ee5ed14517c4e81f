/*
 * Zero-argument callback bound to a HomeFeedViewModel whose mode selects one of seven actions.
 * Modes 0 through 5 call HomeScreenKt helpers: counter increment, pull-refresh triggered, story
 * state reset, empty action, pull-refresh started and loading-flag reset. Any other mode calls
 * HomeFeedViewModel.createPreFetchHelper. Each call receives only the view model, and its result
 * is returned unchanged.
 */
package app.home;

import kotlin.jvm.functions.Function0;

public final class DispatchThunk implements Function0 {
    public final int mode;
    public final HomeFeedViewModel viewModel;
    public DispatchThunk(HomeFeedViewModel homeFeedViewModel, int i) {
        this.mode = i;
        this.viewModel = homeFeedViewModel;
    }
    @Override
    public final Object invoke() {
        Object createPreFetchHelper;
        switch (this.mode) {
            case 0:
                createPreFetchHelper = HomeScreenKt.incrementCounter(this.viewModel);
                break;
            case 1:
                createPreFetchHelper = HomeScreenKt.onPullRefreshTriggered(this.viewModel);
                break;
            case 2:
                createPreFetchHelper = HomeScreenKt.resetStoryState(this.viewModel);
                break;
            case 3:
                createPreFetchHelper = HomeScreenKt.emptyAction(this.viewModel);
                break;
            case 4:
                createPreFetchHelper = HomeScreenKt.onPullRefreshStarted(this.viewModel);
                break;
            case 5:
                createPreFetchHelper = HomeScreenKt.resetLoadingFlags(this.viewModel);
                break;
            // Any mode outside 0 to 5, such as 6 or -1, lands here.
            default:
                createPreFetchHelper = HomeFeedViewModel.createPreFetchHelper(this.viewModel);
                break;
        }
        return createPreFetchHelper;
    }
}
