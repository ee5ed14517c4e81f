/*
 * Renders one row of a lazy chat list: it picks a composable for each CreationItem subtype and
 * decides whether that row's body, actions, direct-generate button and end-of-round feedback bar
 * appear. AiChatItemsContent is built with the whole list, the callbacks and shared MutableState
 * holders, and its invoke is called once per index. Selection, revealed ids, the visible range,
 * auto-scroll and the scroll button live in those holders. Reads during composition tie each row
 * to their changes, and the action objects built here receive the same holders. Text rows carry
 * most of the logic, matching one feedback id against the anchor, round feedback, regenerate
 * target and advice map.
 */
package app.aichat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.callelor.moment.common.bean.wss.AdviceItem
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

import kotlinx.coroutines.CoroutineScope

import logging.AppLogger

import theme.AppTheme

import chat.ui.AdviceItemClickAction

import zendario.state.ReactionType
import zendario.state.RoundFeedbackState
import zendario.state.TaskStatus

import app.zendario.state.CreationItem
import app.zendario.data.AiImageData
import aichat.checkScrollToBottom

import app.chat.nodes.ImageGenCostItem
import app.chat.nodes.ImageGenerationItem
import app.chat.nodes.NodeExecutionItem
import app.chat.nodes.RiveAnimationItem
import app.chat.nodes.StartCreationItem
import app.chat.nodes.TextMessageItem

import mellazo.typing.DirectGenerateButton
import mellazo.typing.QuickActionBar
import mellazo.typing.RoundOptionBar

import mellazo.quickaction.AIGeneratePicQuickAction
import mellazo.quickaction.AIGeneratePicQuickActionOption

/**
 * The MutableState and State parameters are shared with the caller, so every row drawn through one
 * instance sees the same selection, revealed set and scroll flags.
 */
