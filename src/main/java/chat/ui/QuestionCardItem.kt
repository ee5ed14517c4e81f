/*
 * Draws a chat question card in Jetpack Compose. The card shows an optional "n of total" heading,
 * the question, an optional example hint and, for image questions, an upload bar; below it is an
 * action area with suggested answer options and help, change and skip pills. The public composable
 * reads everything from a QuestionCard and two flags: enabled sets how the card looks and whether
 * the action area appears, and locked disables every click inside the card. Whether options are
 * expanded is held in local remembered state, and clicks are reported through the callbacks. A
 * second overload renames the parameters for the chat message list and forwards them to the first.
 */
package chat.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audiocache.UiHelpers
import app.chat.message.ContentType
import app.chat.message.QuestionCard
import app.ui.debounceClick
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import shadow.commonShadow
import theme.AppTheme

/**
 * Builds the card from message and the two flags. It sends user actions out through the callbacks,
 * except the help pill, which first flips the local optionsExpanded state.
 */
@Composable
fun QuestionCardItem(
    modifier: Modifier = Modifier,
    message: QuestionCard,
    enabled: Boolean,
    locked: Boolean = false,
    onSkip: () -> Unit = {},
    onChangeQuestion: () -> Unit = {},
    onImageClick: () -> Unit = {},
    onOptionSelected: (String, Boolean) -> Unit = { _, _ -> },
    onToggle: (Boolean) -> Unit = { _ -> },
) {
    val options = message.options
    val example = message.example
    val index = message.index
    val total = message.total
    val inputType = message.inputType

    // Options count only for text questions. An IMAGE question with a non-empty options list still
    // never shows options or the help pill.
    val hasOptions = options.isNotEmpty() && inputType == ContentType.TEXT
    // The message can ask for its options to start expanded, but only when hasOptions holds.
    // Otherwise this is false even if message.optionsExpanded is true.
    val optionsExpandedInitial = hasOptions && message.optionsExpanded


    // The active card gets a 32dp shadow and a filled background. An inactive card is drawn only
    // as a 1dp outline on a transparent background. Both use the same 32dp corner radius so the
    // shapes match.
    val questionCardModifier = if (enabled) {
        Modifier.commonShadow(
            32.dp,
            AppTheme.colors.shadowColor,
            4.dp,
            32.dp,
        ).background(
            color = AppTheme.colors.cardBackground,
            shape = RoundedCornerShape(32.dp)
        )
    } else {
        Modifier
            .border(
                width = 1.dp,
                color = AppTheme.colors.cardBorder,
                shape = RoundedCornerShape(32.dp)
            )
            .background(
                color = Color.Transparent,
                shape = RoundedCornerShape(32.dp)
            )
    }
    // Keyed on messageId and the initial flag, so the user's toggle survives recomposition. The
    // state resets to the initial value when a different message is shown or the message's own
    // expanded flag changes.
    var optionsExpanded by remember(message.messageId, optionsExpandedInitial) {
        mutableStateOf(optionsExpandedInitial)
    }
    // If the message starts expanded, the options stay visible whatever the local state holds.
    // Otherwise they appear only after the help pill sets optionsExpanded to true.
    val showOptions = hasOptions && (optionsExpandedInitial || optionsExpanded)

    // The upload bar needs an active card that is not locked. When either condition fails, the
    // icon and label switch to the hint colour and the click is disabled.
    val uploadEnabled = enabled && !locked
    val uploadTint = if (uploadEnabled) AppTheme.colors.strongText else AppTheme.colors.hintText

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = questionCardModifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // index is zero-based. For example, index 2 with total 5 gives displayIndex 3 in the
            // "with total" format. If total is null, the shorter format gets only the 3.
            if (index != null) {
                val displayIndex = index + 1
                val indexText = if (total != null) {
                    stringResource(HomeStringIds.home_chat_question_format, displayIndex, total)
                } else {
                    stringResource(HomeStringIds.home_chat_question_format_no_total, displayIndex)
                }
                Text(
                    text = indexText,
                    color = AppTheme.colors.strongText,
                    fontSize = 17.sp,
                    lineHeight = 26.sp
                )
            }

            Text(
                text = message.question,
                color = AppTheme.colors.strongText,
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 26.sp
            )

            // The hint is skipped when example is null, empty or whitespace only.
            if (!example.isNullOrBlank()) {
                Text(
                    text = stringResource(HomeStringIds.home_ai_example_hint, example),
                    color = AppTheme.colors.hintText,
                    fontSize = 17.sp,
                    lineHeight = 26.sp
                )
            }

            // Appears only for image questions. The 48dp bar is clipped with radius 24, which
            // makes fully round ends, and it calls onImageClick only when uploadEnabled is true.
            if (inputType == ContentType.IMAGE) {
                Box(
                    modifier = UiHelpers.clipRounded(
                        Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        24
                    )
                        .background(color = AppTheme.colors.cardBorder)
                        .debounceClick(
                            enabled = uploadEnabled,
                            onClick = onImageClick
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = HomeDrawableIds.icon_ai_creator_add_role),
                            contentDescription = stringResource(com.callelor.moment.home.HomeStringIds.home_chat_upload_photo),
                            tint = uploadTint,
                            modifier = Modifier.size(20.dp)
                        )
                        Text(
                            text = stringResource(com.callelor.moment.home.HomeStringIds.home_chat_upload_photo),
                            color = uploadTint,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500
                        )
                    }
                }
            }
        }

        // The whole action area fades in only on an active card that has at least one of: options,
        // change enabled, or skip enabled. Otherwise nothing is laid out below the card.
        AnimatedVisibility(
            visible = enabled && (hasOptions || message.enableChange || message.enableSkip),
            enter = androidx.compose.animation.fadeIn(),
            exit = androidx.compose.animation.fadeOut()
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The options expand and fade in under the action row's container. Because both
                // animate, toggling does not make the pills jump.
                AnimatedVisibility(
                    visible = showOptions,
                    enter = expandVertically().plus(androidx.compose.animation.fadeIn()),
                    exit = shrinkVertically().plus(androidx.compose.animation.fadeOut())
                ) {
                    Column(
                        modifier = Modifier.padding(bottom = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Every option is drawn with selected = !locked, so a locked card shows
                        // all options in inactive colours with clicks off. A click reports the
                        // option text and whether the options started expanded.
                        message.options.forEach { option ->
                            OptionItem(
                                text = option,
                                selected = !locked,
                                onClick = { onOptionSelected(option, optionsExpandedInitial) }
                            )
                        }
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The help pill shows only while options are hidden and could be shown. Since
                    // it is visible only when optionsExpanded is false, a tap always sets it to
                    // true and calls onToggle(true), and the pill then disappears.
                    if (hasOptions && !optionsExpandedInitial && !optionsExpanded) {
                        QuestionActionButton(
                            iconRes = HomeDrawableIds.home_icon_friends,
                            label = stringResource(com.callelor.moment.home.HomeStringIds.home_chat_help_answer),
                            enabled = !locked,
                            onClick = {
                                optionsExpanded = !optionsExpanded
                                onToggle(optionsExpanded)
                            }
                        )
                    }
                    // Change and skip are gated only by the message's flags and by locked. They do
                    // not depend on the options state.
                    if (message.enableChange) {
                        QuestionActionButton(
                            iconRes = HomeDrawableIds.home_icon_rotate,
                            label = stringResource(HomeStringIds.home_qa_change_question),
                            enabled = !locked,
                            onClick = onChangeQuestion
                        )
                    }
                    if (message.enableSkip) {
                        QuestionActionButton(
                            iconRes = HomeDrawableIds.home_icon_topic_arrow_detail,
                            label = stringResource(HomeStringIds.home_ai_skip),
                            enabled = !locked,
                            onClick = onSkip
                        )
                    }
                }
            }
        }

    }
}

