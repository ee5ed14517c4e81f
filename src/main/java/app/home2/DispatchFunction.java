/*
 * A one-argument function object that pairs a stored receiver with the invoke argument and
 * forwards both to one of twenty-four static handlers, chosen by kind. Each branch casts the
 * receiver and the argument to the types its handler takes, so an instance works only when the
 * receiver passed at construction matches its kind. Kinds 0 to 22 each have their own branch, and
 * every other value launches a LaunchRequest from a Context receiver. Whatever the handler returns
 * is returned unchanged.
 */
package app.home2;

import android.content.Context;
import android.content.Intent;

import app.response.JsCallback;
import androidx.compose.runtime.DisposableEffectScope;

import state.SectionState;

import androidx.navigation3.runtime.NavKey;

import com.callelor.moment.common.bean.topic.TopicItem;

import java.util.HashSet;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import app.analytics2.ContentVisibilityTracker;

import attribution.AttributionProcessorImpl;
import attribution.AttributionStore;

import app.bridge2.ShareHandler;

import chooser.FileChooserResult;

import deleteaccount.DeleteAccountScreenKt;
import deleteaccount.DeleteAccountViewModel;

import launcher.LaunchHelper;

import media.MediaUploaderImpl;
import media.ProgressCallbacksKt;
import media.StoryMediaDownloaderImpl;

import nav.NavItem;

import app.picker.ShareDialogKt;
import app.picker.ShareViewModel;

import app.profile.UserProfileScreenKt;

import reporting.ReportingKt;

import request.LaunchRequest;

import result.Payload;
import result.ProgressListener;

import share.CommentAuthorEffectHandler;
import share.CommentSelectLambda;
import share.DismissLambda;
import share.GenericShareDialogKt;
import share.ShareResultsKt;
import share.WeChatShareAction;

import app.storylist.StoryListMerger;
import app.storylist.StoryListScreenKt;
import app.storylist.StoryListViewModel;

import app.share2.StoryShareAction;
import app.share2.WxStoryShareAction;

import sync.SyncEvent;
import sync.SyncManager;

import app.tabs2.TabItem;

import topic.TopicCardKt;

import app.topic2.TopicDetailViewModel;

import app.webview.WebViewCacheViewModel;
import app.webview.WebViewHolder;
import app.webview.WebViewScreenKt;

/**
 * Single-argument callback that forwards to one of several handlers, selected by kind.
 */
public final class DispatchFunction implements Function1 {

    /**
     * Fixed at construction. The switch has no range check, so a value such as -1 or 40 takes the
     * default branch instead of failing.
     */
    public final int kind;
    /**
     * Typed as Object so that one class can serve every kind. Its real type is checked only by the
     * cast in the matching branch, which throws ClassCastException on a mismatch.
     */
    public final Object receiver;

    /**
     * Receiver comes first and kind second, the reverse of the field order.
     */
    public DispatchFunction(Object obj, int i) {
        this.kind = i;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        Object receiver = this.receiver;
        switch (kind) {
            case 0: {
                NavItem item = (NavItem) obj;
                // Kind 0 expects a NavKey receiver and a NavItem argument.
                return HomeTabsKt.isSelected((NavKey) receiver, item);
            }
            case 1: {
                String value = (String) obj;
                return DeleteAccountScreenKt.onReasonChanged((DeleteAccountViewModel) receiver, value);
            }
            case 2: {
                Pair pair = (Pair) obj;
                return StoryListScreenKt.onStoryRefreshed((StoryListViewModel) receiver, pair);
            }
            case 3: {
                String value = (String) obj;
                // The receiver is cast to a raw HashSet, so its element type is not checked here.
                return StoryListMerger.notInSet((HashSet) receiver, value);
            }
            case 4: {
                String tag = (String) obj;
                return TopicCardKt.buildClickParams((TopicItem) receiver, tag);
            }
            case 5: {
                String value = (String) obj;
                return TopicDetailViewModel.buildStoryClickParams((TopicDetailViewModel) receiver, value);
            }
            case 6: {
                DisposableEffectScope disposables = (DisposableEffectScope) obj;
                // The argument here is the DisposableEffectScope supplied by the caller, paired
                // with a ContentVisibilityTracker receiver.
                return UserProfileScreenKt.createVisibilityEffect((ContentVisibilityTracker) receiver, disposables);
            }
            case 7: {
                FileChooserResult chooserResult = (FileChooserResult) obj;
                return WebViewScreenKt.handleFileChooserResult((WebViewCacheViewModel) receiver, chooserResult);
            }
            case 8: {
                // Both casts happen inline; the receiver must be a WebViewHolder and the argument
                // a Context.
                return WebViewScreenKt.getWebView((WebViewHolder) receiver, (Context) obj);
            }
            case 9: {
                return WebViewScreenKt.launchIntent((SectionState) receiver, (Intent) obj);
            }
            case 10: {
                // Casting null to Boolean succeeds, so a null argument reaches handleShareResult
                // as it is.
                return ShareHandler.handleShareResult((JsCallback) receiver, (Boolean) obj);
            }
            case 11: {
                return ShareDialogKt.onShareItemClick((ShareViewModel) receiver, (TabItem) obj);
            }
            case 12: {
                TabItem key = (TabItem) obj;
                // Kinds 11 and 12 both take a TabItem argument but need different receiver
                // classes.
                return GenericShareDialogKt.onVisibilityChanged((CommentAuthorEffectHandler) receiver, key);
            }
            case 13: {
                String value = (String) obj;
                return DismissLambda.onShareResult((WeChatShareAction) receiver, value);
            }
            case 14: {
                String desc = (String) obj;
                return ShareResultsKt.onShareResult((CommentSelectLambda) receiver, desc);
            }
            case 15: {
                String value = (String) obj;
                return WxStoryShareAction.notifyShareResult((WxStoryShareAction) receiver, value);
            }
            case 16: {
                String id = (String) obj;
                return StoryShareAction.notifyShareFinished((StoryShareAction) receiver, id);
            }
            case 17: {
                Payload payload = (Payload) obj;
                // Kinds 17, 18 and 20 all take a Payload argument, but each needs a different
                // receiver class, so the kind must match the receiver passed at construction.
                return AttributionProcessorImpl.onResponse((AttributionProcessorImpl) receiver, payload);
            }
            case 18: {
                Payload payload = (Payload) obj;
                return StoryMediaDownloaderImpl.onResponse((StoryMediaDownloaderImpl) receiver, payload);
            }
            case 19: {
                Integer code = (Integer) obj;
                return ProgressCallbacksKt.onProgress((ProgressListener) receiver, code);
            }
            case 20: {
                Payload payload = (Payload) obj;
                return MediaUploaderImpl.onResponse((MediaUploaderImpl) receiver, payload);
            }
            case 21: {
                List items = (List) obj;
                // The argument is cast to a raw List, so its element type is not checked here.
                return ReportingKt.onListLoaded((AttributionStore) receiver, items);
            }
            case 22: {
                SyncEvent event = (SyncEvent) obj;
                return SyncManager.handleEvent((SyncManager) receiver, event);
            }
            default: {
                // Reached for any kind other than 0 to 22. Here the receiver must be a Context and
                // the argument a LaunchRequest.
                return LaunchHelper.launch((Context) receiver, (LaunchRequest) obj);
            }
        }
    }
}
