/*
 * Draws a comment input bar: a rounded multi-line text field with a hint, plus either a send
 * button or an inspiration panel button on its right. Typed text lives in a local state that is
 * reset whenever the comment target changes, and is cut to a configured maximum length. Sending
 * trims the text, passes it to onSend and clears the field, but only for logged-in users;
 * logged-out users are sent to onReply(null, "comment") instead. Focus, line count and the
 * send-tap logic also exist as top-level helpers that mirror the inline lambdas.
 */
@file:JvmName("CommentInputBarKt")

package app.comment.ui

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.comment.CommentAction
import app.comment2.CommentLevel
import app.comment2.CommentTarget
import app.compose.widget.SafeBasicTextField
import shadow.commonShadow
import app.ui.debounceClick
import app.ui.debugTestTag
import app.ui.shape.roundCorner

/**
 * Fallback limit used when the config has no max_length or gives zero or a negative value.
 */
private const val DEFAULT_MAX_COMMENT_LENGTH = 200

@Composable
public fun CommentInputBar(
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester,
    inputState: CommentTarget,
    isSending: Boolean,
    isExpanded: Boolean,
    storyId: String,
    replyToName: String?,
    currentPage: String,
    replyToId: String?,
    onSend: (content: String) -> Unit,
    onReply: ((CommentAction?, String) -> Unit)? = null,
    initialText: String = "",
    onTextChangedCallback: ((String) -> Unit)? = null,
    showPanel: Boolean = false,
    onPanelClick: (() -> Unit)? = null,
    onPanelShown: (() -> Unit)? = null,
) {
  // Keyed on inputState, so switching to another comment or reply target drops the typed text and
  // starts again from initialText.
  val inputText = remember(inputState) { mutableStateOf(initialText) }

  // Computed once per composition lifetime with no keys, so a config change is not picked up until
  // the bar leaves and re-enters composition. For example, a config value of 500 gives 500, while
  // 0, -3 or a missing entry gives 200.
  val maxLength =
      remember {
        val num = app.config.ConfigManager.getConfigValue("comment_config", "max_length") as Number?
        val v = num?.toInt()
        if (v != null && v > 0) v else DEFAULT_MAX_COMMENT_LENGTH
      }
  // Read again on every recomposition but not observed, so a login alone does not recompose the
  // bar.
  val isLoggedIn = ltyb.UserSession.isLoggedIn()
  // isInputFocused mirrors the field's focus through onFocusChanged. isInputFocused2 is never
  // written in this composable and is only handed to the effects and the tracker below.
  val isInputFocused = remember { mutableStateOf(false) }
  val isInputFocused2 = remember { mutableStateOf(false) }
  // Starts at 1, so an empty field is centred vertically until the first text layout reports more
  // lines.
  val lineCount = remember { mutableStateOf(1) }
  val softwareKeyboardController = LocalSoftwareKeyboardController.current

  LaunchedEffect(inputState) { overlay.OverlayStateUpdater(isInputFocused2, null, 5) }

  LaunchedEffect(isInputFocused.value) {
    app.recording.ResetFlagEffect(isInputFocused, isInputFocused2, null)
  }

  LaunchedEffect(maxLength) { app.ui.DelayedStateTask(maxLength, inputText, null) }

  // Restarts whenever either focus flag, the expansion or the target changes, and builds a fresh
  // tracker from the values current at that moment.
  LaunchedEffect(isInputFocused.value, isExpanded, isInputFocused2.value, inputState) {
    CommentPublishTracker(
        isExpanded,
        inputState,
        storyId,
        replyToName,
        currentPage,
        isInputFocused,
        isInputFocused2,
        replyToId,
    ).trackIfShown()
  }

  Box(
      modifier =
          modifier
              .fillMaxWidth()
              .background(
                  if (isExpanded) theme.AppTheme.colors().backgroundSecondary
                  else theme.AppTheme.colors().backgroundPrimary
              )
              .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                // Tapping anywhere in the bar's background, with no ripple, focuses the field and
                // opens the keyboard.
                requestFocusAndShowKeyboard(focusRequester, softwareKeyboardController)
              }
              .navigationBarsPadding(),
      contentAlignment = Alignment.TopStart,
  ) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      // Hint shown while the field is empty: reply target or generic prompt
      val replyName = inputState.replyName
      // A non-empty reply name picks the "reply to" string with that name filled in; a null or
      // empty name falls back to the generic prompt.
      val hint =
          if (!replyName.isNullOrEmpty()) {
            stringResource(id = com.callelor.moment.home.HomeStringIds.home_comment_reply_to, inputState.replyName ?: "")
          } else {
            stringResource(id = com.callelor.moment.home.HomeStringIds.home_comment_say_something)
          }

      // Input row with send button
      val isEmpty = inputText.value.isBlank()
      // Blank text or a send in progress disables the send button's click; the button itself only
      // appears once the text is non-blank.
      val canSend = (!isEmpty && !isSending)
      // Once the text wraps, the field and the send button stick to the bottom of the pill, so the
      // button stays next to the last line as the field grows up to five lines.
      val rowAlignment = if (lineCount.value > 1) Alignment.Bottom else Alignment.CenterVertically

      Box(
          modifier =
              Modifier.fillMaxWidth()
                  .heightIn(min = 56.dp)
                  .commonShadow(28.dp)
                  .roundCorner(28f)
                  .background(theme.AppTheme.colors().fillPrimary)
                  .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
          contentAlignment = Alignment.Center,
      ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
          Box(modifier = Modifier.weight(1f).align(rowAlignment)) {
            val textStyle = TextStyle(color = theme.AppTheme.colors().textPrimary, fontSize = 17.sp)

            SafeBasicTextField(
                value = inputText.value,
                onValueChange = {
                  val newText = if (maxLength > 0) it.take(maxLength) else it
                  inputText.value = newText
                  onTextChangedCallback?.invoke(newText)
                },
                modifier =
                    Modifier.debugTestTag("comment_input_textview")
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState -> isInputFocused.value = focusState.isFocused },
                textStyle = textStyle,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.None),
                keyboardActions =
                    KeyboardActions(
                        onSend = {
                          if (inputText.value.isNotBlank() && !isSending) {
                            // The text is non-blank and no send is running at this point. Login is
                            // checked at the moment of sending rather than using the isLoggedIn
                            // value read during composition.
                            if (ltyb.UserSession.isLoggedIn()) {
                              // The text is trimmed only for sending. The field is cleared
                              // afterwards, so "  hi " is sent as "hi" and leaves an empty field.
                              onSend(inputText.value.trim())
                              inputText.value = ""
                            } else {
                              onReply?.invoke(null, "comment")
                            }
                          }
                        }
                    ),
                singleLine = false,
                maxLines = 5,
                onTextLayout = { lineCount.value = it.lineCount },
                cursorBrush =
                    SolidColor(
                        if (isExpanded && isInputFocused.value) theme.AppTheme.colors().textPrimary
                        else theme.AppTheme.colors().backgroundSecondary
                    ),
            )

            // The hint checks isEmpty while the send button checks isNotBlank. Text of only spaces
            // therefore hides the hint, shows no send button and can show the panel button.
            if (inputText.value.isEmpty()) {
              Text(text = hint, color = theme.AppTheme.colors().textTertiary, fontSize = 17.sp)
            }
          }

          // Send button
          if (inputText.value.isNotBlank()) {
            Spacer(modifier = Modifier.width(8.dp))
            Box(
                modifier =
                    Modifier.debugTestTag("comment_send_button")
                        .padding(end = 4.dp)
                        .size(32.dp)
                        .clip(CircleShape)
                        .align(rowAlignment)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = canSend,
                        ) {
                          // The tap is handed to zendario.dialog.ActionThunk with the same
                          // callbacks and text state that onInputAction takes. The clickable's
                          // enabled = canSend blocks it while sending.
                          zendario.dialog.ActionThunk(onReply, onSend, inputText, 1).invoke()
                        },
                contentAlignment = Alignment.Center,
            ) {
              Icon(
                  painter = painterResource(id = com.callelor.moment.home.HomeDrawableIds.home_icon_creator_preview_publish),
                  contentDescription = null,
                  modifier = Modifier.fillMaxSize(),
                  tint = theme.AppTheme.colors().textPrimary,
              )
            }
          } else if (showPanel && onPanelClick != null && inputState.level != CommentLevel.REPLY) {
            // Keyed on Unit inside this branch, so onPanelShown fires each time the panel button
            // enters composition, including after it was hidden by typing and then shown again.
            LaunchedEffect(Unit) { onPanelShown?.invoke() }
            Spacer(modifier = Modifier.width(8.dp))
            val panelInteractionSource = remember { MutableInteractionSource() }
            // The press state drives the pressed fill colour, so the debounced click must share
            // this interaction source.
            val isPressed = panelInteractionSource.collectIsPressedAsState()
            Row(
                modifier =
                    Modifier.height(40.dp)
                        .roundCorner(20f)
                        .background(
                            if (isPressed.value) theme.AppTheme.colors().fillPressed
                            else theme.AppTheme.colors().fillSecondary
                        )
                        .debounceClick(interactionSource = panelInteractionSource, onClick = onPanelClick)
                        .padding(start = 8.dp, end = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
              Image(
                  painter = painterResource(id = com.callelor.moment.home.HomeDrawableIds.icon_input_make_same),
                  contentDescription = null,
                  modifier = Modifier.size(24.dp),
              )
              Text(
                  text = stringResource(id = com.callelor.moment.home.HomeStringIds.home_chat_inspiration),
                  color = theme.AppTheme.colors().textPrimary,
                  fontSize = 13.sp,
                  fontWeight = FontWeight.W500,
              )
            }
          }
        }
      }
    }

    // Logged-out users: the whole bar routes taps to the login/reply callback
    if (!isLoggedIn && onReply != null) {
      // Placed after the column inside the same Box and sized to it, so it sits on top and catches
      // every tap, including those on the field and the buttons. This applies only when the user
      // is logged out and onReply exists.
      Box(
          modifier =
              Modifier.matchParentSize()
                  .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    onReply(null, "comment")
                  }
      )
    }
  }
}

