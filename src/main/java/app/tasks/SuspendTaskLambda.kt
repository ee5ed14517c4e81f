/*
 * Runs one short task picked by taskIndex, as a two-argument suspend lambda that takes a scope and
 * a continuation. Each branch casts target to the type that branch expects, then acts on it once:
 * it resets or updates view-model state, queries MediaStore, reports an analytics event, deletes
 * or creates a file, or launches a follow-up coroutine in a viewModelScope. invoke goes through
 * create, so each run gets a fresh instance with the same target and index. No branch suspends, so
 * invokeSuspend finishes in a single pass, and a target of the wrong type fails with
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.tasks

import creator.album.CreatorAlbumViewModel
import creator.album.ScrollPosition
import album.AlbumPickerViewModel
import app.analytics2.AppLogEventBuilder
import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusManager
import androidx.lifecycle.viewModelScope
import app.bridge.AvatarCropInitParam
import camera.CaptureCallback
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.dubbing.VoiceTabInfo
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.common.bean.push.NotificationData
import app.config.ConfigManager
import zenrobex.ZenroBexViewModel
import zenrobex.CreatorViewModel
import device.AliYunDeviceWrapper
import ui.dialog.DialogItem
import ui.dialog.DialogType
import ui.dialog.GlobalDialogManager
import app.dubbing.tabs.DubbingEditViewModel
import app.deeplink2.FeedUrls
import app.friends.FriendsUiState
import app.friends.FriendsViewModel
import image.crop.ImageCropUtils
import java.io.File
import json.GsonHelper
import json.JsonUtil
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.startup.ListenerRegistry
import app.locale.LocaleStrings
import logging.AppLogger
import app.login.LoginErrorType
import app.login.LoginViewModel
import app.context.MediaStoreRepository
import meme.LoadInitialDataCoroutine
import meme.MemeViewModel
import app.music.MusicListViewModel
import app.navigation.NavigationConfigData
import notification.LoadNotificationsCoroutine
import notification.NotificationTracker
import notification.NotificationViewModel
import app.points.detailcard.PointDetailCardUiState
import app.points.detailcard.PointDetailCardViewModel
import pointdetail.LoadPointDetailCoroutine
import prefetch.PreFetchStoryResHelper
import app.launch.LaunchViewModel
import dubbing.voice.VoiceTrialViewModel

/**
 * Runs one of several small view-model and cache tasks, chosen by [taskIndex], on [target].
 */
