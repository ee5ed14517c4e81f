package app.picker

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bridge.LoginInitParam
import app.brinonex.BrinoNexItem
import app.comment2.CommentViewModel
import app.context.SaveResult
import app.dialog.DialogController
import app.dialog.DialogUtils
import app.feed.dialog.ReportDialog
import app.fenraro.DownloadShareItem
import app.fenraro.FenraRoUtil
import app.locale.LocaleStrings
import app.main.MainViewModels
import app.share.ShareActionSorter
import app.share2.StoryShareAction
import app.share2.WxStoryShareAction
import app.story.feed.BrinoNexCardViewModel
import app.story.feed.BrinoNexEffect
import app.story.feed.StoreAction
import app.story.feed.SwitchableCallback
import app.story.feed.VisibilityChangeLambda
import app.tabs2.LivePhotoShareItem
import app.zendario.DraftVisibilityUpdateLambda
import app.tabs2.TabItem
import app.xhsshare.XhsShareChannel
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.R
import com.callelor.moment.home.page.home.comment.ui.CommentOverlay
import com.callelor.moment.home.page.storylist.api.StoryListApiHolder
import deletion.DeleteShareItem
import gallery.GallerySaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import linkshare.LinkShareItem
import ltyb.UserSession
import navigation.NavigatorDispatcher
import navigation.toNavigationAction
import org.koin.compose.koinInject
import qqshare.QqShareItem
import report.ReportShareItem
import share.save.SavePreviewDialog
import share.save.SaveMediaType
import sharing.DouyinShareAction
import source.CommentSource
import sylador.VisibilitySettingsAction
import sylador.VisibilitySettingsBottomSheetDialog
import ui.toast.ToastUtils
import weiboshare.WeiboShareAction
import zendario.widget.PermissionLevel

/** Which of a story card's sheets is open; the card sets [comments] (a link's comment, its view model's comment request) and [share]. */
@Stable
class StoryCardSheetState {
    var comments by mutableStateOf(false)
    /** The comment panel is on screen (set from the comment view model). */
    var commentsShown by mutableStateOf(false)
    var share by mutableStateOf(false)
    var delete by mutableStateOf(false)
    var visibility by mutableStateOf(false)
}

@Composable
fun rememberStoryCardSheetState(item: BrinoNexItem): StoryCardSheetState =
    remember(item.baseStory.storyId) { StoryCardSheetState() }

/**
 * The story card's comment panel and share sheet, and what the share sheet opens: the report
 * sheet, the delete confirmation, the visibility sheet and the save preview. The story's
 * visibility, live-photo switch and deletion are changed by [cardViewModel], the card's view model,
 * which tells the feed through its share handler; its UI state holds whether the save preview and
 * the report sheet are open.
 */
