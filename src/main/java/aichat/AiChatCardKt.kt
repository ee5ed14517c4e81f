/*
 * Renders the AI chat as one lazy list: an optional header, one row per message, and a fixed
 * bottom spacer, with a debug stop button on top and an undo confirmation overlay. Several
 * remembered states are shared between the effects and each row: selection, expansion, hidden ids,
 * near-bottom tracking and the pending undo id. Effects keep the list following new messages while
 * the user is at the bottom and drop per-message state when messages leave the list. They also ask
 * the caller for more content when the list reaches its top. The helper functions below hold the
 * scroll and dialog logic so rows and callbacks share one path.
 */
@file:JvmName("AiChatCardKt")

package aichat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.wss.AdviceItem
import com.callelor.moment.home.HomeStringIds
import app.zendario.state.CreationItem
import app.aichat.AiChatItemsContent
import app.aichat.ListEdgeNestedScroll
import logging.DebugSettings
import app.compose.widget.ButtonConfig
import app.lazy.CommonHorizontalOverlayEx
import app.ui.fade.fadingEdges
import app.zendario.data.AiImageData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.ui.debugTestTag
import app.ui.touchToControlScroll
import zendario.state.RoundFeedbackState
import zendario.state.TaskStatus
import app.story.model.StoryType
import theme.AppTheme

/**
 * Pixel threshold for the load-more check, compared with firstVisibleItemScrollOffset. The check
 * fires once the first item is at index 0 and scrolled less than 500 px past its top.
 */
private const val LOAD_MORE_PRELOAD_OFFSET = 500

private const val TAG = "AiChatCard"

/**
 * Chat card that renders [CreationItem] messages in a single scrollable list.
 */
