/*
 * Collects thirty unrelated one-argument callbacks into a single Kotlin Function1: cases 0 to 28
 * plus the default. The type fixed at construction picks the target. invoke casts its argument to
 * the type that target expects and returns the target's result. The expected argument type differs
 * by case: span scopes, grid or list scopes, boxed Integer indices for key functions,
 * FollowTabData, BaseUserInfo, Offset, String, AuthorInfo, FeedLayoutParam, Dp, SelectableItem or
 * ReportItem. An argument of any other runtime type throws ClassCastException.
 */
package creator.album;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.unit.Dp;

import app.album.widget.AlbumLoadingSpans;
import app.album.widget.CreatorAlbumLoadingCardKt;
import app.app.deferred.DeferredContentKt;
import app.feed.dialog.MoreDialogKt;
import app.feed.dialog.ReportDialogKt;
import app.feed.dialog.SelectableItem;
import app.home.HomeGestureKt;
import app.story.feed.SingleStoryPlayerKt;
import app.story.feed.BrinoNexCardKt;
import app.story.feed.BrinoNexCardViewModel;
import app.story.feed.VerticalStoryPlayerKt;
import app.brinonex.FeedLayoutParam;
import app.tabs.FollowTabLoadingKt;
import app.tabs.FollowTabPageKt;

import com.callelor.moment.common.bean.user.BaseUserInfo;
import com.callelor.moment.home.page.home.comment.data.AuthorInfo;
import com.callelor.moment.home.page.home.feed.dialog.ReportItem;

import comment.ui.AuthorMenuTapHandler;
import comment.ui.CommentAuthorViewKt;
import comment.ui.CommentOverlayKt;

import follow.FollowTabData;
import follow.LoadMoreFollowLambda;
import follow.RefreshFollowLambda;

import kotlin.jvm.functions.Function1;

public final class ItemMapper implements Function1 {
    /**
     * Never changes after construction, so one instance always maps to the same callback.
     */
    public final int type;

    public ItemMapper(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.type) {
            // Cases 0 to 2 take a LazyGridItemSpanScope and delegate to the album screen's full,
            // single and cell span functions.
            case 0:
                return CreatorAlbumScreenKt.fullSpan((LazyGridItemSpanScope) arg);
            case 1:
                return CreatorAlbumScreenKt.singleSpan((LazyGridItemSpanScope) arg);
            case 2:
                return CreatorAlbumScreenKt.cellSpan((LazyGridItemSpanScope) arg);
            case 3:
                return CreatorAlbumLoadingCardKt.buildAlbumLoadingGrid((LazyGridScope) arg);
            // Cases 4, 6, 11, 13 and 20 take a boxed Integer index and unbox it before the call,
            // so a null argument throws NullPointerException.
            case 4:
                return CreatorAlbumLoadingCardKt.albumLoadingKey(((Integer) arg).intValue());
            case 5:
                return AlbumLoadingSpans.loadingSpan((LazyGridItemSpanScope) arg);
            case 6:
                return AlbumLoadingSpans.loadingKey(((Integer) arg).intValue());
            // Cases 7 to 10 take a FollowTabData: 7 and 8 call markLoading and clearLoading, while
            // 9 and 10 call markRefreshing and clearRefreshing.
            case 7:
                return LoadMoreFollowLambda.markLoading((FollowTabData) arg);
            case 8:
                return LoadMoreFollowLambda.clearLoading((FollowTabData) arg);
            case 9:
                return RefreshFollowLambda.markRefreshing((FollowTabData) arg);
            case 10:
                return RefreshFollowLambda.clearRefreshing((FollowTabData) arg);
            case 11:
                return FollowTabLoadingKt.headerKey(((Integer) arg).intValue());
            case 12:
                return FollowTabPageKt.ignoreUserClick((BaseUserInfo) arg);
            case 13:
                return FollowTabPageKt.skeletonItemKey(((Integer) arg).intValue());
            case 14:
                return FollowTabPageKt.ignoreUserLongClick((BaseUserInfo) arg);
            case 15:
                return FollowTabPageKt.addSkeletonItems((LazyListScope) arg);
            // Cases 16 and 19 take an Offset; cases 17, 21, 23, 24 and 25 take a String.
            case 16:
                return HomeGestureKt.handleOffset((Offset) arg);
            case 17:
                return CommentAuthorViewKt.ignoreString((String) arg);
            case 18:
                return CommentAuthorViewKt.emptyAuthorInfoCallback((AuthorInfo) arg);
            case 19:
                return AuthorMenuTapHandler.noopOffsetHandler((Offset) arg);
            case 20:
                return CommentOverlayKt.noOpIndex(((Integer) arg).intValue());
            case 21:
                return DeferredContentKt.onDeferredText((String) arg);
            case 22:
                return SingleStoryPlayerKt.onIgnoredEvent((FeedLayoutParam) arg);
            case 23:
                return BrinoNexCardKt.onTitleChanged((String) arg);
            case 24:
                return BrinoNexCardKt.onPageChanged((String) arg);
            case 25:
                return BrinoNexCardViewModel.onVisibilityUpdated((String) arg);
            case 26:
                return VerticalStoryPlayerKt.ignoreDpChange((Dp) arg);
            case 27:
                return MoreDialogKt.moreItemKey((SelectableItem) arg);
            case 28:
                return ReportDialogKt.reportTypeKey((ReportItem) arg);
            // Reached by 29 and by every other value outside 0 to 28, including negatives, each
            // casting the argument to ReportItem.
            default:
                return ReportDialogKt.storyItemKey((ReportItem) arg);
        }
    }
}
