/*
 * Draws one chat card for a node execution message. The card has a header with an optional icon
 * and a localized label chosen from the message's action code, followed by the title and the
 * content when each is non-empty. The content is shown either through TypingText or as plain Text,
 * depending on the isActive and isFinished flags. The second NodeExecutionItem overload only
 * renames its parameters and forwards them to the first. getNodeIcon and getNodeName map the same
 * four action codes, so adding an action means updating both.
 */
package app.chat.nodes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.zendario.state.CreationItem
import app.audiocache.UiHelpers
import app.locale.LocaleStrings
import app.ui.debugTestTag
import com.callelor.moment.common.bean.wss.code.MessageAction
import mellazo.typing.TypingText
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

@Composable
fun NodeExecutionItem(
    message: CreationItem.NodeExecution,
    modifier: Modifier = Modifier,
    isActive: Boolean = false,
    isFinished: Boolean = false,
    onTextUpdate: () -> Unit,
    onTextClick: () -> Unit = {}
) {
    // The caller's modifier gets full width, the test tag and 16/8 dp padding before it goes to
    // UiHelpers.backgroundRounded with radius 20 and the card color. The 16/10 dp padding appended
    // to the result sets the space inside the card.
    Column(
        modifier = UiHelpers.backgroundRounded(
            20f,
            modifier
                .fillMaxWidth()
                .debugTestTag("story_node_status_title_label")
                .padding(horizontal = 16.dp, vertical = 8.dp),
            AppTheme.colors.cardBackground
        )
            .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Node header with icon and title
        NodeHeader(
            action = message.action
        )

        // Title text
        if (message.title.isNotEmpty()) {
            // The 10 dp gap is added only together with its text, so an empty title leaves no
            // blank space under the header.
            UiHelpers.spacerHeight(10f, Modifier)

            Text(
                text = message.title,
                color = AppTheme.colors.titleText,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal
            )
        }

        if (message.content.isNotEmpty()) {
            UiHelpers.spacerHeight(10f, Modifier)
            // Either flag selects TypingText. With isActive false and isFinished true it runs
            // without animation but shows the cursor, and with both flags false the content is
            // plain Text.
            if (isActive || isFinished) {
                // onTextUpdate is passed as onAnimateNow and onTextClick as onComplete, and
                // TypingText decides when each one is invoked.
                TypingText(
                    text = message.content,
                    id = message.clientId,
                    showAnimation = isActive,
                    showCursor = isFinished,
                    textStyle = TextStyle(
                        color = AppTheme.colors.contentText,
                        fontSize = 17.sp,
                        lineHeight = 20.sp
                    ),
                    onAnimateNow = onTextUpdate,
                    onComplete = onTextClick
                )
            } else {
                Text(
                    text = message.content,
                    color = AppTheme.colors.contentText,
                    fontSize = 17.sp,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

@Composable
private fun NodeHeader(
    action: Int
) {
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .height(32.dp)
            .padding(top = 5.dp, bottom = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Actions outside the four handled by getNodeIcon return 0, which skips both the icon and
        // the 2 dp spacer so the label starts at the left edge.
        val iconRes = getNodeIcon(action)
        if (iconRes != 0) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppTheme.colors.nodeLabel
            )

            UiHelpers.spacerWidth(2f, Modifier)
        }

        Text(
            text = getNodeName(action),
            color = AppTheme.colors.nodeLabel,
            fontSize = 15.sp,
            fontWeight = FontWeight.W500
        )
    }
}

/**
 * Returns a drawable resource id for the action, with 0 meaning no icon, and NodeHeader depends on
 * that 0 check.
 */
private fun getNodeIcon(action: Int): Int {
    return when (action) {
        MessageAction.MSG_ACTION_ELEMENTS_ANALYZER -> HomeDrawableIds.icon_msg_design
        MessageAction.MSG_ACTION_STORY_WRITER -> HomeDrawableIds.icon_msg_film
        MessageAction.MSG_ACTION_CHARACTER_CREATOR -> HomeDrawableIds.icon_msg_film // character_creator uses same as story_writer
        MessageAction.MSG_ACTION_SCENE_COMPOSER -> HomeDrawableIds.icon_msg_style // scene_composer uses style icon
        else -> 0
    }
}

/**
 * Unlike getNodeIcon, this gives every action a label, with unknown codes falling back to the
 * generic node execution string, resolved through LocaleStrings on each call.
 */
private fun getNodeName(action: Int): String {
    return when (action) {
        MessageAction.MSG_ACTION_ELEMENTS_ANALYZER -> LocaleStrings.getString(HomeStringIds.home_ai_node_elements_analyzer)
        MessageAction.MSG_ACTION_STORY_WRITER -> LocaleStrings.getString(HomeStringIds.home_ai_node_story_writer)
        MessageAction.MSG_ACTION_CHARACTER_CREATOR -> LocaleStrings.getString(HomeStringIds.home_ai_node_character_creator)
        MessageAction.MSG_ACTION_SCENE_COMPOSER -> LocaleStrings.getString(HomeStringIds.home_ai_node_scene_composer)
        else -> LocaleStrings.getString(HomeStringIds.home_ai_node_execution)
    }
}

/** [NodeExecutionItem] under the names the AI chat rows pass it by. */
@Composable
fun NodeExecutionItem(
    entity: CreationItem.NodeExecution,
    showBody: Boolean = false,
    showActions: Boolean = false,
    modifier: Modifier = Modifier,
    onInViewCallback: () -> Unit,
    onSelect: () -> Unit = {}
) {
    // showBody becomes isActive and showActions becomes isFinished, so setting only showActions
    // gives the non-animated typing text with a cursor.
    NodeExecutionItem(
        message = entity,
        modifier = modifier,
        isActive = showBody,
        isFinished = showActions,
        onTextUpdate = onInViewCallback,
        onTextClick = onSelect
    )
}
