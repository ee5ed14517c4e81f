/*
 * Stores three captured values and a kind code. When invoked, it uses that code to pick one of
 * twenty-nine static helper calls, casts the stored values to the parameter types that helper
 * expects, and returns the helper's result unchanged. Construction only records values and checks
 * nothing, so a value of the wrong type for its kind shows up as a ClassCastException only when
 * invoke runs. The three-argument constructor always selects the scroll-info call. The two
 * four-argument constructors take the kind explicitly, and their different parameter orders decide
 * which field each argument lands in.
 */
package androidx.compose.foundation.lazy

import aichat.ChatInputActions
import aichat.ChatInputController
import app.aichat.ScrollTripleObserver
import zendario.ZendaRioActions
import app.zendario.ZendaRioViewModel
import album.AlbumPickerKt
import album.AlbumPickerViewModel
import app.analytics2.PageTracker
import android.content.Context
import androidx.compose.foundation.pager.LazyLayoutPagerKt
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.Anchor
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.changelist.OperationKt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.LayoutCoordinates
import carousel.CarouselContentState
import chat.ui.ZenroBexInputBarKt
import chat.ui.ChatMessageListKt
import com.callelor.moment.common.bean.dubbing.VoiceItem
import com.callelor.moment.home.page.zendario.data.AnswerItem
import com.callelor.moment.home.page.zendario.data.QuestionItem
import detail.DetailState
import app.zendario.enrich.EnrichStoryCardKt
import gallery.MediaStoreFile
import kotlin.jvm.internal.Ref
import overlay.BaseOverlayKt
import app.profile.points.PointsViewModel
import zendario.preview.PreviewBottomButtonKt
import zendario.velronix.VelroNixScreenKt
import zendario.velronix.VelroNixViewModel
import app.recording.RecordingButtonKt
import role.crop.RoleCropInitParam
import role.crop.RoleCropScreenKt
import zendario.state.QueueState
import zendario.state.TaskStatus
import app.moment.tasks.CarouselContentHelpers
import zendario.textonly.TextOnlyAddModeContentKt
import mellazo.typing.PageStateHandler
import app.voice.ModifyVoiceNameOverlayKt
import app.valnetro.CloneVoiceViewModel
import voice.widget.VoiceItemViewKt
import zendario.widget.PublishSettingsWidgetsKt
import zendario.widget.RechargeHeaderKt

/**
 * Holds three captured values and dispatches to one of several lambda bodies selected by [kind].
 */