@Composable
fun AiChatCard(
    modifier: Modifier = Modifier,
    alpha: Float = 1f,
    curPageType: StoryType,
    chatMessages: List<CreationItem>,
    imageList: List<AiImageData> = emptyList(),
    autoScroll: Boolean = false,
    taskStatus: TaskStatus? = TaskStatus.STATUS_UNKNOWN,
    selectedIndex: Int = 0,
    onDebugStop: (() -> Unit)? = null,
    onEdgeScroll: ((Float) -> Unit)? = null,
    onItemAction: ((String) -> Unit)? = null,
    onItemLongPress: ((String) -> Unit)? = null,
    highlightId: String? = null,
    feedbackState: RoundFeedbackState? = null,
    adviceMap: Map<String, List<AdviceItem>> = emptyMap(),
    pendingUndoId: String? = null,
    onRegenerate: ((String) -> Unit)? = null,
    onAdviceSelect: ((String, AdviceItem) -> Unit)? = null,
    onFeedbackSubmit: ((String) -> Unit)? = null,
    onFeedbackCancel: ((String) -> Unit)? = null,
    onUndoCancel: (() -> Unit)? = null,
    onFeedbackAction: ((String) -> Unit)? = null,
    onAckChanged: ((String, Boolean) -> Unit)? = null,
    isUndoEnabled: Boolean = true,
    onScrollToBottom: (() -> Unit)? = null,
    showBottomBar: Boolean = true,
    bottomInset: Float = 0f,
    isStreaming: Boolean = false,
    /** When true, a "load more" header is added at the top of the list. */
    isEditable: Boolean = false,
    onStopClick: (() -> Unit)? = null,
) {
    val focusManager = LocalFocusManager.current
    // Runs on the first composition and again on every page type change, so a focused input loses
    // focus whenever the page switches.
    LaunchedEffect(curPageType) {
        focusManager.clearFocus()
    }

    // Starting at index chatMessages.size opens the list at the end. Without the header that index
    // is the bottom spacer; with the header at index 0 it is the last message.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = chatMessages.size
    )
    val coroutineScope = rememberCoroutineScope()

    // The per-message UI states below are handed to every row, so a row can change them and the
    // other rows and effects see the change.
    val selectedMessageId = remember { mutableStateOf<String?>(null) }
    val expandedIds = remember { mutableStateOf<Set<String>>(emptySet()) }
    val hiddenIds = remember { mutableStateOf<Set<String>>(emptySet()) }
    val autoScrollOnSend = remember { mutableStateOf(true) }
    val selectedIds = remember { mutableStateOf<Set<String>>(emptySet()) }
    val isScrollingToBottom = remember { mutableStateOf(false) }
    // Message whose undo is waiting for confirmation in the dialog
    val undoTargetId = remember { mutableStateOf<String?>(null) }
    // Track whether the user is near the bottom of the list (for auto-scroll on new content)
    val isNearBottom = remember { mutableStateOf(true) }
    // Set while a request triggered near the top of the list is being handled
    val pendingScrollOnNextFrame = remember { mutableStateOf(false) }

    // Latest values for the long-running effects below
    val currentIsEditable by rememberUpdatedState(isEditable)
    // The two effects keyed on listState start only once, so they read these wrappers to see the
    // latest isStreaming and onStopClick, not the values from their first run.
    val currentIsStreaming by rememberUpdatedState(isStreaming)
    val currentOnStopClick by rememberUpdatedState(onStopClick)

    // (firstVisibleIndex, lastVisibleIndex) of the list
    val visibleRange = remember {
        // Reads layoutInfo inside derivedStateOf, so readers recompose only when the first or last
        // visible index actually changes.
        derivedStateOf { visibleItemRange(listState) }
    }

    // ============================================================================
    // Scroll-to-bottom logic
    // ============================================================================

    // Follow new messages while the user is near the bottom
    LaunchedEffect(chatMessages.size) {
        // The new last message sits at index size - 1, shifted by one when the header occupies
        // index 0. For example, 5 messages with the header present scroll to index 5.
        if (isNearBottom.value && chatMessages.isNotEmpty()) {
            listState.animateScrollToItem(chatMessages.size - 1 + if (isEditable || isStreaming) 1 else 0)
        }
    }

    // Keep isNearBottom in sync with the scroll position
    LaunchedEffect(listState) {
        // canScrollForward is false once the list cannot move further down, so atEnd is true
        // exactly at the bottom.
        snapshotFlow { !listState.canScrollForward }
            .collect { atEnd ->
                isNearBottom.value = atEnd
            }
    }

    // Ask for more content once the list is scrolled close to its top
    LaunchedEffect(listState) {
        snapshotFlow {
            // distinctUntilChanged below passes on only the transitions into and out of the
            // near-top zone. A single approach to the top therefore triggers at most one request.
            listState.firstVisibleItemIndex == 0 &&
                listState.firstVisibleItemScrollOffset < LOAD_MORE_PRELOAD_OFFSET
        }
            .distinctUntilChanged()
            .collect { nearTop ->
                if (nearTop && currentIsEditable && !currentIsStreaming && !pendingScrollOnNextFrame.value) {
                    // The flag is set before launching, so further near-top transitions are
                    // ignored until the launched call returns and clears it.
                    pendingScrollOnNextFrame.value = true
                    // The callback runs in a separate coroutine so the snapshotFlow collector is
                    // never blocked while it runs.
                    coroutineScope.launch {
                        currentOnStopClick?.invoke()
                        pendingScrollOnNextFrame.value = false
                    }
                }
            }
    }

    // Drop selections of messages that left the list
    LaunchedEffect(chatMessages, taskStatus) {
        // Keeps only selected ids that still match a listed clientId. An empty message list clears
        // every selection.
        val liveIds = chatMessages.map { it.clientId }.toSet()
        selectedIds.value = selectedIds.value.filter { it in liveIds }.toSet()
        // Any known task status sets autoScrollOnSend back to true. STATUS_UNKNOWN and null leave
        // it as it was.
        if (taskStatus != TaskStatus.STATUS_UNKNOWN) {
            autoScrollOnSend.value = true
        }
    }

    // Selection marks: the newest unselected message is checked (true), all others are unchecked (false)
    val selectionMap = remember(
        chatMessages,
        selectedIds.value,
        hiddenIds.value
    ) {
        // A linked map keeps insertion order: the newest unselected id first, then the older
        // unselected ids, then the selected ones.
        val map = linkedMapOf<String, Boolean>()

        // Only messages that are not hidden take part: Text items with direction 2, plus every
        // ImageGeneration and NodeExecution item.
        val visibleItems = chatMessages.filter {
            it.clientId !in hiddenIds.value && when (it) {
                is CreationItem.Text -> it.direction == 2
                is CreationItem.ImageGeneration,
                is CreationItem.NodeExecution -> true
                else -> false
            }
        }

        val selected = visibleItems.filter { it.clientId in selectedIds.value }
        val unselected = visibleItems.filter { it.clientId !in selectedIds.value }

        // Example with visible A, B and C where B is selected: C maps to true, A to false, then B
        // to false. When every visible item is selected, no entry is true.
        if (unselected.isNotEmpty()) {
            map[unselected.last().clientId] = true
            unselected.dropLast(1).forEach {
                map[it.clientId] = false
            }
        }

        // Selected items are written last, so they are always false even if the block above
        // touched them.
        selected.forEach { map[it.clientId] = false }

        map
    }

    // Forget per-message UI state of messages that are no longer listed
    LaunchedEffect(
        chatMessages,
        selectedIds.value
    ) {
        // Prunes hidden and expanded ids and the single selected id to the messages still listed,
        // so none of them points at a removed message.
        val liveIds = chatMessages.map { it.clientId }.toSet()
        hiddenIds.value = hiddenIds.value.filter { it in liveIds }.toSet()
        expandedIds.value = expandedIds.value.filter { it in liveIds }.toSet()
        val currentSelected = selectedMessageId.value
        if (currentSelected != null && currentSelected !in liveIds) {
            selectedMessageId.value = null
        }
    }

    LaunchedEffect(autoScroll) {
        // Does nothing when autoScroll turns off; expanded and selected state stay as they are.
        if (!autoScroll) return@LaunchedEffect

        // Auto mode: expand the latest message and select it
        val latest = chatMessages.lastOrNull() ?: return@LaunchedEffect
        // Adds to the existing set, so messages expanded earlier stay expanded.
        expandedIds.value = expandedIds.value + latest.clientId
        selectedMessageId.value = latest.clientId
    }

    LaunchedEffect(alpha) {
        // Forces a scroll to the end while the list is fully transparent, so it is already at the
        // bottom when it becomes visible again.
        if (alpha == 0f) {
            checkScrollToBottom(coroutineScope, listState, isScrollingToBottom, isNearBottom, force = true)
        }
    }

    LaunchedEffect(selectedIndex) {
        // Any nonzero index forces a scroll to the end, whatever the current position. A change
        // back to 0 does nothing.
        if (selectedIndex != 0) {
            checkScrollToBottom(coroutineScope, listState, isScrollingToBottom, isNearBottom, force = true)
        }
    }

    // Created once with the first onEdgeScroll value; later callbacks passed to this composable
    // are not handed to it.
    val edgeScrollState = remember { ListEdgeNestedScroll(listState, onEdgeScroll) }

    // ============================================================================
    // Top fading
    // ============================================================================
    val fadingEdgeColor = AppTheme.colors().chatBackground()  // Chat background color for gradient fade

    // ============================================================================
    // UI
    // ============================================================================

    Box(modifier = modifier) {
        // The list fades in with alpha, gets a 24 dp top fade in the chat background color, passes
        // edge scrolls through the nested scroll handler, and reports touch-controlled bottom
        // changes with a 300 ms timeout.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 2.dp)
                .debugTestTag("story_message_list_collection_view")
                .alpha(alpha)
                .fadingEdges(
                    listState = listState,
                    color     = fadingEdgeColor,
                    topEdge   = 24.dp,
                    bottomEdge = 0.dp,
                )
                .nestedScroll(edgeScrollState)
                .touchToControlScroll(
                    coroutineScope = coroutineScope,
                    timeoutMillis = 300,
                ) { atBottom ->
                    onAtBottomChanged(isScrollingToBottom, coroutineScope, listState, isNearBottom, atBottom)
                },
            state = listState
        ) {
            // ── Load-more header ──────────────
            if (isEditable || isStreaming) {
                // The header also exists when editable but not streaming. It is empty then, but it
                // still takes index 0 and shifts every message index by one.
                item(key = "load_more_header") {
                    if (isStreaming) {
                        // Streaming state: show a circular progress indicator
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = AppTheme.colors().progressIndicator,
                                strokeWidth = 2.dp,
                            )
                        }
                    }
                }
            }

            // Keys come from clientId only, so two messages with the same clientId would give
            // duplicate keys, which LazyColumn rejects.
            itemsIndexed(
                items = chatMessages,
                key = { index, item -> messageKey(index, item) }
            ) { index, item ->
                AiChatItemsContent(
                    items = chatMessages, messages = chatMessages, flagById = selectionMap, isStreaming = autoScroll,
                    generateStatus = taskStatus, scope = coroutineScope, listState = listState,
                    onSelect = onItemAction, onSubmit = onItemLongPress, anchorId = highlightId,
                    roundFeedback = feedbackState, showFeedback = isUndoEnabled, feedbackTargetId = pendingUndoId,
                    adviceMap = adviceMap, isActionEnabled = showBottomBar, checkItems = imageList,
                    onAllDone = onScrollToBottom, onRegenerate = onRegenerate, onUndo = onFeedbackCancel,
                    onLike = onFeedbackAction, onDislike = onAckChanged, itemAlpha = alpha,
                    onAdviceClick = onAdviceSelect, selectedIdState = selectedMessageId, revealedIdsState = expandedIds,
                    visibleRangeState = visibleRange, autoScrollState = isScrollingToBottom, showButtonState = isNearBottom,
                    feedbackAckedState = undoTargetId
                ).invoke(this, index)
            }

            // Spacer at the end of the list
            item(key = "bottom_spacer") { Spacer(modifier = Modifier.height(100.dp)) }
        }

        // A 48 dp strip pinned to the top of the card, drawn over the list.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .height(48.dp),
        ) {
            // Debug stop button (only in debug mode)
            if (DebugSettings.isEnabled() && onDebugStop != null) {
                // Shown only when debug settings are enabled and a stop callback was supplied.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp, end = 16.dp)
                        .background(AppTheme.colors().chipBackground, RoundedCornerShape(4.dp))
                        .clickable(onClick = { invokeAction(onDebugStop) })
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(HomeStringIds.home_ai_debug_stop),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        color = AppTheme.colors().chipContent()
                    )
                }
            }
        }
    }

    // The dialog stays open while undoTargetId is non-null. The id is captured here so confirm
    // passes the same id even after the state is cleared.
    val undoDialogId = undoTargetId.value
    if (undoDialogId != null) {
        CommonHorizontalOverlayEx(
            title = stringResource(HomeStringIds.home_ai_undo_confirm_title),
            message = AnnotatedString(stringResource(HomeStringIds.home_flavor_undo_confirm)),
            cancelText = stringResource(CommonStrings.common_cancel),
            confirmText = stringResource(HomeStringIds.home_ai_undo),
            confirmButton = ButtonConfig.defaultConfirm(),
            onCancelAction = { onUndoDismissed(onUndoCancel, undoTargetId) },
            onConfirmAction = {
                onSendConfirmed(
                    onFeedbackSubmit, undoDialogId, coroutineScope, listState,
                    isScrollingToBottom, isNearBottom, undoTargetId
                )
            },
        )
    }
}

