/*
 * Turns an Integer page index into a call that builds pager content from nine captured objects.
 * These are the pager state, scroll utilities, a coroutine scope, a mutable state, the friends and
 * home view models, two State holders and a profile view model. The two constructors take the same
 * nine types in different orders and differ only in the selector they fix. So the order a caller
 * uses decides whether FriendsScreenKt.createPageContent or HomeScreenKt.createTabContentArgs
 * runs. Both targets get the fields in one fixed order, with the index last.
 */
package app.friends;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import app.home.HomeFeedViewModel;
import app.home.HomeScreenKt;
import app.profile.UserProfileViewModel;
import ui.pager.PagerScrollUtils;

public final class PagerContentLambda implements Function1 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final PagerState pagerState;

    public final PagerScrollUtils viewModel;

    public final CoroutineScope scope;

    public final MutableState state;

    public final FriendsViewModel owner;

    public final State followingState;

    public final State followerState;

    public final UserProfileViewModel resolver;

    public final HomeFeedViewModel actions;

    /**
     * Putting HomeFeedViewModel before FriendsViewModel fixes selector 1. Each argument still
     * lands in the field of its own type, so stored values do not depend on the order.
     */
    public PagerContentLambda(PagerState pagerState, PagerScrollUtils pagerScrollUtils, CoroutineScope coroutineScope, MutableState mutableState, HomeFeedViewModel homeFeedViewModel, State followingState, State followerState, UserProfileViewModel userProfileViewModel, FriendsViewModel friendsViewModel) {
        this.selector = 1;
        this.pagerState = pagerState;
        this.viewModel = pagerScrollUtils;
        this.scope = coroutineScope;
        this.state = mutableState;
        this.actions = homeFeedViewModel;
        // Both State parameters share one type, so swapping them at a call site compiles but binds
        // the wrong holders.
        this.followingState = followingState;
        this.followerState = followerState;
        this.resolver = userProfileViewModel;
        this.owner = friendsViewModel;
    }

    /**
     * Putting FriendsViewModel before HomeFeedViewModel fixes selector 0.
     */
    public PagerContentLambda(PagerState pagerState, PagerScrollUtils pagerScrollUtils, CoroutineScope coroutineScope, MutableState mutableState, FriendsViewModel friendsViewModel, State followingState, State followerState, UserProfileViewModel userProfileViewModel, HomeFeedViewModel homeFeedViewModel) {
        this.selector = 0;
        this.pagerState = pagerState;
        this.viewModel = pagerScrollUtils;
        this.scope = coroutineScope;
        this.state = mutableState;
        this.owner = friendsViewModel;
        this.followingState = followingState;
        this.followerState = followerState;
        this.resolver = userProfileViewModel;
        this.actions = homeFeedViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.selector;
        // The index is unboxed before dispatch, so a null argument throws before either target
        // runs.
        int intValue = ((Integer) obj).intValue();
        switch (i) {
            case 0:
                return FriendsScreenKt.createPageContent(this.pagerState, this.viewModel, this.scope, this.state, this.owner, this.followingState, this.followerState, this.resolver, this.actions, intValue);
            default:
                return HomeScreenKt.createTabContentArgs(this.pagerState, this.viewModel, this.scope, this.state, this.owner, this.followingState, this.followerState, this.resolver, this.actions, intValue);
        }
    }
}