internal class AiChatItemsContent(
    private val items: List<CreationItem>,
    private val messages: List<CreationItem>,
    private val flagById: Map<String, Boolean>,
    private val isStreaming: Boolean,
    private val generateStatus: TaskStatus?,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val onSelect: ((String) -> Unit)?,
    private val onSubmit: ((String) -> Unit)?,
    private val anchorId: String?,
    private val roundFeedback: RoundFeedbackState?,
    private val showFeedback: Boolean,
    private val feedbackTargetId: String?,
    private val adviceMap: Map<String, List<AdviceItem>>,
    private val isActionEnabled: Boolean,
    private val checkItems: List<AiImageData>,
    private val onAllDone: (() -> Unit)?,
    private val onRegenerate: ((String) -> Unit)?,
    private val onUndo: ((String) -> Unit)?,
    private val onLike: ((String) -> Unit)?,
    private val onDislike: ((String, Boolean) -> Unit)?,
    private val itemAlpha: Float,
    private val onAdviceClick: ((String, AdviceItem) -> Unit)?,
    private val selectedIdState: MutableState<String?>,
    private val revealedIdsState: MutableState<Set<String>>,
    private val visibleRangeState: State<Pair<Int, Int>>,
    private val autoScrollState: MutableState<Boolean>,
    private val showButtonState: MutableState<Boolean>,
    private val feedbackAckedState: MutableState<String?>
) {
    /**
     * Renders the row for items[index]. Because invoke is an operator, an instance can be called
     * like a function from a lazy list item block.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must lie within items or this access throws. messages is a separate list, used
        // here only to find the last entry.
        val item = items[index]
        // The comparison uses ==, so the row counts as last when it equals the final message even
        // if items and messages differ in length or order. An empty messages list gives null,
        // which never matches.
        val isLast = messages.lastOrNull() == item
        // Reading the state's value during composition makes this row recompose when the selection
        // changes.
        val isSelected = item.clientId == getSelectedId(selectedIdState)
        // The body may show only when the row is selected, or flagged true in flagById and not yet
        // in the revealed set. Even then it shows only if item.visible is false. Example: a row
        // that is flagged, unrevealed and has visible=false gives true; once its id enters the
        // revealed set and it is not selected, it gives false. A missing flag counts as false.
        val showBody = if (isSelected || (flagById[item.clientId] == true && !getRevealedIds(revealedIdsState).contains(item.clientId))) {
            !item.visible
        } else {
            false
        }
        // Actions only on the last item, and only while no task is streaming, finished, failed or waiting
        val showActions = !isStreaming &&
            generateStatus != TaskStatus.STATUS_FINISH &&
            generateStatus != TaskStatus.STATUS_ERROR &&
            generateStatus != TaskStatus.STATUS_WAITING_FOR_USER &&
            isLast &&
            (generateStatus == TaskStatus.STATUS_START ||
                getRevealedIds(revealedIdsState).contains(item.clientId) ||
                isSelected)
        // Each CreationItem subtype gets its own composable, and RoundEnd renders nothing. For
        // showActions above, a null generateStatus passes every != test. With no stream running on
        // the last row, it then needs the row to be revealed or selected, whereas STATUS_START
        // alone is enough.
        when (item) {
            is CreationItem.Text -> {
                val id = item.clientId
                // A blank serverId falls back to the client id. This one id keys the anchor, round
                // feedback, regenerate target and advice lookups below.
                val feedbackId = item.serverId.ifBlank { id }
                // From visibleRangeState, this row passes the pair's first value as
                // firstVisibleItemIndex and its second value as firstVisibleItemScrollOffset.
                TextMessageItem(
                    entity = item,
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .fillMaxWidth(),
                    showBody = showBody,
                    showActions = showActions,
                    index = index,
                    firstVisibleItemIndex = getVisibleItemRange(visibleRangeState).first,
                    firstVisibleItemScrollOffset = getVisibleItemRange(visibleRangeState).second,
                    onInViewCallback = remember(scope, listState) {
                        // The remember call is keyed on scope and listState, so the action is
                        // rebuilt only when either changes, and it keeps the state holders it was
                        // first given. kind is 0 for text rows, 1 for image generation rows and 2
                        // for node execution rows.
                        ScrollToBottomAction(
                            scope = scope,
                            listState = listState,
                            autoScrollState = autoScrollState,
                            showButtonState = showButtonState,
                            kind = 0
                        )
                    },
                    onLongTapCallback = remember(item, onSelect) {
                        // This action is rebuilt when the item or onSelect changes. It receives
                        // the same revealed and selected holders this row reads above for showBody
                        // and isSelected.
                        ItemLongTapAction(
                            item,
                            onSelect,
                            revealedIdsState,
                            selectedIdState
                        )
                    }
                )
                // Both the submit callback and an anchor id are required; without either, no
                // button is considered.
                if (onSubmit != null && anchorId != null) {
                    val anchorMatches = feedbackId == anchorId
                    // A null generateStatus still shows the button; only STATUS_START hides it on
                    // the anchor row.
                    val shouldShow = anchorMatches && generateStatus != TaskStatus.STATUS_START
                    if (anchorMatches) {
                        // This logs on every composition of the anchor row, whether or not the
                        // button shows.
                        AppLogger.d(
                            "AiChatCard",
                            "DirectGenerateButton anchorMatches, generateStatus=$generateStatus shouldShow=$shouldShow"
                        )
                    }
                    if (shouldShow) {
                        DirectGenerateButton(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(top = 8.dp),
                            onClick = remember(onSubmit, item, scope, listState) {
                                // The action is keyed on onSubmit, item, scope and listState. The
                                // auto-scroll and button holders are passed along but are not
                                // keys.
                                ScrollToSelectedAction(
                                    onSubmit,
                                    item,
                                    scope,
                                    listState,
                                    autoScrollState,
                                    showButtonState
                                )
                            }
                        )
                    }
                }
                val feedbackPrimaryId = feedbackId
                // Feedback applies only when the round state's anchorId equals this row's feedback
                // id; otherwise the whole bar section is skipped.
                val feedbackState = roundFeedback?.takeIf { it.anchorId == feedbackPrimaryId }
                if (feedbackState != null && showFeedback) {
                    // Regenerate options need both feedbackTargetId pointing at this row and the
                    // round state requesting them.
                    val showRegenerateOptions = feedbackTargetId == feedbackPrimaryId && feedbackState.showRegenerateOptions
                    // The order of the adds sets the bar order: retry, then undo if edited, then
                    // like, then dislike.
                    val actions = mutableListOf<AIGeneratePicQuickAction>()
                    val advice = adviceMap[feedbackPrimaryId].orEmpty()

                    // Retry is added unconditionally, so actions already holds one entry when the
                    // bar condition is checked later.
                    actions.add(
                        AIGeneratePicQuickAction(
                            key = "round_retry",
                            title = stringResource(
                                HomeStringIds.home_ai_regenerate_confirm_text
                            ),
                            iconRes = HomeDrawableIds.home_icon_rotate,
                            iconTint = AppTheme.colors.iconTint,
                            testTag = "story_round_end_regenerate_button",
                            onClick = remember(isActionEnabled, checkItems, onAllDone, onRegenerate, feedbackPrimaryId, scope, listState) {
                                // Unlike the like and undo actions, this one also receives scope,
                                // listState and both scroll holders.
                                AnyItemCheckAction(
                                    isActionEnabled,
                                    checkItems,
                                    onAllDone,
                                    onRegenerate,
                                    feedbackPrimaryId,
                                    scope,
                                    listState,
                                    autoScrollState,
                                    showButtonState
                                )
                            }
                        )
                    )

                    // Undo appears only after the round has been edited.
                    if (feedbackState.isEdited) {
                        actions.add(
                            AIGeneratePicQuickAction(
                                key = "round_undo",
                                title = stringResource(
                                    HomeStringIds.home_ai_undo
                                ),
                                iconRes = HomeDrawableIds.home_icon_arrow_left,
                                iconTint = AppTheme.colors.iconTint,
                                testTag = "story_round_end_undo_button",
                                onClick = remember(isActionEnabled, checkItems, onAllDone, onUndo, feedbackPrimaryId) {
                                    // This uses the ChatActionDispatch form that takes onUndo and
                                    // feedbackAckedState.
                                    ChatActionDispatch(
                                        isActionEnabled,
                                        checkItems,
                                        onAllDone,
                                        onUndo,
                                        feedbackPrimaryId,
                                        feedbackAckedState
                                    )
                                }
                            )
                        )
                    }

                    // Like is hidden once dislike is chosen, and dislike is hidden once like is
                    // chosen. With neither reaction set, both appear.
                    if (feedbackState.likeState != ReactionType.DISLIKE) {
                        actions.add(
                            AIGeneratePicQuickAction(
                                key = "round_like",
                                iconRes = if (feedbackState.likeState == ReactionType.LIKE && feedbackState.feedbackAcked) {
                                    HomeDrawableIds.home_icon_thumb_up_filled
                                } else {
                                    HomeDrawableIds.home_icon_thumb_up
                                },
                                iconTint = AppTheme.colors.iconTint,
                                testTag = "story_round_end_like_button",
                                onClick = remember(isActionEnabled, checkItems, onAllDone, onLike, feedbackPrimaryId) {
                                    AllItemsCheckAction(
                                        isActionEnabled,
                                        checkItems,
                                        onAllDone,
                                        onLike,
                                        feedbackPrimaryId
                                    )
                                }
                            )
                        )
                    }

                    if (feedbackState.likeState != ReactionType.LIKE) {
                        actions.add(
                            AIGeneratePicQuickAction(
                                key = "round_dislike",
                                iconRes = if (feedbackState.likeState == ReactionType.DISLIKE && feedbackState.feedbackAcked) {
                                    HomeDrawableIds.home_icon_thumb_down_filled
                                } else {
                                    HomeDrawableIds.home_icon_thumb_down
                                },
                                iconTint = AppTheme.colors.iconTint,
                                testTag = "story_round_end_dislike_button",
                                onClick = remember(isActionEnabled, checkItems, onAllDone, feedbackState.likeState, onDislike, feedbackPrimaryId) {
                                    ChatActionDispatch(
                                        isActionEnabled,
                                        checkItems,
                                        onAllDone,
                                        feedbackState.likeState,
                                        onDislike,
                                        feedbackPrimaryId
                                    )
                                }
                            )
                        )
                    }

                    // The quick bar and the option bar never show together, because this one needs
                    // showRegenerateOptions to be false. If options are requested but advice is
                    // empty, neither bar appears.
                    if (actions.isNotEmpty() && !showRegenerateOptions) {
                        // Each action is copied with displayEnabled set from isActionEnabled, so
                        // one flag drives the display of every button.
                        QuickActionBar(
                            items = actions.map { action ->
                                action.copy(displayEnabled = isActionEnabled)
                            },
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(top = 8.dp)
                                .alpha(itemAlpha)
                        )
                    }
                    if (showRegenerateOptions && advice.isNotEmpty()) {
                        RoundOptionBar(
                            advice = advice.map {
                                // Only the title and icon come from each AdviceItem; the middle
                                // argument is always null.
                                AIGeneratePicQuickActionOption(
                                    it.title,
                                    null,
                                    it.icon
                                )
                            },
                            isActionEnabled = isActionEnabled,
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(top = 8.dp)
                                .alpha(itemAlpha),
                            onAdviceClick = remember(advice, onAdviceClick, feedbackPrimaryId, scope, listState) {
                                // The full advice list goes to the click action, and advice is a
                                // key, so a changed list rebuilds it.
                                AdviceItemClickAction(
                                    advice = advice,
                                    onAdviceClick = onAdviceClick,
                                    feedbackPrimaryId = feedbackPrimaryId,
                                    scope = scope,
                                    listState = listState,
                                    autoScrollState = autoScrollState,
                                    showButtonState = showButtonState
                                )
                            }
                        )
                    }
                }
            }
            is CreationItem.PlainText -> {
                // PlainText rows render only their content, with no state or callbacks from this
                // class.
                ImageGenCostItem(
                    content = item.content
                )
            }
            is CreationItem.RiveAnimation -> {
                RiveAnimationItem(
                    modifier = Modifier.fillMaxWidth(),
                    entity = item,
                    isLast = item.animationNumber
                )
            }
            is CreationItem.StartCreation -> {
                // StartCreation rows read the same visible range pair as text rows but get no
                // callbacks.
                StartCreationItem(
                    modifier = Modifier.fillMaxWidth(),
                    entity = item,
                    index = index,
                    firstVisibleItemIndex = getVisibleItemRange(visibleRangeState).first,
                    firstVisibleItemScrollOffset = getVisibleItemRange(visibleRangeState).second
                )
            }
            is CreationItem.ImageGeneration -> {
                // Image generation rows reuse showBody and showActions. Selection goes through
                // ItemSelectAction rather than the long-tap action used for text.
                ImageGenerationItem(
                    entity = item,
                    modifier = Modifier.fillMaxWidth(),
                    showBody = showBody,
                    showActions = showActions,
                    onInViewCallback = remember(scope, listState) {
                        ScrollToBottomAction(
                            scope = scope,
                            listState = listState,
                            autoScrollState = autoScrollState,
                            showButtonState = showButtonState,
                            kind = 1
                        )
                    },
                    onSelect = remember(item, onSelect) {
                        ItemSelectAction(
                            item,
                            onSelect,
                            revealedIdsState,
                            selectedIdState
                        )
                    }
                )
            }
            is CreationItem.NodeExecution -> {
                // Node execution rows use ItemTapAction for selection, keyed on item and onSelect
                // like the others.
                NodeExecutionItem(
                    entity = item,
                    modifier = Modifier.fillMaxWidth(),
                    showBody = showBody,
                    showActions = showActions,
                    onInViewCallback = remember(scope, listState) {
                        ScrollToBottomAction(
                            scope = scope,
                            listState = listState,
                            autoScrollState = autoScrollState,
                            showButtonState = showButtonState,
                            kind = 2
                        )
                    },
                    onSelect = remember(item, onSelect) {
                        ItemTapAction(
                            item,
                            onSelect,
                            revealedIdsState,
                            selectedIdState
                        )
                    }
                )
            }
            is CreationItem.RoundEnd -> Unit
        }
    }

    /**
     * Reading value inside composition subscribes the calling row to selection changes.
     */
    private fun getSelectedId(state: MutableState<String?>): String? = state.value

    /**
     * This returns the current revealed set, and reading it during composition subscribes the row
     * to changes in that set.
     */
    private fun getRevealedIds(state: MutableState<Set<String>>): Set<String> = state.value

    /** The list's first and last visible rows (AiChatCard's visibleItemRange). */
    private fun getVisibleItemRange(state: State<Pair<Int, Int>>): Pair<Int, Int> = state.value
}