// ─── Helper functions ────────────────────────────────────────────────────────

/** Scrolls to the last item unless the user is scrolling or away from the bottom ([force] skips that check). Always animates. */
internal fun checkScrollToBottom(
    scope: CoroutineScope,
    listState: LazyListState,
    isScrollingToBottom: MutableState<Boolean>,
    isNearBottom: MutableState<Boolean>,
    force: Boolean = false,
) {
    // Scrolls to the last item counted by layoutInfo, which includes the header and the bottom
    // spacer. With 5 messages and a header, it scrolls to index 6, the spacer.
    scope.launch {
        // Without force, nothing happens while a touch-controlled scroll is active or while the
        // user is away from the bottom.
        if (!force && (isScrollingToBottom.value || !isNearBottom.value)) return@launch
        val totalItems = listState.layoutInfo.totalItemsCount
        // An empty layout has no item to scroll to, so the launch ends here.
        if (totalItems <= 0) return@launch
        listState.animateScrollToItem(totalItems - 1)
    }
}

/** [checkScrollToBottom] as the new-item scroll (VariantSuspendLambda) calls it, with untyped states. */
@Suppress("UNCHECKED_CAST")
internal fun scrollToBottomOnNewItems(
    scope: CoroutineScope,
    listState: LazyListState,
    isScrollingToBottom: MutableState<*>,
    isNearBottom: MutableState<*>,
    force: Boolean,
) = checkScrollToBottom(scope, listState, isScrollingToBottom as MutableState<Boolean>, isNearBottom as MutableState<Boolean>, force)

