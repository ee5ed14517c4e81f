/*
 * Runs one of many suspending tasks over a CoroutineScope, with the case index fixed at
 * construction choosing the task and the single argument object cast to whatever type that task
 * needs. The tasks follow a few patterns. Some collect a flow into a collector until the flow ends
 * or the coroutine is cancelled. Some wait a fixed delay and then touch UI or view-model state.
 * Some update a state flow through a compareAndSet retry loop. Others make network calls inside
 * try/catch blocks that log or print failures. Cases 2 and 4 return a computed value, and the rest
 * return Unit.
 */
package app.moment.tasks

import app.settings.account.AccountSettingsViewModel
import android.widget.TextView
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.LifecycleOwner
import zenrobex.ZenroBexViewModel
import app.clipboard.ClipboardHelper
import app.collectors.DubbingViewModel
import app.collectors.TripleCollector
import app.collectors.TripleCombineTransform
import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.setting.UserSettingsData
import com.callelor.moment.common.bean.upgrade.UpgradeData
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.page.draft.DraftCollector
import com.callelor.moment.home.page.home.api.GroupPlayTrackRequest
import com.callelor.moment.home.page.home.api.HomeApiProvider
import com.callelor.moment.home.version.api.VersionApiHolder
import com.callelor.moment.home.version.api.checkVersion
import com.tencent.mm.opensdk.modelmsg.SendAuth
import theme.ConfigFlowProvider
import album.AlbumPickerViewModel
import eventbus.EventBus
import app.profile.points.DraftMappedFlow
import app.profile.points.PointsViewModel
import audio.AudioFocusManager
import audio.DraftFlowMapper
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import creator.image.AlbumTypeConsts
import dubbing.DubbingPlayer
import dubbing.FirstValueFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.selroto.SelroToViewModel
import feed.groupleave.StoryGroupPlayTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import app.music.MusicListViewModel
import dubbing.voice.ResultCombineTransform
import dubbing.voice.VoiceTrialViewModel
import androidx.compose.runtime.snapshotFlow
import app.comment2.CommentViewModel
import app.locale.LocaleStrings
import guest.FetchableHolder
import flags.FlagController
import app.feed.dialog.ContentKind
import app.feed.dialog.ReportViewModel
import toggle.ToggleStateHolder
import linkshare.LinkShareItem
import app.share.ShareUrlUtil
import ui.toast.ToastUtils
import logging.AppLogger
import logging.Logger2
import logging.LogUtil
import userprofile.mine.MeViewModel
import settings.SettingsFlowHolder
import upgrade.AppUpdateChecker
import app.valnetro.CloneVoiceViewModel
import app.wechat.WXManager

/**
 * One suspending task per case index; [argument] is the object that the selected task works on.
 */
