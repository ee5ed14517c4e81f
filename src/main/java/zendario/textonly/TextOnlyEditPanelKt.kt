/*
 * Draws a full-height text entry panel with an emoji icon row on top. Below it, a rounded input
 * area fills the remaining height and holds a scrollable text field, a hint shown while the text
 * is empty, a collapse button at the bottom left and a mic-or-send button at the bottom right. The
 * text is hoisted: the field shows storyText and reports each edit through onStoryTextChange, so
 * the caller must feed the new value back for typing to appear. On first composition the field
 * requests focus once, and the action button hides the software keyboard after calling
 * onMicClicked or onSubmit.
 */
@file:JvmName("TextOnlyEditPanelKt")

package zendario.textonly

import app.jalrarel.CreatorUiState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import colorutil.tint
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import app.config2.AppFlavorConfig
import app.deeplink.DensityUtils
import zendario.widget.EmojiIcon
import msg.EmojiState
import theme.AppTheme
import app.ui.ClickDebounce
import app.ui.ComposeUtils
import app.compose.widget.SafeBasicTextField

@Composable
public fun TextOnlyEditPanel(modifier: Modifier, storyText: String, uiState: CreatorUiState?, onStoryTextChange: (String) -> Unit, onCollapse: () -> Unit, onMicClicked: () -> Unit, onSubmit: () -> Unit) {
   val focusRequester = remember { FocusRequester() }
   val scrollState = rememberScrollState()
   val focusManager = LocalSoftwareKeyboardController.current
   // Keyed on Unit, so focus is requested only when the panel enters composition, not on every
   // recomposition or text change.
   LaunchedEffect(Unit) { focusRequester.requestFocus() }
   // Status bar and IME padding keep the top row below the status bar and the input box above the
   // on-screen keyboard.
   Column(modifier.statusBarsPadding().imePadding(), Arrangement.Top, Alignment.CenterHorizontally) {
      Row(Modifier.fillMaxWidth().padding(bottom = 4.dp), Arrangement.Center, Alignment.CenterVertically) {
         // Both flavor branches yield null, so the icon is drawn without a tint on either flavor.
         EmojiIcon(
            modifier = Modifier.size(44.dp),
            showEnterEmoji = true,
            emojiState = EmojiState.STANDBY,
            tint = AppFlavorConfig.runByFlavorComposable(
               onMoment = { null },
               onLite = { null }
            )
         )
      }
      // weight(1f) gives the box all the height the emoji row leaves. The 16dp inner padding
      // applies to every child, so both buttons sit 16dp in from the rounded edges.
      Box(
         modifier = Modifier.fillMaxWidth().weight(1f).background(
            color = AppTheme.colors().inputBackground,
            shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp)
         ).padding(16.dp),
         propagateMinConstraints = false
      ) {
         SafeBasicTextField(
            value = storyText,
            onValueChange = onStoryTextChange,
            modifier = ComposeUtils.debugTestTag(Modifier.fillMaxSize(), "form_text_input").verticalScroll(
               state = scrollState
            ).focusRequester(focusRequester),
            textStyle = TextStyle(color = AppTheme.colors().textPrimary, fontSize = 17.sp)
         )
         // The hint is drawn in the same Box over the field's top-left corner and disappears as
         // soon as one character is entered.
         if (storyText.length == 0) {
            Text(
               text = DensityUtils.string(HomeStringIds.home_add_story_placeholder_text),
               color = AppTheme.colors().textHint,
               fontSize = 17.sp
            )
         }
         // The 32dp size is the tap target. The two 4dp paddings inset the 12dp-rounded background
         // to 24dp and the arrow to 16dp. This button only calls onCollapse and does not hide the
         // keyboard itself.
         Image(
            painter = painterResource(HomeDrawableIds.home_icon_ai_creator_input_arrow_down),
            contentDescription = "隐藏键盘",
            modifier = ClickDebounce.debounceClick(
               ComposeUtils.debugTestTag(Modifier.size(32.dp).align(Alignment.BottomStart), "qa_collapse_button")
            ) { onCollapse() }
               .padding(4.dp)
               .background(AppTheme.colors().buttonBackground, RoundedCornerShape(12.dp))
               .padding(4.dp),
            colorFilter = tint(AppTheme.colors().textPrimary)
         )
         // Icon, test tag and action all switch on the same empty check, so the button is a mic
         // while the text is empty and a send button otherwise.
         Image(
            painter = painterResource(
               if (storyText.length == 0) HomeDrawableIds.home_icon_mic else HomeDrawableIds.icon_send_msg
            ),
            contentDescription = null,
            modifier = ClickDebounce.debounceClick(
               ComposeUtils.debugTestTag(
                  Modifier.size(32.dp).align(Alignment.BottomEnd),
                  if (storyText.length == 0) "input_voice_button" else "input_send_button"
               )
            ) {
               // storyText is the value from the latest composition, so the branch taken matches
               // the icon currently shown.
               if (storyText.length == 0) {
                  onMicClicked.invoke()
               } else {
                  onSubmit.invoke()
               }
               // Runs after either branch. When no keyboard controller is provided the safe call
               // does nothing.
               focusManager?.hide()
            },
            colorFilter = tint(AppTheme.colors().textPrimary)
         )
      }
   }
}

/**
 * Calls onCollapse and returns its Unit result typed as Any.
 */
internal fun onCollapseClick(onCollapse: () -> Unit): Any = onCollapse()