/** Returns (firstVisibleIndex, lastVisibleIndex) or (-1,-1). */
private fun visibleItemRange(listState: LazyListState): Pair<Int, Int> {
    // Returns (-1, -1) before the first layout or when nothing is visible, so callers must handle
    // negative indices.
    val visible = listState.layoutInfo.visibleItemsInfo
    return if (visible.isEmpty()) -1 to -1
    else visible.first().index to visible.last().index
}

/** Handle a change reported by the touch scroll control. */
private fun onAtBottomChanged(
    isScrollingToBottom: MutableState<Boolean>,
    scope: CoroutineScope,
    listState: LazyListState,
    isNearBottom: MutableState<Boolean>,
    atBottom: Boolean,
) {
    // Clearing the flag first lets the non-forced check below pass its isScrollingToBottom test.
    // The scroll then runs only if isNearBottom is still true.
    isScrollingToBottom.value = atBottom
    if (!atBottom) {
        checkScrollToBottom(scope, listState, isScrollingToBottom, isNearBottom, force = false)
    }
}

/**
 * Runs the caller's cancel callback first; clearing the id then closes the overlay.
 */
internal fun onUndoDismissed(onUndoCancel: (() -> Unit)?, undoTargetId: MutableState<String?>) {
    onUndoCancel?.invoke()
    undoTargetId.value = null
}

/**
 * Calls the given action directly.
 */
private fun invokeAction(action: () -> Unit) = action()

fun onSendConfirmed(
    onConfirm: ((String) -> Unit)?,
    undoId: String,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    isScrollingToBottom: MutableState<Boolean>,
    isNearBottom: MutableState<Boolean>,
    undoTargetId: MutableState<String?>,
): Unit? {
    // Order: the confirm callback receives the captured id, a forced scroll to the end is
    // launched, then clearing undoTargetId closes the dialog. It always returns Unit, never null.
    onConfirm?.invoke(undoId)
    checkScrollToBottom(coroutineScope, listState, isScrollingToBottom, isNearBottom, force = true)
    undoTargetId.value = null
    return Unit
}

/** Item key — CreationItem.clientId */
private fun messageKey(index: Int, item: CreationItem): Any {
    // The prefix keeps message keys apart from the fixed header and spacer keys; the index is not
    // part of the key.
    return "aiChat_${item.clientId}"
}
