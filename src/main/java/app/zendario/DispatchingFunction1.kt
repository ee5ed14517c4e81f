/*
 * Implements Function1 with a single class that stands for many different callbacks. Each instance
 * holds a kind number and two captured values. Every invoke passes the call argument, together
 * with those two values, to the handler that the kind selects. The handlers cover image editing,
 * dubbing, recording, feeds, navigation and list building. Most take the captured values in the
 * order (first, second, value), but kind 1 is built through a secondary constructor that stores
 * its pair reversed. Nothing is checked at construction, so a kind paired with values of the wrong
 * types only fails when the callback is invoked.
 */
package app.zendario

import album.ImageReplaceUpdater
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner
import app.navigation.backstack.BackStackManager
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import comment.requestInputFocus
import app.selroto.SelroToViewModel
import selroto.onImageSelected
import app.jalrarel.CreatorUiState
import app.dubbing.tabs.DubbingEditViewModel
import dubbing.computeSlideOffset
import dubbing.dubbingReleaseEffect
import feeddialog.populateMoreItems
import app.friends.FriendsViewModel
import friends.observeLifecycle
import gallery.MediaStoreFile
import app.feed.gesture.HeartAnimationStore
import app.home.HomeFeedViewModel
import app.home.registerLifecycleObserver
import app.zendario.imagestate.ModifyRoleData
import app.creator.param.ZendaRioInitParam
import app.creator.param.SelroToInitParam
import app.creator.param.MemeInitParam
import kotlin.jvm.internal.Ref
import template.MemeTemplate
import navigation.AppNavigator
import navigation.navigateToSelroToImage
import navigation.onRoleCropped
import navigation.submitZendaRioParam
import navigation.submitMemeEntry
import app.notification2.NotificationScenario
import notification.createDismissEffect
import app.picker.ShareViewModel
import publish.renderShareItems
import publishwidget.observePublishLifecycle
import app.push.banner.TopBannerDialogManager
import velronix.VelroNixViewModel
import velronix.registerVelroNixEffect
import recording.createRecordingDisposable
import role.crop.RoleCropInitParam
import zendario.state.RoundFeedbackState
import app.search.SearchViewModel
import search.addResultItems
import app.story.feed.BrinoNexCardViewModel
import storycard.findImageItem
import storycard.removeHeartAnimation
import app.brinonex.BrinoNexItem
import app.story.model.StoryType
import textonly.limitTextLength
import app.valnetro.CloneVoiceViewModel
import dubbing.voice.VoiceTrialViewModel
import voicewidget.onMenuPositioned