/**
 * Draws a rounded outline pill with an icon and a label. The single enabled flag picks the active
 * or plain border and content colours and also gates the click, so appearance and behaviour always
 * agree.
 */
@Composable
private fun QuestionActionButton(
    iconRes: Int,
    label: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    val borderColor = if (enabled) AppTheme.colors.activeBorder else AppTheme.colors.border
    val contentColor = if (enabled) AppTheme.colors.activeText else AppTheme.colors.text
    Row(
        modifier = Modifier
            .border(0.5.dp, borderColor, RoundedCornerShape(60.dp))
            .debounceClick(
                enabled = enabled,
                onClick = onClick
            )
            .padding(start = 10.dp, end = 14.dp, top = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label doubles as the icon's content description, so the icon itself has an
        // accessible name.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = label,
            tint = contentColor,
            modifier = Modifier.size(16.dp)
        )
        Text(
            text = label,
            color = contentColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500
        )
    }
}

/**
 * Draws one suggested answer as a pill at most 280dp wide, so long text wraps instead of
 * stretching the row. selected sets the colours and whether the click is enabled.
 */
@Composable
private fun OptionItem(
    text: String,
    selected: Boolean = true,
    onClick: () -> Unit
) {
    val borderColor = if (selected) AppTheme.colors.activeBorder else AppTheme.colors.border
    val textColor = if (selected) AppTheme.colors.activeText else AppTheme.colors.text
    Row(
        modifier = Modifier
            .widthIn(max = 280.dp)
            .border(0.5.dp, borderColor, RoundedCornerShape(60.dp))
            .debounceClick(
                enabled = selected,
                onClick = onClick
            )
            .padding(start = 10.dp, end = 14.dp, top = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The cloud icon is decorative, with no content description. Color.Unspecified leaves the
        // drawable's own colours untinted.
        Icon(
            painter = painterResource(id = HomeDrawableIds.home_icon_cloud),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.size(16.dp)
        )
        Text(
            text = text,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500
        )
    }
}

/** The help button: the options show or hide, and [onToggle] gets whether they show. */
internal fun onOptionClick(onToggle: (Boolean) -> Unit, optionsExpanded: androidx.compose.runtime.MutableState<Boolean>): Unit? {
    // Flips the shared MutableState first, then reports the new value, so onToggle sees the state
    // after the change. For example, false becomes true and onToggle(true) is called.
    optionsExpanded.value = !optionsExpanded.value
    onToggle(optionsExpanded.value)
    // The declared type is nullable, but this code always returns Unit.
    return Unit
}

// The question card's empty default callbacks (ProviderDispatch kinds 24-26).
fun noOpFirst(): Any = Unit

/**
 * Takes nothing and returns Unit typed as Any, like noOpFirst.
 */
fun noOpSecond(): Any = Unit

/**
 * Same as noOpSecond: no inputs, Unit result.
 */
fun noOpThird(): Any = Unit

/**
 * The checked argument is ignored and the result is always Unit.
 */
fun onCheckedChange(checked: Boolean): Any = Unit

/** [QuestionCardItem] under the names the chat message list passes its card, flags and callbacks by. */
@Composable
fun QuestionCardItem(
    card: QuestionCard,
    modifier: Modifier = Modifier,
    isActive: Boolean,
    enableActions: Boolean = false,
    onSkip: () -> Unit = {},
    onChangeQuestion: () -> Unit = {},
    onPickImage: () -> Unit = {},
    onTextChanged: (String, Boolean) -> Unit = { _, _ -> },
    onSelectOptions: (List<String>) -> Unit = {},
) {
    // Maps the list's names one to one: isActive becomes enabled, onPickImage becomes onImageClick
    // and onTextChanged becomes onOptionSelected. It drops the Boolean from onToggle, so each help
    // tap passes the whole card.options list to onSelectOptions.
    QuestionCardItem(
        modifier = modifier,
        message = card,
        enabled = isActive,
        // The list's flags are busy states (applying, thinking, reconnecting), so when set they lock the card.
        locked = enableActions,
        onSkip = onSkip,
        onChangeQuestion = onChangeQuestion,
        onImageClick = onPickImage,
        onOptionSelected = onTextChanged,
        // The help button hands on the card's options.
        onToggle = { _ -> onSelectOptions(card.options) }
    )
}
