/*
 * Routes one-argument callbacks to many separate static helpers, so that one class covers
 * callbacks from I/O error handling, coroutine cleanup, Compose effects, view models and sharing
 * code. Each instance holds a captured target and an integer that selects the helper for its whole
 * lifetime. On invoke, the target and the incoming value are cast to the types that branch
 * expects, the helper is called with them, and its result is returned unchanged as Any?. Instances
 * keep no other state, so one can be called any number of times.
 */
package app.tasks

import android.app.Activity
import android.content.Context
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.runtime.DisposableEffectScope
import bwsr.LifecycleEvent
import com.callelor.moment.application.AiApplication
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.page.main.viewmodel.WeChatAutoShareBannerState
import com.callelor.moment.home.share.api.ShareLinkData
import ghy.ProgressCallbacks
import gjgy.ProgressEvent
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlinx.coroutines.channels.bvkn_2
import kotlinx.coroutines.channels.bzcl_2
import dubbing.DubbingPlayer
import app.capture.PhotoCaptureController
import app.ui.ComposeUtils
import app.zendario.SheetCallbacks
import app.dubbing.tabs.DubbingEditViewModel
import app.collectors.DubbingEffects
import app.collectors.DubbingViewModel
import dubbing.voice.CloneVoiceEffects
import app.valnetro.CloneVoiceViewModel
import app.valnetro.PageEffects
import app.valnetro.PageViewModel
import app.music.PlaybackController
import zendario.textonly.TextCallbacks
import zendario.textonly.TextViewModel
import mellazo.typing.KeyframeAnimations
import app.zendario.enrich.SheetStateHolder
import app.zendario.enrich.SheetValue2 as SheetValue
import zendario.preview.ToggleCallbacks
import zendario.preview.ToggleState
import app.selroto.ScreenEffects
import app.selroto.ScreenState
import creator.album.VisibilityCallbacks
import creator.album.VisibilityState
import app.friends.ShareCallbacks
import app.friends.StoryEffects
import app.story.feed.CardEffects
import app.story.feed.CardState
import app.story.feed.FeedLifecycle
import app.story.feed.FeedPageState
import app.story.feed.IndexCallbacks
import app.story.feed.PageCallbacks
import app.story.feed.StoryState
import app.brinonex.IndexState
import feed.groupleave.PlayerEffects
import feed.groupleave.PlayerState
import app.publish.PublishShareHelper
import app.publish.ShareDialogEffects
import app.publish.ShareDialogState
import app.delegates.AutoShareBannerCallbacks
import app.push.banner.BannerItem
import app.main.BannerCallbacks
import org.koin.core.KoinApplication

// Dispatches to one of several lambda bodies, chosen by index, with the captured target.
class SwitchInvoker(@JvmField val target: Any?, @JvmField val index: Int) : Function1<Any?, Any?> {
    /**
     * Arguments are evaluated left to right, so in each branch the target is cast before the
     * value, and if both are wrong the target's cast is the one that fails. Nothing is checked
     * when the instance is built. A wrong pairing of target, index and value therefore shows up
     * only here, as a ClassCastException, or as a NullPointerException when a null meets a
     * non-null cast.
     */
    override fun invoke(value: Any?): Any? {
        // Indexes 0 through 28 each have their own branch, and every other index, including
        // negative ones, takes the last branch, which casts the target to Set<*>. For example,
        // index 29 with a set target and a BannerItem value reaches dismissBanners, while index 29
        // with any other target fails on that cast.
        return when (index) {
            0 -> JournalCache.handleIoError(target as JournalCache, value as IOException)
            1 -> ProgressCallbacks.updateIntRef(target as Ref.IntRef, value as ProgressEvent)
            2 -> TypeReference.b(target as TypeReference, value as KTypeProjection)
            3 -> bvkn_2.bbb(target as bzcl_2, value as Throwable)
            // Array casts are checked against the element type at runtime, so an Array<Any>
            // holding bzcl_2 objects is still rejected here.
            4 -> bvkn_2.b(target as Array<bzcl_2>, value as Throwable)
            5 -> AiApplication.initKoin(target as AiApplication, value as KoinApplication)
            // A null value is not read as false: casting it to Boolean throws before the helper
            // runs.
            6 -> DubbingPlayer.onPlayingChanged(target as DubbingPlayer, value as Boolean)
            7 -> PhotoCaptureController.attachContext(target as PhotoCaptureController, value as Context)
            8 -> ComposeUtils.screenOnEffect(target as Activity, value as DisposableEffectScope)
            9 -> SheetCallbacks.onSheetValueChanged(target as SheetStateHolder, value as SheetValue)
            10 -> DubbingEditViewModel.onDubbingChecked(target as DubbingEditViewModel, value as Boolean)
            11 -> DubbingEffects.onResumeEffect(target as DubbingViewModel, value as LifecycleEvent)
            12 -> CloneVoiceEffects.onLifecycleEvent(target as CloneVoiceViewModel, value as LifecycleEvent)
            13 -> PageEffects.createDisposableEffect(target as PageViewModel, value as DisposableEffectScope)
            14 -> TextCallbacks.onTextChanged(target as TextViewModel, value as String)
            // Because the Float argument is erased at runtime, this cast checks only the outer
            // KeyframesSpecConfig class, so a config of another element type passes it.
            15 -> KeyframeAnimations.applyKeyframes(target as CubicBezierEasing, value as KeyframesSpec.KeyframesSpecConfig<Float>)
            16 -> ToggleCallbacks.onToggleChanged(target as ToggleState, value as Boolean)
            17 -> ScreenEffects.createScreenEffect(target as ScreenState, value as DisposableEffectScope)
            18 -> VisibilityCallbacks.onVisibilityChanged(target as VisibilityState, value as Boolean)
            19 -> StoryEffects.createStoryEffect(target as StoryState, value as DisposableEffectScope)
            20 -> ShareCallbacks.onShareLink(target as ShareLinkData, value as String)
            21 -> FeedLifecycle.onLifecycleEvent(target as PlaybackController, value as LifecycleEvent)
            22 -> CardEffects.createCardEffect(target as CardState, value as DisposableEffectScope)
            // The value must already be a boxed Int, so a Long such as 3L fails the cast instead
            // of being converted.
            23 -> PageCallbacks.onPageSelected(target as FeedPageState, value as Int)
            24 -> IndexCallbacks.onIndexChanged(target as IndexState, value as Int)
            25 -> PlayerEffects.createPlayerEffect(target as PlayerState, value as DisposableEffectScope)
            26 -> PublishShareHelper.shareStory(target as BaseStory, value as String)
            27 -> ShareDialogEffects.createShareDialogEffect(target as ShareDialogState, value as DisposableEffectScope)
            28 -> AutoShareBannerCallbacks.onAutoShare(target as WeChatAutoShareBannerState, value as BaseStory)
            else -> BannerCallbacks.dismissBanners(target as Set<*>, value as BannerItem)
        }
    }
}