// 按 kind 分发到对应的 lambda 实现，first/second 为捕获的两个参数。
class DispatchingFunction1(val kind: Int, val first: Any?, val second: Any?) :
    Function1<Any?, Any?> {

    /**
     * Builds kind 1, which reads first as ZendaRioViewModel and second as StoryType. The
     * arguments are therefore stored in the reverse order of this constructor's parameters.
     */
    constructor(storyType: StoryType, viewModel: ZendaRioViewModel) : this(1, viewModel, storyType)

    /**
     * Returns whatever the selected handler returns, typed as Any?. Each branch casts first,
     * second and value to the types its handler expects. A mismatched value, or a null where a
     * non-nullable type is expected, therefore throws at this call and not when the instance was
     * created. Only kinds 19 and 23 accept a null first.
     */
    override fun invoke(value: Any?): Any? {
        // Kinds 0 through 28 each have their own branch. Every other number, including negatives,
        // falls to the else branch and is treated as a search result list, so a mistyped kind
        // shows up as a cast failure there rather than as an unknown-kind error.
        return when (kind) {
            0 -> onImageRemoved(first as ZendaRioViewModel, second as ModifyRoleData, value as ImageData)
            // Kind 1 reads second as the StoryType and first as the view model, matching the
            // secondary constructor, which stores the view model first. Calling the primary
            // constructor with (1, storyType, viewModel) would fail these casts. The value is a
            // Float.
            1 -> onSliderChanged(second as StoryType, first as ZendaRioViewModel, value as Float)
            // Casts to generic types such as MutableState<Any?>, List<*> or LinkedHashMap check
            // only the raw class at runtime. Wrong element types pass here and can fail later
            // inside the handler.
            2 -> onMenuToggled(first as ZendaRioViewModel, second as MutableState<Any?>, value as Boolean)
            3 -> ZendaRioViewModel.mergeImageEntries(first as List<*>, second as LinkedHashMap<String, Pair<ModifyRoleData, MutableList<String>>>, value as Map<*, *>)
            4 -> ZendaRioViewModel.applyRoundFeedback(first as ZendaRioViewModel, second as String, value as RoundFeedbackState)
            5 -> ZendaRioViewModel.updateBooleanRef(first as LinkedHashMap<*, *>, second as Ref.BooleanRef, value as Map<*, *>)
            // Kinds 6, 8, 10, 14, 15, 22 and 24 receive a DisposableEffectScope as the call
            // argument, so these instances are invoked with the scope of a disposable effect.
            6 -> dubbingReleaseEffect(first as DubbingEditViewModel, second as VoiceTrialViewModel, value as DisposableEffectScope)
            7 -> computeSlideOffset(first as State<Boolean>, second as MutableState<Float>, value as Density)
            8 -> createRecordingDisposable(first as CloneVoiceViewModel, second as MutableState<Boolean>, value as DisposableEffectScope)
            9 -> onMenuPositioned(first as MutableIntState, second as MutableIntState, value as LayoutCoordinates)
            10 -> registerVelroNixEffect(first as VelroNixInitParam, second as VelroNixViewModel, value as DisposableEffectScope)
            11 -> limitTextLength(first as CreatorUiState, second as MutableState<String>, value as String)
            12 -> ImageReplaceUpdater.replaceImage(first as MediaStoreFile, second as MediaStoreFile, value as List<MediaStoreFile>)
            13 -> onImageSelected(first as SelroToViewModel, second as Function1<*, Unit>, value as ImageData)
            14 -> observeLifecycle(first as LifecycleOwner, second as FriendsViewModel, value as DisposableEffectScope)
            15 -> registerLifecycleObserver(first as LifecycleOwner, second as HomeFeedViewModel, value as DisposableEffectScope)
            16 -> requestInputFocus(first as FocusRequester, second as MutableState<Boolean>, value as Long)
            17 -> findImageItem(first as String, second as BrinoNexItem, value as Int)
            18 -> removeHeartAnimation(first as HeartAnimationStore, second as SnapshotStateList<String>, value as String)
            19 -> BrinoNexCardViewModel.initialCallBack(first as Function1<*, Unit>?, second as BrinoNexCardViewModel, value as Pair<String, Int>)
            // Kinds 20 and 21, and the else branch, receive a lazy grid or list scope as the
            // argument. They hand it to the handler along with the captured list or state and view
            // model.
            20 -> populateMoreItems(first as List<*>, second as MutableState<Boolean?>, value as LazyGridScope)
            21 -> renderShareItems(first as State<List<*>>, second as ShareViewModel, value as LazyListScope)
            22 -> observePublishLifecycle(first as LifecycleOwner, second as MutableState<Boolean>, value as DisposableEffectScope)
            23 -> TopBannerDialogManager.onTopBannerDismissed(first as String?, second as PushMessage, value as String)
            24 -> createDismissEffect(first as NotificationScenario, second as MutableState<Boolean>, value as DisposableEffectScope)
            25 -> onRoleCropped(first as RoleCropInitParam, second as BackStackManager, value as ImageData)
            26 -> submitMemeEntry(first as AppNavigator, second as MemeInitParam, value as MemeTemplate)
            27 -> navigateToSelroToImage(first as AppNavigator, second as SelroToInitParam, value as ImageData)
            28 -> submitZendaRioParam(first as BackStackManager, second as AppNavigator, value as ZendaRioInitParam)
            else -> addResultItems(first as List<*>, second as SearchViewModel, value as LazyListScope)
        }
    }
}
