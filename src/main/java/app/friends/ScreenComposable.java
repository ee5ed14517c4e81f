/*
 * Captures sixteen values and replays them into a composable render function when invoked with a
 * Composer and an Integer. The values are pager and list state, several mutable flags, view
 * models, a PageData controller, a callback, a float progress holder, count and UI state. Two
 * constructors list the same fields in different orders. The first fixes selector 1 and leads to
 * FriendsScreenKt.renderPagerContent; the second fixes selector 0 and leads to
 * FriendsScreenKt.renderBrinoNex. Both calls get the fields in one fixed order whichever
 * constructor built the object, so only the selector tells them apart.
 */
package app.friends;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.home.HomeFeedViewModel;
import app.main.MainViewModel;
import app.brinonex.PageData;
import ui.pager.PagerScrollUtils;

public final class ScreenComposable implements Function2 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final PagerState pagerState;

    public final State listState;

    public final MutableState loading;

    public final MutableState refreshing;

    public final MutableState error;

    public final HomeFeedViewModel actions;

    public final PageData controller;

    public final Function1 callback;

    public final PagerScrollUtils viewModel;

    public final FriendsViewModel owner;

    public final MainViewModel resources;

    public final boolean enabled;

    public final State countState;

    public final MutableFloatState progress;

    public final MutableState dialogState;

    public final State uiState;

    /**
     * Parameters here follow the order in which the render functions take them, and this overload
     * sets selector 1.
     */
    public ScreenComposable(PagerState pagerState, State listState, MutableState loading, MutableState refreshing, MutableState error, HomeFeedViewModel actions, PageData controller, Function1 callback, PagerScrollUtils viewModel, FriendsViewModel owner, MainViewModel resources, boolean enabled, State countState, MutableFloatState progress, MutableState dialogState, State uiState) {
        this.selector = 1;
        this.pagerState = pagerState;
        this.listState = listState;
        this.loading = loading;
        this.refreshing = refreshing;
        this.error = error;
        this.actions = actions;
        this.controller = controller;
        this.callback = callback;
        this.viewModel = viewModel;
        this.owner = owner;
        this.resources = resources;
        this.enabled = enabled;
        this.countState = countState;
        this.progress = progress;
        this.dialogState = dialogState;
        this.uiState = uiState;
    }

    /**
     * This overload starts with the HomeFeedViewModel and PageData and sets selector 0. Several
     * parameters share the types State and MutableState. Swapping two of them at a call site still
     * compiles but binds, for example, the loading flag into the error field.
     */
    public ScreenComposable(HomeFeedViewModel actions, PageData controller, PagerState pagerState, Function1 callback, PagerScrollUtils viewModel, FriendsViewModel owner, MainViewModel resources, boolean enabled, State listState, MutableFloatState progress, MutableState loading, State countState, State uiState, MutableState refreshing, MutableState error, MutableState dialogState) {
        this.selector = 0;
        this.actions = actions;
        this.controller = controller;
        this.pagerState = pagerState;
        this.callback = callback;
        this.viewModel = viewModel;
        this.owner = owner;
        this.resources = resources;
        this.enabled = enabled;
        this.listState = listState;
        this.progress = progress;
        this.loading = loading;
        this.countState = countState;
        this.uiState = uiState;
        this.refreshing = refreshing;
        this.error = error;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        int i = this.selector;
        // The Composer cast happens before the switch, so both branches need a real Composer. The
        // Integer is unboxed inside each branch and passed last.
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                int intValue = ((Integer) changed).intValue();
                return FriendsScreenKt.renderBrinoNex(this.pagerState, this.listState, this.loading, this.refreshing, this.error, this.actions, this.controller, this.callback, this.viewModel, this.owner, this.resources, this.enabled, this.countState, this.progress, this.dialogState, this.uiState, composer, intValue);
            default:
                int intValue2 = ((Integer) changed).intValue();
                return FriendsScreenKt.renderPagerContent(this.pagerState, this.listState, this.loading, this.refreshing, this.error, this.actions, this.controller, this.callback, this.viewModel, this.owner, this.resources, this.enabled, this.countState, this.progress, this.dialogState, this.uiState, composer, intValue2);
        }
    }
}
