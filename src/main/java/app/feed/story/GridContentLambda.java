/*
 * Holds the captured arguments for one of two composable content builders and forwards them when
 * invoked with a Composer and an int. The constructor used fixes selector: the profile constructor
 * sets 1 and leads to UserProfileScreenKt.buildGridContent, while the single-feed constructor sets
 * 0 and leads to SingleFeedScreenKt.buildFeedContent. The fields are loosely typed so both
 * argument sets can share them, and invoke casts each one back to the type its constructor stored.
 */
package app.feed.story;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.ViewModel;

import com.callelor.moment.common.bean.push.MainRedDotCount;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.analytics2.ContentVisibilityTracker;
import app.bridge.SingleFeedInitParam;
import app.feedui.FeedUiConfig;
import app.media.dubbing.DubbingPlaybackViewModel;
import app.music.AppBootstrap;
import app.order.OrderItem;
import app.profile.OwnershipType;
import app.profile.UserProfileScreenKt;
import app.profile.UserProfileViewModel;
import app.brinonex.FeedsReportContext;

public final class GridContentLambda implements Function2 {
    /**
     * 0 selects the single-feed builder; any other value, including the 1 set by the profile
     * constructor, selects the profile builder.
     */
    public final int selector;
    /**
     * The field names fit only one use: in the single-feed case this field holds a
     * SingleFeedInitParam, not a grid state, and followState holds a FeedsReportContext.
     */
    public final Object gridState;
    public final State stateValue;
    public final Object followState;
    public final Object owner;
    public final ViewModel viewModel;
    public final Object item;
    public final Object listener;
    public final Object uiState;
    public final Object action;
    public final boolean showBadge;
    public final MutableState dialogState;
    public final Object holder;

    /**
     * Profile constructor: each argument is stored in its own field in declaration order, so any
     * change to the parameter order must be matched in the default branch of invoke.
     */
    public GridContentLambda(LazyGridState lazyGridState, State state, ContentVisibilityTracker contentVisibilityTracker, OwnershipType ownershipType, UserProfileViewModel userProfileViewModel, OrderItem orderItem, MainRedDotCount mainRedDotCount, State state2, Function0 function0, boolean z, MutableState mutableState, Density density) {
        this.selector = 1;
        this.gridState = lazyGridState;
        this.stateValue = state;
        this.followState = contentVisibilityTracker;
        this.owner = ownershipType;
        this.viewModel = userProfileViewModel;
        this.item = orderItem;
        this.listener = mainRedDotCount;
        this.uiState = state2;
        this.action = function0;
        this.showBadge = z;
        this.dialogState = mutableState;
        this.holder = density;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.selector) {
            case 0:
                SingleFeedInitParam singleFeedInitParam = (SingleFeedInitParam) this.gridState;
                FeedsReportContext feedsReportContext = (FeedsReportContext) this.followState;
                AppBootstrap appBootstrap = (AppBootstrap) this.owner;
                DubbingPlaybackViewModel dubbingPlaybackViewModel = (DubbingPlaybackViewModel) this.viewModel;
                FeedUiConfig feedUiConfig = (FeedUiConfig) this.item;
                SingleFeedActionListener singleFeedActionListener = (SingleFeedActionListener) this.listener;
                SingleFeedViewModel singleFeedViewModel = (SingleFeedViewModel) this.uiState;
                // In the single-feed case, action and holder both carry MutableState values, taken
                // from the last two constructor arguments.
                MutableState mutableState = (MutableState) this.action;
                MutableState mutableState2 = (MutableState) this.holder;
                Composer composer = (Composer) p1;
                int iIntValue = ((Integer) p2).intValue();
                // Arguments are passed in the order the single-feed constructor received them, so
                // its three MutableState values reach the builder as dialogState, action and
                // holder.
                return SingleFeedScreenKt.buildFeedContent(singleFeedInitParam, feedsReportContext, appBootstrap, dubbingPlaybackViewModel, feedUiConfig, singleFeedActionListener, singleFeedViewModel, this.showBadge, this.stateValue, this.dialogState, mutableState, mutableState2, composer, iIntValue);
            default:
                // p1 must be the Composer and p2 a boxed Integer; any other types fail these casts
                // with ClassCastException.
                return UserProfileScreenKt.buildGridContent((LazyGridState) this.gridState, this.stateValue, (ContentVisibilityTracker) this.followState, (OwnershipType) this.owner, (UserProfileViewModel) this.viewModel, (OrderItem) this.item, (MainRedDotCount) this.listener, (State) this.uiState, (Function0) this.action, this.showBadge, this.dialogState, (Density) this.holder, (Composer) p1, ((Integer) p2).intValue());
        }
    }

    /**
     * Single-feed constructor: the profile-only roles are not used here, so every field is reused;
     * for example, feedUiConfig is kept in item and singleFeedViewModel in uiState.
     */
    public GridContentLambda(SingleFeedInitParam singleFeedInitParam, FeedsReportContext feedsReportContext, AppBootstrap appBootstrap, DubbingPlaybackViewModel dubbingPlaybackViewModel, FeedUiConfig feedUiConfig, SingleFeedActionListener singleFeedActionListener, SingleFeedViewModel singleFeedViewModel, boolean z, State state, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.selector = 0;
        this.gridState = singleFeedInitParam;
        this.followState = feedsReportContext;
        this.owner = appBootstrap;
        this.viewModel = dubbingPlaybackViewModel;
        this.item = feedUiConfig;
        this.listener = singleFeedActionListener;
        this.uiState = singleFeedViewModel;
        this.showBadge = z;
        this.stateValue = state;
        this.dialogState = mutableState;
        this.action = mutableState2;
        this.holder = mutableState3;
    }
}