@Composable
fun StoryCardSheets(
    state: StoryCardSheetState,
    item: BrinoNexItem,
    sourcePageName: String,
    controller: DialogController?,
    cardViewModel: BrinoNexCardViewModel,
    onAvatarClicked: (String?) -> Unit,
) {
    val story = item.baseStory
    val storyId = story.storyId
    val authorId = story.creator?.userId
    val context = LocalContext.current
    val activity = remember(context) { DialogUtils.findActivity(context) } ?: return
    val scope = rememberCoroutineScope()
    val navigator = koinInject<NavigatorDispatcher>()
    val commentViewModel: CommentViewModel = viewModel(key = "comment_$storyId") { CommentViewModel(storyId, authorId) }
    val commentState by commentViewModel.uiState.collectAsState()
    val cardState by cardViewModel.uiState.collectAsState()

    // A comment request of the card opens the panel through the view model, which loads the first page.
    LaunchedEffect(state.comments) {
        if (state.comments) {
            state.comments = false
            commentViewModel.setPanelVisible(true)
        }
    }
    LaunchedEffect(commentState.isPanelVisible) { state.commentsShown = commentState.isPanelVisible }
    if (commentState.isPanelVisible) {
        CommentOverlay(
            source = CommentSource.FEED,
            storyId = storyId,
            commentViewModel = commentViewModel,
            authorId = authorId,
            currentPage = sourcePageName,
            requestId = item.reqId,
            onAvatarClicked = onAvatarClicked,
            onDismiss = {
                commentViewModel.setPanelVisible(false)
                controller?.updateStoryStat(commentViewModel.uiState.value.commentCount, storyId)
            },
            navigateToLoginScreen = { entrance ->
                navigator.dispatch(LoginInitParam(source = sourcePageName, loginEntrance = entrance ?: "comment").toNavigationAction())
            },
        )
    }

    if (state.share) {
        val items = remember(storyId) { storyShareItems(activity, item, state, scope, cardViewModel, sourcePageName) }
        ShareDialog(
            initialShareData = items,
            onDismiss = { state.share = false },
            storyItem = item,
            shareSource = sourcePageName,
        )
    }

    if (cardState.showReportDialog) {
        // With the author's id the sheet also lists the reasons to report the author.
        ReportDialog(
            storyId = storyId,
            userId = authorId?.takeIf { it != UserSession.userId },
            storyAuthorId = authorId,
            currentPage = sourcePageName,
            onDismiss = { cardViewModel._uiState.update { it.copy(showReportDialog = false) } },
        )
    }

    if (state.delete) {
        DeleteConfirmDialog(
            permissionLevel = cardViewModel.visibleTypeState.intValue.takeIf { it == PermissionLevel.FRIENDS_ONLY.code } ?: PermissionLevel.PUBLIC.code,
            storyId = storyId,
            onDelete = {
                state.delete = false
                scope.launch { BrinoNexEffect(cardViewModel, 2, 0).execute() }
            },
            onCancel = { state.delete = false },
            onDismiss = { state.delete = false },
        )
    }

    if (state.visibility) {
        VisibilitySettingsBottomSheetDialog(
            selectedOption = if (cardViewModel.visibleTypeState.intValue == PermissionLevel.FRIENDS_ONLY.code) PermissionLevel.FRIENDS_ONLY else PermissionLevel.PUBLIC,
            groupId = storyId,
            onOptionSelected = { level ->
                state.visibility = false
                scope.launch { VisibilityChangeLambda(cardViewModel, level, {}, { message -> ToastUtils.shortToast(message) })() }
            },
            onDismiss = { state.visibility = false },
        )
    }

    if (cardState.showSavePreviewDialog) {
        SavePreviewDialog(
            story = story,
            onSaveMultiImage = {
                StoreAction(cardViewModel, 20).invoke()
                scope.launch {
                    FenraRoUtil.mergeAndSaveStory(activity, story) { result ->
                        when (result) {
                            is SaveResult.SaveSuccess -> ToastUtils.shortToast(LocaleStrings.getString(R.string.home_share_saved_to_album))
                            is SaveResult.SaveFailure -> ToastUtils.shortToast(result.message.orEmpty())
                        }
                    }
                }
            },
            onSaveVideo = {
                StoreAction(cardViewModel, 20).invoke()
                scope.launch {
                    val response = runCatching { StoryListApiHolder.getInstance().saveVideo(storyId, SaveMediaType.VIDEO.name.lowercase()) }.getOrNull()
                    val videoUrl = response?.takeIf { it.isSuccess() }?.data?.videoUrl
                    if (videoUrl.isNullOrBlank()) {
                        ToastUtils.shortToast(LocaleStrings.getString(R.string.home_share_not_supported_save))
                    } else {
                        when (val result = GallerySaver.saveVideoToGallery(activity, storyId, videoUrl)) {
                            is SaveResult.SaveSuccess -> ToastUtils.shortToast(LocaleStrings.getString(R.string.home_share_video_saved_album))
                            is SaveResult.SaveFailure -> ToastUtils.shortToast(result.message.orEmpty())
                        }
                    }
                }
            },
            onDismiss = { StoreAction(cardViewModel, 20).invoke() },
            reqId = item.reqId,
        )
    }
}

/**
 * The share sheet's entries for a story: the share channels in the configured order, copy link
 * and save, then report for others' stories, or visibility, live photo and delete for my own.
 */
private fun storyShareItems(
    activity: Activity,
    item: BrinoNexItem,
    state: StoryCardSheetState,
    scope: CoroutineScope,
    cardViewModel: BrinoNexCardViewModel,
    sourcePageName: String,
): List<TabItem> {
    val story = item.baseStory
    val owner = activity as LifecycleOwner
    // The server's new share count (POST story/share) goes to the card and to the home feed's copy of the story.
    val onShared: (Int) -> Unit = { count ->
        cardViewModel.sharesState.value = count
        MainViewModels.getLibraryViewModel().syncShareCount(count, story.storyId)
    }
    val channels = arrayListOf<TabItem>(
        WxStoryShareAction.createForStoryShare(owner, activity, story, onShared),
        StoryShareAction.createForStoryShare(owner, activity, story, onShared),
        XhsShareChannel.createForStoryShare(owner, activity, story, onShared),
        DouyinShareAction.createForStoryShare(owner, activity, story, onShared),
        QqShareItem.createForStoryShare(owner, activity, story, onShared),
        WeiboShareAction.createForStoryShare(owner, activity, story) { it?.let(onShared) },
    )
    val items = ShareActionSorter.sortByConfiguredOrder(channels).toMutableList()
    items += LinkShareItem(activity, story, onChanged = onShared)
    items += DownloadShareItem(story) { StoreAction(cardViewModel, 19).invoke() }
    if (story.creator?.userId != null && story.creator?.userId == UserSession.userId) {
        items += VisibilitySettingsAction { state.visibility = true }
        if (story.hasLivePhoto) {
            items += LivePhotoShareItem(cardViewModel.dynamicStatus) {
                cardViewModel.isOperationProcessing = true
                scope.launch { DraftVisibilityUpdateLambda(2, cardViewModel, 0).run() }
            }
        }
        items += DeleteShareItem { state.delete = true }
    } else {
        items += ReportShareItem { SwitchableCallback(cardViewModel, sourcePageName, 1).invoke() }
    }
    return items
}
