/*
 * No-argument function that holds one LazyListState and, on each call, passes it to one of
 * eighteen list helpers chosen by classId. The helper's result is returned as is. Nothing is
 * cached here, so every invoke calls the helper again.
 */
package app.listeners;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.jvm.functions.Function0;

import app.aichat.AiChatCardKt;
import app.aichat.ScrollStateCollector2;
import app.dubbing.voice.RemainingItemsWatcher;
import app.search.LoadMoreScrollCoroutine;
import app.search.SearchScreenKt;
import app.tabs.RemainingItemsCollector;
import app.topic.LoadMoreTrigger;
import app.topic.VisibleIndexTracker;
import app.points.detailcard.PointListEndCollector;
import app.ui.fade.FadingEdgesKt;
import album.widget.AlbumUiState;
import chat.ui.ChatMessageListKt;
import comment.ui.CommentOverlayKt;
import comment.ui.ScrollIndexObserver;
import creator.album.ScrollStateCollector;
import notification.LoadMoreWatcher;

public final class LazyListStateFunction implements Function0 {
    /**
     * Chooses the helper. It is fixed per instance by the constructor.
     */
    public final int classId;
    /**
     * The list state handed to whichever helper classId selects.
     */
    public final LazyListState listState;

    public LazyListStateFunction(LazyListState lazyListState, int i) {
        this.classId = i;
        this.listState = lazyListState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Values 0 through 16 each map to their own case. Example: 12 calls
        // LoadMoreScrollCoroutine.getLoadProgress and 7 calls
        // RemainingItemsCollector.remainingItems.
        switch (this.classId) {
            case 0:
                return AccountSettingsNavigationArgs.countVisibleItems(this.listState);
            case 1:
                return RemainingItemsWatcher.remainingItems(this.listState);
            case 2:
                return ChatMessageListKt.isScrolledPastTop(this.listState);
            case 3:
                return AiChatCardKt.visibleItemRange(this.listState);
            case 4:
                return ScrollStateCollector2.layoutInfoOf(this.listState);
            case 5:
                return AlbumUiState.countSelectedItems(this.listState);
            case 6:
                return ScrollStateCollector.isScrolling(this.listState);
            case 7:
                return RemainingItemsCollector.remainingItems(this.listState);
            case 8:
                return ScrollIndexObserver.lastVisibleAndTotal(this.listState);
            case 9:
                return CommentOverlayKt.isListAtTop(this.listState);
            case 10:
                return LoadMoreWatcher.countRemainingItems(this.listState);
            case 11:
                return SearchScreenKt.isScrolling(this.listState);
            case 12:
                return LoadMoreScrollCoroutine.getLoadProgress(this.listState);
            case 13:
                return LoadMoreTrigger.isNearEnd(this.listState);
            case 14:
                return VisibleIndexTracker.visibleIndices(this.listState);
            case 15:
                return PointListEndCollector.remainingItemCount(this.listState);
            case 16:
                return FadingEdgesKt.isScrolledToStart(this.listState);
            // Any classId outside 0 to 16, for example 17 or -1, falls through to
            // isLastItemFullyVisible.
            default:
                return FadingEdgesKt.isLastItemFullyVisible(this.listState);
        }
    }
}