/** Typed text is cut to [maxLength] (when positive), kept and handed on. */
internal fun onTextChanged(maxLength: Int, onTextChangedCallback: ((String) -> Unit)?, inputText: MutableState<String>, text: String): Any {
  // Same rule as the field's inline onValueChange. A non-positive maxLength keeps the full text.
  val newText = if (maxLength > 0) text.take(maxLength) else text
  inputText.value = newText
  onTextChangedCallback?.invoke(newText)
  return Unit
}

/** The input bar's comment entry was tapped (DispatchCall case 0): the panel is told a comment is wanted, with no reply target. */
fun notifyCommentRequested(onReply: ((CommentAction?, String) -> Unit)?): Unit? = onReply?.invoke(null, "comment")

/** A tap on the bar focuses the field and opens the keyboard. */
fun requestFocusAndShowKeyboard(focusRequester: FocusRequester, softwareKeyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?): Any {
    // Focus is requested before the keyboard is shown. A null keyboard controller just leaves the
    // field focused.
    focusRequester.requestFocus()
    softwareKeyboardController?.show()
    return Unit
}

/** The send button's tap (zendario.dialog.ActionThunk kind 1). */
fun onInputAction(onSend: (content: String) -> Unit, onReply: ((CommentAction?, String) -> Unit)?, inputText: MutableState<String>): Any {
  // Blank text does nothing. Unlike the keyboard path, this does not check isSending, so callers
  // must block taps during a send.
  if (inputText.value.isNotBlank()) {
    // Logged-in users get the trimmed text sent and the field cleared; others are routed to
    // onReply with no action and "comment", or nothing happens if onReply is null.
    if (ltyb.UserSession.isLoggedIn()) {
      onSend(inputText.value.trim())
      inputText.value = ""
    } else {
      onReply?.invoke(null, "comment")
    }
  }
  return Unit
}

/** The input's focus changed: [state] keeps whether it has focus. */
fun onFocusChanged(state: androidx.compose.runtime.MutableState<Boolean>, focusState: androidx.compose.ui.focus.FocusState): Any {
    // Stores the current focus as a boolean, overwriting the previous value on every focus event.
    state.value = focusState.isFocused
    return Unit
}

/** The input's text was laid out: [state] keeps its line count. */
fun updateLineCount(state: androidx.compose.runtime.MutableState<Int>, result: androidx.compose.ui.text.TextLayoutResult): Any {
    // The latest layout's line count replaces the stored one, which drives the row alignment
    // choice in the bar.
    state.value = result.lineCount
    return Unit
}