class SuspendTaskLambda(
    val target: Any?,
    completion: Continuation<Any?>?,
    val taskIndex: Int
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion),
    kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, Continuation<Any?>, Any?> {

    /**
     * Copies target and taskIndex into a new instance bound to completion. The scope argument is
     * ignored because no branch reads it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<kotlin.Unit> {
        @Suppress("UNCHECKED_CAST")
        return SuspendTaskLambda(target, completion as Continuation<Any?>, taskIndex) as Continuation<kotlin.Unit>
    }

    /**
     * Builds a fresh instance through create and runs it at once with a Unit result, so repeated
     * invocations share no coroutine state.
     */
    override fun invoke(p1: kotlinx.coroutines.CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as SuspendTaskLambda).invokeSuspend(Result.success(kotlin.Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure handed in by the continuation before any branch runs; on entry from
        // invoke the result is always Unit success.
        result.getOrThrow()
        // Branches that only act return Unit. Branches 5, 13, 14, 21, 22 and 24 return the value
        // of their last call, such as a row count, a delete flag, a bitmap or a file.
        return when (taskIndex) {
            // 0 ran coil's DiskLruCache cleanup (trim, journal rewrite): library code merged by the
            // shrinker, built on members private to coil.
            // 1 released a ResourceHolder's resource: library code merged by the shrinker, whose class
            // is not in this build.
            2 -> {
                (target as AppLogEventBuilder).buildAndReport()
                kotlin.Unit
            }
            // Reports a missing-permission error to the capture callback with the localized
            // message.
            3 -> {
                (target as CaptureCallback).onError(
                    LocaleStrings.getString(
                        CommonStrings.common_camera_save_no_permission
                    )
                )
                kotlin.Unit
            }
            4 -> {
                val item = target as DialogItem
                // update reruns this lambda until its compare-and-set succeeds, so the duplicate
                // check and the append see the same list snapshot.
                GlobalDialogManager._globalDialogList.update { current ->
                    val type = item.type
                    // A non-default dialog type may be queued only once, and a second item of that
                    // type is dropped with the list returned unchanged. Default items are always
                    // appended, even as duplicates.
                    if (type != DialogType.Default && current.any { it.type == type }) {
                        AppLogger.log("GlobalDialogManager", "Dialog type $type already exists, skip adding")
                        current
                    } else {
                        AppLogger.log("GlobalDialogManager", "Adding dialog: type=$type, id=${item.id}")
                        current + item
                    }
                }
                kotlin.Unit
            }
            5 -> {
                val repo = target as MediaStoreRepository
                // Counts MediaStore rows whose mime_type matches the supported types. The
                // selection has two placeholders, so SUPPORTED_MIME_TYPES must supply exactly two
                // values. A null cursor gives 0, and use closes the cursor after its count is
                // read.
                repo.context.contentResolver.query(
                    repo.contentUri,
                    arrayOf("_id"),
                    "mime_type IN (?, ?)",
                    MediaStoreRepository.SUPPORTED_MIME_TYPES,
                    null
                )?.use { it.count } ?: 0
            }
            6 -> {
                (target as DubbingEditViewModel).initialized = true
                kotlin.Unit
            }
            7 -> {
                val vm = target as VoiceTrialViewModel
                // Serializes the raw dubbing tabs config back to JSON and parses it as a
                // VoiceTabInfo list. A null JSON result is replaced before parsing.
                val tabsJson = GsonHelper.toJson(ConfigManager.getConfigValue("dubbing", "tabs") as List<*>?)
                val configTabs = JsonUtil.jsonToList(tabsJson ?: "", VoiceTabInfo::class.java)
                vm.uiStateFlow.update { current ->
                    var tabs = configTabs.takeIf { !it.isNullOrEmpty() }
                        ?: VoiceTrialViewModel.DEFAULT_TAB_LIST
                    // Guarantees a "my" tab. For example, config tabs [a, b] become [a, b,
                    // DEFAULT_TAB_LIST[1]], while a null or empty config falls back to the whole
                    // default list before this check.
                    if (tabs.none { it.value == "my" }) {
                        tabs = tabs + VoiceTrialViewModel.DEFAULT_TAB_LIST[1]
                    }
                    val tabInfoList = tabs
                    // The initial tab is computed from the final list and the character's voice,
                    // so it has to come after the append.
                    val initialTabIndex = vm.calculateInitialTabIndex(tabInfoList, vm.character?.voice)
                    current.copy(tabInfoList = tabInfoList, initialTabIndex = initialTabIndex)
                }
                kotlin.Unit
            }
            8 -> {
                (target as CreatorViewModel).finishHandler?.invoke("")
                kotlin.Unit
            }
            9 -> {
                val vm = target as ZenroBexViewModel
                // The reconnecting flag is cleared only once a first response has arrived, but the
                // pending start request is retried on every connect, tagged with its trigger.
                if (vm.firstResponseReceived) {
                    vm.wsReconnecting.update { false }
                }
                vm.trySendPendingStartRequest("onConnected")
                kotlin.Unit
            }
            10 -> {
                val vm = target as MusicListViewModel
                val uiState = vm.uiState
                val initParams = vm.initParams
                // The save_music_settings popup event is reported only when init params exist.
                if (initParams != null) {
                    val enabled = uiState.value.isMusicEnable
                    val selected = uiState.value.selectedMusic
                    // music_id is the selected track's id only when isMusicEnable is exactly true;
                    // false or null gives an empty id.
                    val musicId = if (enabled == true) selected?.musicId ?: "" else ""
                    // index is 1-based, so a selected track at list position 2 is reported as "3".
                    // A track missing from the list, or music that is disabled, reports an empty
                    // string.
                    val index = if (enabled == true && selected != null) {
                        vm.mutableUiState.value.musicList
                            .indexOfFirst { it.musicId == selected.musicId }
                            .takeIf { it >= 0 }
                            ?.let { (it + 1).toString() }
                            ?: ""
                    } else ""
                    val body = AppLogEventBuilder.create(
                        "popup_show",
                        "popup_type", "save_music_settings"
                    )
                    body.putString("music_id", musicId)
                    body.putString("group_id", initParams.groupId)
                    // Creator base fields are added only when creator params are present.
                    vm.creatorParams?.let { body.putAll(it.buildCreatorBaseMap()) }
                    body.putString("index", index)
                    body.buildAndReport()
                }
                kotlin.Unit
            }
            11 -> {
                (target as FocusManager).clearFocus()
                kotlin.Unit
            }
            12 -> {
                (target as SnapshotStateList<*>).clear()
                kotlin.Unit
            }
            // Returns whether the camera temp file was deleted, or null when there is no temp
            // file.
            13 -> (target as AlbumPickerViewModel).cameraTempFile?.delete()
            14 -> (target as File).delete()
            15 -> {
                val s = target as CreatorAlbumViewModel
                val flow = s.mutableState
                // Manual compare-and-set loop that re-reads the state and retries until its write
                // wins. It hides the folder list and sets a scroll target at 0,0 stamped with the
                // current time.
                while (true) {
                    val current = flow.value
                    if (flow.compareAndSet(
                            current,
                            current.copy(
                                isAlbumFolderShow = false,
                                scrollPosition = ScrollPosition(0, 0, System.currentTimeMillis())
                            )
                        )
                    ) {
                        break
                    }
                }
                kotlin.Unit
            }
            16 -> {
                AppLogger.log("FriendsViewModel", "用户登出，清空朋友列表")
                val vm = target as FriendsViewModel
                AppLogger.log("FriendsViewModel", "resetData: 开始重置")
                // Restores every list, paging, scroll, prefetch and history field to its starting
                // value. That means page 1, no selection (-1), no history start (-1) and a zero
                // quit time.
                vm.mutableStories.value = emptyList()
                vm.mutableUiState.value = FriendsUiState()
                vm.hasNewStoriesNotice = false
                vm.curSelectedIndex = -1
                vm.currentPage = 1
                vm.lastQuitFeedTime = 0L
                vm.mutableTargetScrollIndex.update { null }
                vm.mutableImmediateScrollIndex.update { null }
                val helper = vm.preFetchStoryResHelper
                // Cancels any running prefetch job and replaces its range with a fresh Range.
                helper.job?.cancel()
                helper.range = PreFetchStoryResHelper.Range()
                vm.lastFirstStoryId = null
                vm.hasMoreHistory = false
                vm.mutableHistoryStartIndex.value = -1
                vm.mutableHistoryLoading.value = false
                AppLogger.log("FriendsViewModel", "resetData: 重置完成")
                kotlin.Unit
            }
            17 -> {
                val vm = target as LoginViewModel
                val errorType = vm.phoneStateFlow.value.errorType
                // Acts only when a phone error is pending. It clears the error, picks a login type
                // and then sends the SMS again.
                if (errorType != null) {
                    vm.phoneStateFlow.update { it.copy(errorType = null) }
                    while (true) {
                        val oldValue = vm.loginTypeFlow.value
                        // A same-channel, different-account error forces PHONE and switches to it.
                        // Any other error restores the saved type, falling back to PHONE.
                        val newValue = if (errorType == LoginErrorType.TYPE_SAME_CHANNEL_DIFFERENT_ACCOUNT) {
                            val targetType = LoginType.PHONE
                            vm.switchLoginType(targetType)
                            targetType
                        } else {
                            vm.savedLoginType.value ?: LoginType.PHONE
                        }
                        // If the compare-and-set loses, the loop recomputes, so switchLoginType
                        // can run more than once.
                        if (vm.loginTypeFlow.compareAndSet(oldValue, newValue)) break
                    }
                    vm.sendSms()
                }
                kotlin.Unit
            }
            18 -> {
                val vm = target as LaunchViewModel
                while (true) {
                    val current = vm.mutableConfig.value
                    // Only a Boolean config value counts. A missing value or any other type sets
                    // needForceLogin to false.
                    val needForceLogin = ConfigManager.getConfigValue("login_config", "android_requires_login") as? Boolean
                    val newValue = current.copy(needForceLogin = needForceLogin ?: false)
                    if (vm.mutableConfig.compareAndSet(current, newValue)) break
                }
                // Any exception while reading navigation_config gives an empty list, so both
                // routes below fall back to the feeds URL.
                val navigationConfig = try {
                    val configJson = GsonHelper.toJson(ConfigManager.getCommonConfigData()?.get("navigation_config"))
                    JsonUtil.jsonToList(configJson ?: "", NavigationConfigData::class.java)
                } catch (_: Exception) {
                    emptyList<NavigationConfigData>()
                }
                // The primary route is the landing_tab entry for new users, kept only if it equals
                // the entry or feeds URL. A missing entry or any other route becomes the feeds
                // URL.
                vm.primaryRoute = navigationConfig?.firstOrNull { it.scene == "landing_tab" && it.isNewUser == true }
                    ?.route
                    ?.takeIf { it == FeedUrls.entryUrl() || it == FeedUrls.feedsUrl() }
                    ?: FeedUrls.feedsUrl()
                // The secondary route follows the same rule for entries marked isNewUser == false.
                vm.secondaryRoute = navigationConfig?.firstOrNull { it.scene == "landing_tab" && it.isNewUser == false }
                    ?.route
                    ?.takeIf { it == FeedUrls.entryUrl() || it == FeedUrls.feedsUrl() }
                    ?: FeedUrls.feedsUrl()
                kotlin.Unit
            }
            19 -> {
                val vm = target as MemeViewModel
                AppLogger.log("MemeViewModel", "initialize() called, isErrorPage: ${vm.mutableUiState.value.isErrorPage}, initFinished: ${vm.isInitialized}")
                // An error page forces a reload by clearing the init flag and the shown template
                // ids. Otherwise data loads only while the view model is not yet initialized.
                when {
                    vm.mutableUiState.value.isErrorPage -> {
                        AppLogger.log("MemeViewModel", "initialize() -> forceRefreshData()")
                        AppLogger.log("MemeViewModel", "forceRefreshData() called, resetting initFinished flag")
                        vm.isInitialized = false
                        vm.shownTemplateIds.clear()
                        AppLogger.log("MemeViewModel", "loadInitialData() called")
                        vm.viewModelScope.launch(
                            block = LoadInitialDataCoroutine(vm, null)
                        )
                    }
                    !vm.isInitialized -> {
                        AppLogger.log("MemeViewModel", "initialize() -> loadInitialData()")
                        AppLogger.log("MemeViewModel", "loadInitialData() called")
                        vm.viewModelScope.launch(
                            block = LoadInitialDataCoroutine(vm, null)
                        )
                    }
                    else -> {
                        AppLogger.log("MemeViewModel", "initialize() -> already initialized, skipping")
                    }
                }
                kotlin.Unit
            }
            20 -> {
                val vm = target as NotificationViewModel
                // loaded is set before the launch, so a repeat call during loading starts no
                // second load.
                if (!vm.loaded) {
                    vm.loaded = true
                    AppLogger.log("NotificationViewModel", "loadInitialData")
                    vm.viewModelScope.launch(
                        block = LoadNotificationsCoroutine(null, vm) as suspend CoroutineScope.() -> kotlin.Unit
                    )
                }
                kotlin.Unit
            }
            // Returns whatever the tracker call returns.
            21 -> NotificationTracker.trackNotificationShow(target as NotificationData)
            22 -> {
                // A null param or null image data yields null instead of a decoded bitmap.
                val p = target as AvatarCropInitParam?
                p?.imageData?.let { ImageCropUtils.decodeBitmap(it) }
            }
            23 -> {
                val vm = target as PointDetailCardViewModel
                // Resets the card state to its defaults, then launches the load in the view
                // model's scope.
                vm.mutableUiState.update { PointDetailCardUiState() }
                vm.viewModelScope.launch(
                    block = LoadPointDetailCoroutine(vm, null) as suspend CoroutineScope.() -> kotlin.Unit
                )
                kotlin.Unit
            }
            24 -> {
                val context = target as Context
                // Creates an empty save_video_*.mp4 file in the cache directory and returns it;
                // createTempFile throws IOException if the file cannot be made.
                File.createTempFile("save_video_", ".mp4", context.cacheDir)
            }
            else -> {
                // Every index without its own branch registers the wrapper's converter init task
                // with the listener registry.
                ListenerRegistry.register((target as AliYunDeviceWrapper).appConverterInitTask)
                kotlin.Unit
            }
        }
    }

}
