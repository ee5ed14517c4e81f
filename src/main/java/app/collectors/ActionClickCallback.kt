/*
 * Dispatches click actions: one callable object whose `caseIndex` picks which click handler runs,
 * with `receiver` and `argument` cast to the types that branch expects. Most branches either
 * forward the clicked item to a view model or callback, or report an analytics event through
 * `AppLogEventBuilder` and then trigger navigation. The dubbing branch runs its checks inside the
 * view model's coroutine scope, so `invoke` returns before any of them finish. The other branches
 * run to completion on the calling thread. No state is kept between calls apart from the three
 * constructor values.
 */
package app.collectors

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import app.analytics2.AppLogEventBuilder
import app.bridge.PageInitParam
import app.feed.dialog.SelectableItem
import app.home2.DispatchFunction
import app.locale.LocaleStrings
import app.music.MusicListViewModel
import app.music.MusicPanelMode
import app.picker.ShareViewModel
import app.tabs2.TabItem
import app.topic.TopicCardViewModel
import app.topic.TopicViewModel
import app.topic2.TopicDetailViewModel
import creator.album.CreatorAlbumViewModel
import gallery.AlbumFolder
import ui.toast.ToastUtils
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.common.bean.topic.TopicItem
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleItem
import com.callelor.moment.home.page.zendario.data.RoleItem
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import com.callelor.moment.home.page.home.feed.dialog.ReportItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

/**
 * Implements `Function0<Unit>`, so an instance can stand in wherever a no-argument click lambda is
 * expected. Cases 0 to 12 each cast `receiver` and `argument` to fixed types, and a mismatch
 * throws `ClassCastException` when the click fires. Any other `caseIndex`, including a negative
 * one, falls through to the topic detail branch.
 */
