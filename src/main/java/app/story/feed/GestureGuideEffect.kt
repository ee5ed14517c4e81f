/*
 * Turns a card's request for a gesture guide into a dialog on a shared popup queue. The composable
 * launch re-runs its effect whenever the card state's guide flag or guide type changes. When a
 * guide is wanted, it builds a GestureGuideDialogState with a unique id and callbacks that lead
 * back to the view model and to the card's swipe actions, then enqueues it. The drag offset,
 * animatable and swipe flags belong to the caller and are passed through unchanged to those
 * actions. The companion helpers perform the same steps as the dialog callbacks, as static
 * functions returning Unit.
 */
package app.story.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.dialog.DialogController
import app.publish.policy.AppBootstrapper as DialogQueue
import app.feed.gesture.GestureGuideDialogState
import feed.groupleave.GuideStore
import logging.AppLogger
import app.brinonex.GestureType
import app.brinonex.BrinoNexItem
import app.brinonex.BrinoNexItem as StoryItem
import app.brinonex.BrinoNexConfig as Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Holds everything the dialog callbacks need for one card; launch must be called from composition
 * because it uses LaunchedEffect.
 */
class GestureGuideEffect(
    private val story: StoryItem,
    private val storyTag: String,
    private val viewModel: BrinoNexCardViewModel,
    private val guideState: State<BrinoNexCardUiState>,
    private val onComplete: (() -> Unit)?,
    private val dialogController: DialogController,
    private val isTapGuide: Boolean,
    private val config: Config,
    private val slideTag: String,
    private val sourceTag: String,
    private val scope: CoroutineScope,
    private val onStoryAction: (String) -> Unit,
    private val dragOffset: MutableFloatState,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val swipeInProgress: MutableState<Boolean>,
    private val actionTriggered: MutableState<Boolean>,
) {
    companion object {
        /** The guide is done: it is marked shown, the card's guide reset, then the completion callback runs. */
        @JvmStatic
        fun finishGuideDismiss(viewModel: BrinoNexCardViewModel, onComplete: (() -> Unit)?): Any {
            // The guide is marked shown before onComplete runs, so the store is already updated
            // even if that callback throws.
            GuideStore.markGuideShown()
            viewModel.resetGuide()
            // With a null onComplete, only the store and the card state change.
            onComplete?.invoke()
            return Unit
        }

        /** The guide dialog was closed: logged, and the card's guide reset. */
        @JvmStatic
        fun logGuideDismissed(guideType: GestureType, viewModel: BrinoNexCardViewModel): Any {
            AppLogger.log("BrinoNexCard", "[GestureGuide] Guide dismissed: $guideType")
            viewModel.resetGuide()
            return Unit
        }

        /** The guide is closed from the card: it leaves the popup queue. */
        @JvmStatic
        fun dismissDialog(viewModel: BrinoNexCardViewModel): Any {
            viewModel.dismissDialog()
            return Unit
        }

        /** The queued guide was shown: the card keeps its id. */
        @JvmStatic
        fun setDialogId(viewModel: BrinoNexCardViewModel, dialogId: String): Any {
            viewModel.setDialogId(dialogId)
            return Unit
        }

        /** The tap guide's action: the card moves on as a swipe towards the next picture would. */
        @JvmStatic
        fun swipeLeftAction(
            story: BrinoNexItem,
            dialogController: DialogController,
            isTapGuide: Boolean,
            storyTag: String,
            config: Config,
            slideTag: String,
            sourceTag: String,
            scope: CoroutineScope,
            onStoryAction: (String) -> Unit,
            dragOffset: MutableFloatState,
            offsetAnimatable: Animatable<Float, AnimationVector1D>,
            swipeInProgress: MutableState<Boolean>,
            actionTriggered: MutableState<Boolean>,
        ): Any {
            // The trailing false matches what the tap callback in launch passes.
            performSwipeRightAction(
                story, dialogController, isTapGuide, storyTag, config, slideTag, sourceTag, scope,
                onStoryAction, dragOffset, offsetAnimatable, swipeInProgress, actionTriggered, false,
            )
            return Unit
        }
    }

    @Composable
    fun launch() {
        // Keying on both values means a change to either one cancels the running effect and starts
        // a new one. The state is read again inside the block, so the body sees current values
        // rather than captured ones.
        LaunchedEffect(readCardState(guideState).showGuideDialog, readCardState(guideState).guideType) {
            AppLogger.log("BrinoNexCard", "[GestureGuide] LaunchedEffect triggered - showGuideDialog: ${readCardState(guideState).showGuideDialog}, guideType: ${readCardState(guideState).guideType}")
            // Nothing is queued while the flag is false or the type is NONE. For example, after a
            // successful enqueue clears the flag, the effect re-runs and stops here.
            if (readCardState(guideState).showGuideDialog && readCardState(guideState).guideType != GestureType.NONE) {
                val guideType = readCardState(guideState).guideType
                val storyId = story.baseStory.storyId
                // SLIDE and TAP share fixed tags, while any other type gets a per-story tag;
                // storyId 42 gives gesture_guide_42.
                val testTag = when (guideType) {
                    GestureType.SLIDE -> "gesture_guide_slide"
                    GestureType.TAP -> "gesture_guide_tap"
                    else -> "gesture_guide_$storyId"
                }
                // The millisecond timestamp keeps ids apart across enqueues; story 42 with a TAP
                // guide at time 1700 gives gesture_42_tap_1700.
                val dialogId = "gesture_${storyId}_${guideType.name.lowercase()}_${System.currentTimeMillis()}"
                // The layout taken from the card state is the region the guide points at.
                val targetRegion = readCardState(guideState).layout

                // These are the same steps, in the same order, as finishGuideDismiss.
                val onDismiss: () -> Unit = {
                    GuideStore.markGuideShown()
                    viewModel.resetGuide()
                    onComplete?.invoke()
                }
                // A right tap runs the swipe-right action and a swipe up the swipe-left action,
                // both passing false as the final argument; onShown records the same id as a
                // successful enqueue.
                val dialog = GestureGuideDialogState(
                    id = dialogId,
                    storyId = storyId,
                    gestureType = guideType,
                    targetRegion = targetRegion,
                    tag = testTag,
                    storyTag = storyTag,
                    onDismiss = onDismiss,
                    onTap = {
                        GuideStore.setTapGuideShown(true)
                        AppLogger.log("BrinoNexCardViewModel", "[GestureGuide] TAP guide marked as shown")
                        viewModel.resetGuide()
                        performSwipeRightAction(
                            story, dialogController, isTapGuide, storyTag, config, slideTag, sourceTag, scope,
                            onStoryAction, dragOffset, offsetAnimatable, swipeInProgress, actionTriggered, false,
                        )
                    },
                    onSwipeLeft = {
                        performSwipeLeftAction(
                            story, dialogController, isTapGuide, scope, storyTag, config, slideTag, sourceTag,
                            onStoryAction, dragOffset, offsetAnimatable, swipeInProgress, actionTriggered, false,
                        )
                    },
                    onGuideDismissed = {
                        AppLogger.log("BrinoNexCard", "[GestureGuide] Guide dismissed: $guideType")
                        viewModel.resetGuide()
                    },
                    onShown = { viewModel.setDialogId(dialogId) },
                )
                AppLogger.log("BrinoNexCard", "[GestureGuide] Enqueueing dialog with id: ${dialog.id}, guideType: $guideType")
                // The result is a Boolean, and true means the queue accepted the dialog.
                val result = DialogQueue.enqueue(dialog)
                AppLogger.log("BrinoNexCard", "[GestureGuide] Enqueue result: $result for dialog: ${dialog.id}")
                if (result) {
                    viewModel.setDialogId(dialog.id)
                    // The queue now owns the guide, so the card stops requesting it
                    viewModel.uiState.update { it.copy(showGuideDialog = false) }
                } else {
                    // A refused dialog is not retried; the card drops its request, and the effect
                    // re-runs only when its keys change.
                    viewModel.dismissDialog()
                }
            }
        }
    }
}