class bgw_2 : Function0<Any?> {
    /**
     * Fixed at construction and read on every invoke to choose the branch; nothing checks it
     * against the range of codes the branches cover.
     */
    @JvmField
    val kind: Int
    /**
     * The three slots have no fixed type and each branch reinterprets them, so first is a
     * LazyListState for kind 0 but a Context for the fallback branch.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?

    constructor(
        first: LazyListState,
        second: State<*>,
        third: State<*>,
    ) {
        // Kind 22 is the branch that passes first, second and third in declared order to the
        // scroll observer, so this constructor's parameter types line up with that branch's casts.
        this.kind = 22
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Takes no argument and reads all inputs from the fields, so the same instance can be invoked
     * repeatedly and each call works on the same captured objects.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // Most branches pass second before first, so the helper's first parameter comes from
            // the second field. Kinds 8, 10, 11 and 27 instead pass first, third, second, and kind
            // 22 keeps first, second, third.
            0 -> LazyListItemProviderKt.bbb(
                second as State<*>,
                first as LazyListState,
                third as LazyItemScopeImpl
            )
            1 -> LazyLayoutPagerKt.bbk(
                second as State<*>,
                first as State<*>,
                third as Function0<*>
            )
            2 -> BringIntoViewResponderNode.b(
                second as BringIntoViewResponderNode,
                first as LayoutCoordinates,
                third as Function0<*>
            )
            3 -> OperationKt.b(
                second as Anchor,
                first as SlotWriter,
                third as OperationErrorContext
            )
            4 -> AwaiterQueue.b(
                second as AwaiterQueue.Awaiter,
                first as AwaiterQueue,
                third as Ref.IntRef
            )
            5 -> CarouselContentHelpers.handleCarouselItem(
                second as List<*>,
                first as CarouselContentState,
                third as Function0<*>
            )
            // Casts to types with type arguments, such as MutableState<Boolean>, check only the
            // class at runtime, so a state holding another value type is not caught here and fails
            // later, where the value is used.
            6 -> BaseOverlayKt.handleDismissRequest(
                second as () -> Unit,
                first as MutableState<Boolean>,
                third as MutableState<Float>
            )
            7 -> ZendaRioActions.onSheetDismissed(
                second as ZendaRioViewModel,
                first as MutableState<*>,
                third as Function4<*, *, *, *, *>
            )
            8 -> ZendaRioActions.onFocusCleared(
                first as ZendaRioViewModel,
                third as FocusManager,
                second as State<Boolean>
            )
            9 -> ZendaRioActions.onSelectionConfirmed(
                second as PointsViewModel,
                first as PageTracker,
                third as ZendaRioViewModel
            )
            10 -> ZendaRioActions.onToggleVisibility(
                first as ZendaRioViewModel,
                third as MutableState<Boolean>,
                second as State<*>
            )
            11 -> ZendaRioActions.onPanelChanged(
                first as TaskStatus,
                third as ZendaRioViewModel,
                second as State<*>
            )
            12 -> RecordingButtonKt.onCancelClick(
                second as CloneVoiceViewModel,
                first as MutableState<Boolean>,
                third as MutableState<Boolean>
            )
            13 -> ModifyVoiceNameOverlayKt.cancelClick(
                second as () -> Unit,
                first as Map<*, *>,
                third as String
            )
            14 -> VoiceItemViewKt.onVoiceMenuClick(
                second as Map<*, *>,
                first as VoiceItem,
                third as MutableState<Boolean>
            )
            15 -> ZenroBexInputBarKt.submitAndClearInput(
                second as (String) -> Unit,
                first as FocusManager,
                third as MutableState<String>
            )
            16 -> ChatMessageListKt.hasPendingMessage(
                second as List<*>,
                first as MutableState<Boolean>,
                third as MutableState<Set<String>>
            )
            17 -> RoleCropScreenKt.trackPopupShown(
                second as RoleCropInitParam,
                first as Int?,
                third as String
            )
            18 -> VelroNixScreenKt.invokeAnswerSelected(
                second as (QuestionItem.TextQuestion, AnswerItem) -> Unit,
                first as QuestionItem.TextQuestion,
                third as AnswerItem
            )
            19 -> VelroNixScreenKt.updateVisibilityStates(
                second as VelroNixViewModel,
                first as MutableState<Boolean>,
                third as MutableState<Set<String>>
            )
            20 -> VelroNixScreenKt.invokeQuestionCardAnswer(
                second as (QuestionItem.TextQuestion, String) -> Unit,
                first as QuestionItem.TextQuestion,
                third as String
            )
            21 -> TextOnlyAddModeContentKt.resetInputAfterSend(
                second as MutableState<String>,
                first as MutableState<Boolean>,
                third as MutableState<String>
            )
            22 -> ScrollTripleObserver.combinedScrollInfo(
                first as LazyListState,
                second as State<*>,
                third as State<*>
            )
            23 -> ChatInputActions.onSendOrVoiceClick(
                second as ChatInputController,
                first as QueueState,
                third as MutableState<Boolean>
            )
            24 -> PageStateHandler.submitTypedText(
                second as Function2<*, *, *>,
                first as MutableState<String>,
                third as MutableState<String>
            )
            25 -> EnrichStoryCardKt.handleGenerateResult(
                second as QueueState,
                first as MutableState<String>,
                third as MutableState<Boolean>
            )
            26 -> PreviewBottomButtonKt.onModifyClick(
                second as ZendaRioViewModel,
                first as PageTracker,
                third as () -> Unit
            )
            27 -> RechargeHeaderKt.trackDetailClick(
                first as DetailState,
                third as () -> Unit,
                second as State<*>
            )
            // Kind 28 is the last explicit code; any kind above it or below zero reaches the
            // album-picker fallback that follows.
            28 -> PublishSettingsWidgetsKt.openPrivacySettings(
                second as String,
                first as String,
                third as MutableState<Boolean>
            )
            else -> AlbumPickerKt.toggleImageSelection(
                second as AlbumPickerViewModel,
                first as Context,
                third as MediaStoreFile
            )
        }
    }

    /**
     * Kotlin picks the most specific overload, so this constructor is chosen over the other
     * four-argument one whenever the third argument's static type is a State. That argument then
     * lands in second and the middle argument in third. The order first, third, second matches
     * kinds 8, 10, 11 and 27, which pass the fields in that order and all take a State last.
     */
    constructor(
        first: Any?,
        third: Any?,
        second: State<*>,
        kind: Int
    ) {
        this.kind = kind
        this.first = first
        this.third = third
        this.second = second
    }

    /**
     * The parameter order second, first, third matches the argument order most branches use in
     * invoke, so callers pass values in the helper's own parameter order.
     */
    constructor(
        second: Any?,
        first: Any?,
        third: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.second = second
        this.first = first
        this.third = third
    }
}