class ActionClickCallback(
    val caseIndex: Int,
    val receiver: Any?,
    val argument: Any?
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val viewModel = receiver as DubbingViewModel
                val item = argument as DubbingCharacter
                // All checks run inside the launched coroutine, so they read the view model's
                // state when the coroutine runs, not when the click happened.
                viewModel.viewModelScope.launch {
                    val user = AppConfig.getCurrentSdkUser()
                    // With no signed-in user, the click only sends the account settings navigation
                    // event, tagged with the view model's `origin`, and nothing else is checked.
                    if (user == null) {
                        GlobalEventBus.send(
                            GlobalEvent.AccountSettingsNavigationEvent(
                                viewModel.origin
                            )
                        )
                    } else if (!viewModel.isCreatorCanDub) {
                        // When the creator can't dub, the reply depends on origin and device. The
                        // AI studio, gallery and avatar fusion origins get a toast. Tablets get
                        // the upgrade pop-up with a view info string. Pro users get the space
                        // pop-up, and everyone else gets the default upgrade pop-up.
                        if (viewModel.origin.isAiStudio || viewModel.origin.isGallery || viewModel.origin.isAvatarFusion) {
                            ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_storage_need_pro_tips))
                        } else if (GalleryUtil.isTablet()) {
                            val viewInfo = "POP_UPGRADE_PRO_PAD_STORAGE"
                            viewModel.showUpgradePopTip(viewInfo)
                        } else if (viewModel.isProUser() || viewModel.isProUser()) {
                            viewModel.showSpacePop()
                        } else {
                            viewModel.showUpgradePopTip()
                        }
                    } else if (viewModel.isDubbing()) {
                        // A dub or analysis that is still running blocks role changes and shows
                        // the same toast. Clicking the role that is already selected matches the
                        // empty branch, so nothing happens.
                        ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_changing_role_tips))
                    } else if (viewModel.isAnalyzing()) {
                        ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_changing_role_tips))
                    } else if (item.key == viewModel.currentOption?.key) {
                    } else {
                        // `selectRole` is launched in its own coroutine, so the lines after it run
                        // without waiting for it. `currentOption` and the UI state therefore show
                        // the new character before the role change has finished.
                        viewModel.handleSubmitFeedback(item = item)
                        viewModel.viewModelScope.launch {
                            viewModel.selectRole(item = item)
                        }
                        viewModel.currentOption = item
                        viewModel.uiState.update { it.copy(selectedCharacter = item) }
                        GalleryUtil.submitGlobalClipModification()
                    }
                }
            }

            1 -> {
                val callback = receiver as Function1<MmtParams, Unit>
                val item = argument as CustomStyleItem
                callback.invoke(item.style)
            }

            2 -> {
                val viewModel = receiver as MusicListViewModel
                val currentState = viewModel.uiStateFlow.value
                val initParams = viewModel.creatorInitParams
                if (initParams != null) {
                    // `isMusicEnable` is nullable and only an explicit `true` counts. With music
                    // turned off, both `music_id` and `index` are reported as empty strings even
                    // if a track is selected.
                    val isMusicEnable = currentState.isMusicEnable == true
                    val hasSelectedMusic = currentState.selectedMusic != null
                    val musicId = if (isMusicEnable) {
                        currentState.selectedMusic?.musicId ?: ""
                    } else {
                        ""
                    }
                    
                    // The index is 1-based and taken from `uiState.value.musicList`. For example,
                    // a selected track at list position 0 is reported as "1". A track that isn't
                    // in the list is reported as "".
                    val index = if (isMusicEnable && hasSelectedMusic) {
                        val musicList = viewModel.uiState.value.musicList
                        val selectedMusic = currentState.selectedMusic
                        val foundIndex = musicList.indexOfFirst { 
                            it.musicId == selectedMusic?.musicId 
                        }
                        if (foundIndex >= 0) {
                            (foundIndex + 1).toString()
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                    
                    // The event is only built when `creatorInitParams` is non-null. The panel mode
                    // is reset to `Default` whatever happens here.
                    AppLogEventBuilder.newEvent("music_panel_click")
                        .putString("tab_name", "music")
                        .putString("click_name", "save_music_settings")
                        .putString("music_id", musicId)
                        .putString("project_id", initParams.projectId)
                        .putString("group_id", initParams.groupId)
                        .apply {
                            // The creator base map and `music_source` are only added when they
                            // exist. The `index` value is set after them.
                            viewModel.creatorParams?.let {
                                putAll(it.buildCreatorBaseMap())
                            }
                            currentState.selectedMusic?.musicSource?.let {
                                putString("music_source", it)
                            }
                        }
                        .putString("index", index)
                        .buildAndReport()
                }
                
                (argument as MutableState<MusicPanelMode>).value = MusicPanelMode.Default
            }

            3 -> {
                // The callback may be null, and then the click does nothing.
                val callback = receiver as ((String) -> Unit)?
                val item = argument as RoleItem
                callback?.invoke(item.name)
            }

            4 -> {
                val callback = receiver as Function1<AlbumFolder, Unit>
                val folder = argument as AlbumFolder
                callback.invoke(folder)
            }

            5 -> {
                val viewModel = receiver as CreatorAlbumViewModel
                val item = argument as AlbumFolder
                viewModel.selectFolder(folder = item)
            }

            6 -> {
                // Nothing is forwarded when the author info or its user id is null.
                val authorInfo = (receiver as State<AuthorInfo?>).value
                authorInfo?.authorUserId?.let { userId ->
                    val onAuthorClick = argument as Function1<String, Unit>
                    onAuthorClick.invoke(userId)
                }
            }

            7 -> {
                val authorInfo =
                    (argument as State<AuthorInfo?>).value
                // The newline is only added when both texts are non-blank. For example, "a" and
                // "b" give "a\nb". A blank original text is still appended but followed by no
                // newline, so "  " and "b" give "  b".
                val clipboardText = buildString {
                    authorInfo?.originalInput?.let { append(it) }
                    if (authorInfo?.originalInput?.isNotBlank() == true && 
                        authorInfo.modifyInput?.isNotBlank() == true) {
                        append("\n")
                    }
                    authorInfo?.modifyInput?.let { append(it) }
                }

                // Whitespace-only text is treated as empty: the clipboard is left untouched and
                // the failure toast is shown instead.
                if (clipboardText.isNotBlank()) {
                    (receiver as ClipboardManager).setText(AnnotatedString(clipboardText))
                    ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_copied))
                } else {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_comment_copy_failed_empty))
                }
            }

            8 -> {
                (receiver as SelectableItem).reset()
                (argument as MutableState<Boolean>).value = true
            }

            9 -> {
                val callback = receiver as Function1<ReportItem, Unit>
                val item = argument as ReportItem
                callback.invoke(item)
            }

            10 -> {
                val viewModel = receiver as ShareViewModel
                val item = argument as TabItem
                viewModel.onShareItemClicked(shareItem = item)
            }

            11 -> {
                val viewModel = receiver as TopicViewModel
                val item = argument as TopicItem
                
                // The click is logged before the callback runs, so the event is sent even when
                // `topicDetailCallback` is null.
                AppLogEventBuilder.newEvent("page_click")
                    .putString("current_page", "topic")
                    .putString("click_name", "topic_detail")
                    .putString("topic_id", item.topicId)
                    .putString("title", item.title)
                    .buildAndReport()
                
                viewModel.topicDetailCallback?.invoke(item)
            }

            12 -> {
                val viewModel = receiver as TopicCardViewModel
                val item = argument as BaseStory
                // 点击列表项时，定位所点 Story 并触发列表页跳转
                val stories = viewModel.stories.value
                // `takeIf` turns `indexOfFirst`'s -1 into null. A story missing from the current
                // list therefore produces neither a log entry nor navigation.
                val targetIndex = stories.indexOfFirst { it.storyId == item.storyId }.takeIf { it != -1 }
                   
                if (targetIndex != null) {
                    // The topic may be null here. Its id and title are then passed to the log as
                    // null.
                    val currentTopic = viewModel.uiState.value.topicItem
                    AppLogEventBuilder.newEvent("page_click")
                        .putString("current_page", "topic")
                        .putString("click_name", "group")
                        .putString("topic_id", currentTopic?.topicId)
                        .putString("title", currentTopic?.title)
                        .putString("group_id", item.storyId)
                        .buildAndReport()

                    // The 0-based `targetIndex` goes into `PageInitParam` unchanged, so the third
                    // story opens at index 2.
                    viewModel.onNavigateToRecommendedStoryList?.invoke(
                        PageInitParam(
                            "topic",
                            "group_detail",
                            "topic_inner",
                            targetIndex,
                            DispatchFunction(currentTopic, 4) as (String) -> Map<String, String>,
                            provider = viewModel
                        )
                    )
                }
            }

            else -> {
                // The default branch for every other `caseIndex`, handling story clicks on a topic
                // detail or inspiration page.
                val viewModel = receiver as TopicDetailViewModel
                val item = argument as BaseStory
                val uiState = viewModel.uiState
                // 点击列表项时，定位所点 Story 并触发列表页跳转
                val stories = viewModel.storiesFlow.value
                val targetIndex = stories.indexOfFirst { it.storyId == item.storyId }.takeIf { it != -1 }
                
                if (targetIndex != null) {
                    val currentTopic = uiState.value.topicItem
                    // Logging needs a non-null topic, but the navigation below runs whether or not
                    // the topic is present.
                    if (currentTopic != null) {
                        // `isInspirationPage()` selects both the page name and the set of extra
                        // fields. It is called again for the navigation arguments, so all of them
                        // agree as long as its answer doesn't change between calls.
                        val currentPage = if (viewModel.isInspirationPage()) "inspiration_aggregation" else "topic_detail"
                        AppLogEventBuilder.newEvent("page_click")
                            .putString("current_page", currentPage)
                            .putString("click_name", "group")
                            .putString("group_id", item.storyId)
                            .apply {
                                if (viewModel.isInspirationPage()) {
                                    putString("root_id", currentTopic.rootId)
                                    putString("root_type", currentTopic.rootType.toString())
                                    // A missing init param or entry type is logged as an empty
                                    // string rather than being left out.
                                    putString("entry_type", viewModel.initParam?.entryType ?: "")
                                    // The logged index is 1-based while navigation gets the
                                    // 0-based value. For example, the third story is logged as "3"
                                    // and opened at 2.
                                    putString("index", (targetIndex + 1).toString())
                                    putString("req_id", viewModel.initParam?.reqId ?: "")
                                } else {
                                    putString("topic_id", currentTopic.topicId)
                                    putString("title", currentTopic.title)
                                }
                            }
                            .buildAndReport()
                    }

                    val fromPage = if (viewModel.isInspirationPage()) "inspiration_aggregation" else "topic_detail"
                    val fragTag = if (viewModel.isInspirationPage()) "inspiration_inner" else "topic_inner"
                    viewModel.onNavigationToStoryList?.invoke(
                        PageInitParam(
                            fromPage,
                            "group_detail",
                            fragTag,
                            targetIndex,
                            DispatchFunction(viewModel, 5) as (String) -> Map<String, String>,
                            if (viewModel.isInspirationPage()) {
                                // Only inspiration pages pass an extra map, holding the root id,
                                // with "" when it is missing. Topic detail pages pass an empty
                                // map.
                                mapOf("inspiration_aggregation_root_id" to uiState.value.topicItem?.rootId.orEmpty())
                            } else {
                                emptyMap()
                            },
                            viewModel
                        )
                    )
                }
            }
        }
    }
}
