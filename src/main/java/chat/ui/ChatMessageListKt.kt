/*
 * Renders a chat transcript as a rounded, scrolling column of AI texts, question and confirm
 * cards, and user bubbles, and sends card callbacks back to the caller. Typing is tracked with a
 * set of rendered ids, a set of finished ids and one typing id: effects move the newest AI text
 * from unseen to typing, and completion moves it to finished. While any AI text is unfinished, the
 * trailing loading row and its extra scroll index are held back. New items, the keyboard opening
 * and finished typing all go through scrollToBottom.
 */
package chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.audiocache.clipRounded
import app.chat.message.AiText
import app.chat.message.ConfirmCard
import app.chat.message.Labeled
import app.chat.message.QuestionAction
import app.chat.message.QuestionCard
import app.chat.message.UserAction
import app.chat.message.UserImage
import app.chat.message.UserText
import colorutil.Palette
import coil3.compose.AsyncImage
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.launch
import chat.ui.AiTypingLoadingItem as ListLoadingItem

/**
 * A card is the current one when its messageId equals currentMessageId; the enable flags only gate
 * card actions and the trailing loading row.
 */
@Composable
fun ChatMessageList(
    messages: List<Labeled>,
    currentMessageId: String?,
    enableScrollButton: Boolean = false,
    enableChangeQuestion: Boolean = false,
    enableSkip: Boolean = false,
    enableOptionsInput: Boolean = false,
    onSkip: () -> Unit,
    onChangeQuestion: () -> Unit,
    onPickImage: () -> Unit,
    onConfirm: () -> Unit,
    onTextChanged: (String, Boolean) -> Unit = { _, _ -> },
    onAction: () -> Unit = {},
    onSelectOptions: (List<String>) -> Unit = {},
    listState: LazyListState = rememberLazyListState(),
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    // Recomputed only when the messages list itself changes, so this list also keys the typing
    // effect below.
    val aiMessages = remember(messages) { messages.filterIsInstance<AiText>() }
    // Flips to true on the first non-empty batch of AI texts and is never reset, so the "seed
    // earlier ids" step runs once per composition lifetime.
    var isTyping by remember { mutableStateOf(false) }
    var typingMessageId by remember { mutableStateOf<String?>(null) }
    // Only ever grows; an id in here is never animated again and no longer counts as pending.
    var finishedMessageIds by remember { mutableStateOf<Set<String>>(emptySet()) }
    // Ids that have been handed to the typing animation, so a message that reappears in a new list
    // instance is not restarted.
    var renderedMessageIds by remember { mutableStateOf<Set<String>>(emptySet()) }

    // typingMessageId is cleared only when it matches, so a late completion from an older message
    // cannot stop the one currently typing.
    fun finishTyping(messageId: String) {
        finishedMessageIds = finishedMessageIds + messageId
        if (typingMessageId == messageId) {
            typingMessageId = null
        }
    }

    // Pending while something is typing or any AI text has not reached finishedMessageIds; either
    // case holds back the loading row.
    val hasPendingAiMessage by remember(aiMessages, finishedMessageIds, typingMessageId) {
        derivedStateOf {
            typingMessageId != null ||
                aiMessages.any { it.messageId !in finishedMessageIds }
        }
    }
    // True only when the caller enables it and no AI text is pending; it both adds the trailing
    // loading item and shifts the scroll target by one.
    val shouldShowScrollToBottom by remember(enableScrollButton, hasPendingAiMessage) {
        derivedStateOf { enableScrollButton && !hasPendingAiMessage }
    }

    suspend fun scrollToBottom(animated: Boolean) {
        // With 5 messages and the loading row shown, the target is 4 + 1 = 5, which is the loading
        // row; without it the target is 4. An empty list without the row gives -1 and returns.
        val targetIndex = messages.lastIndex + if (shouldShowScrollToBottom) 1 else 0
        if (targetIndex < 0) return
        if (animated) listState.animateScrollToItem(targetIndex) else listState.scrollToItem(targetIndex)
    }

    // Re-keyed on size and the loading-row flag, so a new message or the row appearing restarts
    // the scroll and cancels any animation still running.
    LaunchedEffect(messages.size, shouldShowScrollToBottom) { scrollToBottom(animated = true) }
    val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)
    // Only a visible keyboard (bottom inset above zero) triggers a scroll; closing it leaves the
    // position alone.
    LaunchedEffect(imeBottom) { if (imeBottom > 0) scrollToBottom(true) }
    LaunchedEffect(aiMessages) {
        // An empty list returns before isTyping is set, so the first non-empty batch is the one
        // that gets seeded.
        val latest = aiMessages.lastOrNull() ?: return@LaunchedEffect
        if (!isTyping) {
            // Messages already present on first show are treated as finished
            isTyping = true
            // For example, a first batch A1, A2, A3 marks A1 and A2 finished, so only A3 is typed;
            // a later A4 skips this block and is typed on its own.
            val earlierIds = aiMessages.dropLast(1).map { it.messageId }
            renderedMessageIds = renderedMessageIds + earlierIds
            finishedMessageIds = finishedMessageIds + earlierIds
        }
        // Both sets are checked so that neither a finished message nor one already started is
        // typed again when the list re-emits.
        if (latest.messageId !in finishedMessageIds && latest.messageId !in renderedMessageIds) {
            renderedMessageIds = renderedMessageIds + latest.messageId
            typingMessageId = latest.messageId
        }
    }
    LaunchedEffect(messages, typingMessageId) {
        val typingId = typingMessageId ?: return@LaunchedEffect
        // A typing message that left the list is marked as finished
        if (messages.none { it is AiText && it.messageId == typingId }) {
            finishTyping(typingId)
        }
    }

    val listBackground = Palette.panelBackground()
    val listShape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp)
    val shouldShowTopFade by remember(listState) {
        derivedStateOf { listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0 }
    }
    // Clipping before the background rounds the panel colour itself, not just the children.
    Box(modifier.clip(listShape).background(listBackground), Alignment.TopStart) {
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(start = 12.dp, top = 24.dp, end = 12.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Keys come from label(), which keeps item state across inserts; LazyColumn requires
            // these keys to be unique. contentType by class lets items of the same kind reuse
            // compositions.
            items(
                count = messages.size,
                key = { index -> messages[index].label() },
                contentType = { index -> messages[index]::class },
            ) { index ->
                when (val message = messages[index]) {
                    is AiText -> AiTextMessageItem(
                        message = message,
                        isTyping = typingMessageId == message.messageId,
                        onTextFinished = { scope.launch { scrollToBottom(animated = false) } },
                        onCompleted = { messageId ->
                            scope.launch {
                                // Finishing may turn on the loading row, so the scroll runs
                                // afterwards in the same coroutine and can target the new last
                                // index.
                                finishTyping(messageId)
                                scrollToBottom(animated = true)
                            }
                        },
                    )

                    is QuestionCard -> QuestionCardItem(
                        card = message,
                        isActive = message.messageId == currentMessageId,
                        enableActions = enableSkip || enableScrollButton || enableOptionsInput,
                        onSkip = onSkip,
                        onChangeQuestion = onChangeQuestion,
                        onPickImage = onPickImage,
                        onTextChanged = onTextChanged,
                        onSelectOptions = { options ->
                            onAction()
                            scope.launch {
                                // onAction runs synchronously before launch; the selection
                                // callback and the follow-up scroll then run in order inside the
                                // coroutine.
                                onSelectOptions(options)
                                scrollToBottom(animated = true)
                            }
                        },
                    )

                    is ConfirmCard -> ConfirmCardItem(
                        card = message,
                        emphasize = message.messageId == currentMessageId && enableChangeQuestion,
                        enabled = message.messageId == currentMessageId && !enableChangeQuestion && !enableOptionsInput,
                        onConfirm = onConfirm,
                    )

                    is UserText -> UserMessageBubble(message.text)
                    is UserImage -> UserImageBubble(message.imageUrl)
                    is UserAction -> if (message.actionType.dismissible) {
                        // Only dismissible action types show a bubble; skip and change-question
                        // get their string resources, and any other type gets empty text.
                        UserMessageBubble(
                            when (message.actionType) {
                                QuestionAction.SKIP -> stringResource(HomeStringIds.home_ai_skip)
                                QuestionAction.CHANGE_QUESTION -> stringResource(HomeStringIds.home_qa_change_question)
                                else -> ""
                            },
                        )
                    }
                }
            }
            // Trailing loading row while waiting for the next AI message
            if (shouldShowScrollToBottom) item(key = "ai_typing_loading") { ListLoadingItem() }
        }
        // A 20dp gradient from the panel colour to transparent covers the top edge once the list
        // is scrolled away from its very top.
        if (shouldShowTopFade) {
            Box(
                Modifier.fillMaxWidth().height(20.dp).align(Alignment.TopCenter)
                    .background(Brush.verticalGradient(listOf(listBackground, listBackground.copy(alpha = 0.92f), Color.Transparent))),
            )
        }
    }
}


/**
 * Right-aligned 64dp thumbnail, cropped to fill and clipped with rounded corners.
 */
@Composable
private fun UserImageBubble(imageUrl: String, modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth(), Alignment.CenterEnd) {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .size(64.dp)
                .clipRounded(16),
            contentScale = ContentScale.Crop,
        )
    }
}

// The image bubble composed again with the same arguments ([changed] and [defaults] are the caller's masks).
@Composable
internal fun UserImageBubble(imageUrl: String, modifier: Modifier?, changed: Int, defaults: Int): Any {
    // A null modifier falls back to the plain Modifier before delegating to the private bubble,
    // and Unit is returned as Any.
    UserImageBubble(imageUrl, modifier ?: Modifier)
    return Unit
}