class SuspendTaskLambda(
    private val caseIndex: Int,
    private val argument: Any?,
) : suspend (CoroutineScope) -> Any? {

  /** The suspend-lambda form: [argument] first, the unused continuation slot, then the case index. */
  constructor(argument: Any?, continuation: kotlin.coroutines.Continuation<*>?, caseIndex: Int) : this(caseIndex, argument)

  /**
   * Each branch casts argument to the type its case expects, so a mismatched argument throws
   * ClassCastException before any work is done. Any caseIndex without a branch falls through to the
   * version check in else.
   */
  override suspend fun invoke(scope: CoroutineScope): Any? {
    when (caseIndex) {
      0 -> {
        argument as SnapshotStateList<Any?>
        // The awaited call has a null receiver and always fails, so the removal below is never reached.
        throw NullPointerException()
        argument.remove(null)
        return Unit
      }
      1 -> {
        argument as Flow<*>
        // Collecting with no action suspends until the flow completes, so this task exists only
        // for the upstream work the flow does while it runs.
        argument.collect()
        return Unit
      }
      2 -> {
        argument as DubbingPlayer
        val flow = argument.state
        // first suspends until the state emits a value that the FirstValueFilter accepts and
        // returns that value; if the flow completes with no match, first throws
        // NoSuchElementException.
        return flow.first(FirstValueFilter(2, 1, null))
      }
      3 -> {
        argument as AudioFocusManager
        val events = EventBus.events()
        val mapped = DraftFlowMapper(events)
        // The event stream is mapped and fed into a DraftCollector bound to the focus manager;
        // this suspends until the stream ends or the coroutine is cancelled.
        mapped.collect(DraftCollector(argument, 2))
        return Unit
      }
      4 -> {
        argument as FetchableHolder
        // Whatever load produces is handed back as this task's result, unlike most branches, which
        // return Unit.
        return argument.load()
      }
      5 -> {
        argument as DubbingViewModel
        // combine waits until each of the three flows has emitted once, then re-emits whenever any
        // of them changes, passing the latest triple through the transform to TripleCollector.
        combine(argument.uiState, argument.updateCount, argument.enabledState, TripleCombineTransform(4, null))
            .collect(TripleCollector)
        return Unit
      }
      6 -> {
        argument as VoiceTrialViewModel
        // snapshotFlow turns reads of the Compose state creatorParams into a flow that emits when
        // the read value changes, so edits to those parameters and resume changes both drive the
        // transform.
        combine(snapshotFlow { argument.creatorParams }, argument.isViewResumedFlow, ResultCombineTransform(3, 0, null))
            .collect()
        return Unit
      }
      7 -> {
        // A 300_000 ms wait is five minutes; delay is cancellable, so cancelling this coroutine
        // first means onRecordingTimeout never runs.
        delay(300_000L)
        argument as CloneVoiceViewModel
        argument.onRecordingTimeout()
        return Unit
      }
      8 -> {
        // After ten seconds the pending flags are cleared in order: the plain field first, then
        // pendingStart, then busy.
        delay(10_000L)
        argument as ZenroBexViewModel
        argument.actionPendingPending = false
        val flow = argument.pendingStart
        run {
          // Re-reading and retrying until compareAndSet succeeds means a write made by another
          // thread between the read and the set causes a retry instead of being overwritten; the
          // stored result here is false whatever the current value was.
          while (true) {
            val current = flow.value
            if (flow.compareAndSet(current, false)) return@run
          }
        }
        val busy = argument.busy
        run {
          while (true) {
            val current = busy.value
            if (busy.compareAndSet(current, false)) return@run
          }
        }
        return Unit
      }
      9 -> {
        argument as MusicListViewModel
        combine(argument.uiState, argument.loadingFlag, ResultCombineTransform(3, 1, null))
            .collect()
        return Unit
      }
      10 -> {
        argument as LazyListState
        // scrollToItem(1) needs an item at index 1, so lists of zero or one item are left where
        // they are.
        if (argument.layoutInfo.totalItemsCount > 1) {
          argument.scrollToItem(1)
        }
        return Unit
      }
      11 -> {
        argument as AlbumPickerViewModel
        // The list is null without a shot, and the callback then gets an empty list.
        val list = withContext(Dispatchers.IO) {
                argument.cameraTempFile
            }?.let { listOf(ImageData(type = ImageType.TYPE_ALBUM, path = it.path, photoSource = AlbumTypeConsts.TYPE_CAMERA.value)) }
        val param = argument.source
        if (param != null) {
          val action = param.imageSelectedAction
          if (action != null) {
            action.invoke(list.orEmpty())
          }
        }
        // notifyCameraDenied runs after the callback step on every path, whether or not a source
        // or action was present.
        argument.notifyCameraDenied()
        return Unit
      }
      12 -> {
        argument as SelroToViewModel
        delay(200L)
        val flow = argument.mutableUiState
        run {
          while (true) {
            val current = flow.value
            // The default page type is fetched again on each retry, so the state that wins the
            // compareAndSet carries a freshly read value.
            val pageType = SelroToViewModel.getDefaultPageType()
            if (flow.compareAndSet(current, current.copy(pageType = pageType))) return@run
          }
        }
        // Navigation is marked only after the page type reset has been stored.
        argument.markNavigatingOut()
        return Unit
      }
      13 -> {
        argument as CommentViewModel
        // A StateFlow never completes, so this collect returns only through cancellation and the
        // branch has no return of its own.
        argument.commentState.asStateFlow().collect(DraftCollector(argument, 9))
      }
      14 -> {
        argument as ReportViewModel
        // isLoading is set before any loader starts, so observers see the loading state for the
        // whole load.
        val flow = argument._uiState
        run {
          while (true) {
            val current = flow.value
                        if (flow.compareAndSet(current, current.copy(isLoading = true))) return@run
          }
        }
        // Stories load both report types, users load one type labelled with the localized user
        // string, and comments and author input share the comment loader.
        when (argument.contentKind) {
          ContentKind.STORY -> argument.loadBothTypeReportItems()
          ContentKind.USER -> {
            val userLoader = argument.userLoader
            val string = LocaleStrings.getString(HomeStringIds.home_report_type_user)
            argument.loadSingleTypeReportItems(userLoader, string)
          }
          ContentKind.COMMENT, ContentKind.AUTHOR_INPUT ->
              argument.loadCommentReportItems()
        }
        return Unit
      }
      15 -> {
        // After one second the flag's value is set to true; earlier cancellation leaves it
        // unchanged.
        delay(1000L)
        argument as FlagController
        val flag = argument.flag
        flag.value = true
        return Unit
      }
      16 -> {
        argument as StoryGroupPlayTracker
        try {
          val instance = HomeApiProvider.getInstance()
          // If currentPageProvider returns a non-String, this throws. The catch below logs it, so
          // no request is sent.
          val invoke = argument.currentPageProvider.invoke()
          // The request pairs the group id with the page name returned by the provider at the
          // moment of the call.
          val param = GroupPlayTrackRequest(argument.groupId, invoke)
          instance.trackGroupPlay(param)
        } catch (e: Exception) {
          // Any exception in building or sending the request is logged and swallowed, so this task
          // still returns Unit.
          AppLogger.getLogE(e)
        }
        return Unit
      }
      17 -> {
        delay(300L)
        // The cast allows null; a null view is skipped after the delay instead of throwing.
        argument as TextView?
        if (argument != null) {
          argument.performClick()
        }
        return Unit
      }
      18 -> {
        argument as String
        // This builds a WeChat OpenSDK authorization request: the scope asks for user info, and
        // state carries the argument string, which comes back in the auth response for the caller
        // to match.
        val p = SendAuth.Req()
        p.scope = "snsapi_userinfo"
        p.state = argument
        WXManager.sendReq(p)
        return Unit
      }
      19 -> {
        delay(1_000L)
        // The update check starts one second later, tied to the given lifecycle owner.
        AppUpdateChecker.checkForUpdate(argument as LifecycleOwner)
        return Unit
      }
      20 -> {
        delay(50L)
        argument as ToggleStateHolder
        val flow = argument.uiState
        run {
          while (true) {
            val current = flow.value
            // Both fields change in one copy, so no observer sees the tip hidden without the
            // checking flag set, or the reverse.
            if (flow.compareAndSet(current, current.copy(showSubscribeTip = false, isCheckingSubscription = true))) return@run
          }
        }
        return Unit
      }
      22 -> {
        ConfigFlowProvider.configFlow()
            .collect(DraftCollector(argument as SettingsFlowHolder, 14))
      }
      23 -> {
        LogUtil.d("SplashScreen", "Starting splash animation")
        delay(50L)
        (argument as MutableFloatState).floatValue = 1f
        LogUtil.d("SplashScreen", "Splash animation target set to 1f")
        return Unit
      }
      24 -> {
        argument as MeViewModel
        val flow = argument.uiState
        run {
          while (true) {
            val current = flow.value
            // userLoading is set at once, and the reload follows 300 ms later with false as its
            // argument.
            if (flow.compareAndSet(current, current.copy(userLoading = true))) return@run
          }
        }
        delay(300L)
        argument.reload(false)
        return Unit
      }
      25 -> {
        delay(50L)
        argument as FocusRequester
        argument.requestFocus()
        return Unit
      }
      26 -> {
        DraftMappedFlow(EventBus.events())
            .collect(DraftCollector(argument as PointsViewModel, 16))
        return Unit
      }
      21 -> {
        argument as AccountSettingsViewModel
        try {
          // If the response data or its smartRecommend value is null, personalizedEnabled falls
          // back to true; for example, a successful response with null data still enables it.
          val response = argument.settingsRepository.getSettings() as BaseResponse<UserSettingsData?>
          if (response.isSuccess()) {
            val flow = argument.mutableState
            run {
              while (true) {
                val current = flow.value
                val data = response.data
                if (flow.compareAndSet(current, current.copy(personalizedEnabled = data?.smartRecommend ?: true))) return@run
              }
            }
          }
        } catch (e: Exception) {
          // A failed fetch prints the stack trace and leaves the settings state as it was.
          e.printStackTrace()
        }
        return Unit
      }
      27 -> {
        argument as LinkShareItem
        val url = ShareUrlUtil.resolveShareUrl(argument.story, argument.channel)
        // A null URL, an empty URL or one of only spaces counts as a failure: a toast is shown and
        // nothing is copied or reported.
        if (url == null || url.isBlank()) {
          ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_link_generate_failed))
        } else {
          ClipboardHelper.setPrimaryClip(argument.activity, "story_share_url", url)
          ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_link_copied))
          val callback = argument.shareSuccessCallback
          // The success callback gets null, then the share API call is made after the copy and
          // toast.
          callback?.invoke(null)
          argument.callStoryShareApi()
        }
        return Unit
      }
      else -> {
        try {
          val appVersionName = ConfigHelper.appVersionName
          val api = VersionApiHolder.getInstance()
          // The platform sent with the app version is the fixed string "android", and the reply is
          // cast to an upgrade response.
          val response = api.checkVersion(appVersionName, "android") as BaseResponse<UpgradeData?>
          if (response.isSuccess()) {
            val data = response.data
            if (data != null) {
              AppUpdateChecker.handleUpgrade(data)
            }
          }
        } catch (e: Exception) {
          // A failed check logs a fixed prefix followed by the exception message; nothing is
          // rethrown.
          AppLogger.getLogE("\u7248\u672c\u68c0\u67e5\u5931\u8d25: " + e.message)
        }
        return Unit
      }
    }
    // Only branches without their own return, cases 13 and 22, can reach this, and only if their
    // collection ends.
    return Unit
  }
}
