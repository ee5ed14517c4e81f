/*
 * Draws a centered confirmation card inside BaseOverlay, with a title, an optional message and two
 * equal-width buttons. BaseOverlay receives the back-press flag, the outside-tap flag, the
 * transition and the dismiss callback. The card's own code leaves through two callbacks: the
 * cancel button calls onCancelAction, and so does a tap outside the card when that is enabled,
 * while the confirm button calls onConfirmAction. onDismissAction goes only to BaseOverlay. A
 * second overload renames its parameters and forwards them to the first.
 */
package overlay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.common.CommonStrings
import app.audiocache.UiHelpers.backgroundRounded
import shadow.commonShadow
import theme.AppTheme
import app.ui.debounceClick
import app.compose.widget.ButtonConfig
import widget.DialogButton

/**
 * Two-button dialog over BaseOverlay: cancel on the left, confirm on the right.
 * onDismissAction is the only required callback.
 */
@Composable
fun CommonHorizontalOverlay(title: String,
                            message: AnnotatedString? = null,
                            cancelText:String = stringResource(CommonStrings.common_cancel),
                            cancelButton: ButtonConfig = ButtonConfig.defaultCancel(),
                            confirmText:String = stringResource(CommonStrings.common_confirm),
                            confirmButton: ButtonConfig = ButtonConfig.defaultConfirm(),
                            cancelable:Boolean = false,
                            dismissOnClickOutside:Boolean = false,
                            transition: OverlayTransition = OverlayTransition.FADE,
                            onCancelAction:()->Unit = {},
                            onConfirmAction:()->Unit = {},
                            onDismissAction:()->Unit){
    // cancelable and dismissOnClickOutside are passed by position, so their order must match
    // BaseOverlay's parameters. dismissOnClickOutside also enables the Box click below, so this
    // one flag controls both BaseOverlay and the outside-tap cancel.
    BaseOverlay(cancelable,dismissOnClickOutside,transition=transition,onDismissAction = onDismissAction){
        // A tap anywhere around the card runs the cancel action
        Box(
            modifier = Modifier.fillMaxSize()
                .debounceClick(enabled = dismissOnClickOutside) {
                    // This calls onCancelAction, not onDismissAction, so a tap outside the card
                    // behaves like pressing cancel.
                    onCancelAction()
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The card is a fixed 280dp wide and as tall as its content. Modifier.align(Center)
            // places it in the middle of the full-size Box even though the Box's contentAlignment
            // is TopStart. The same value, 36, is passed to both backgroundRounded and
            // commonShadow.
            Column(
                modifier = backgroundRounded(
                    36f,
                    Modifier.align(Alignment.Center)
                        .width(280.dp)
                        .wrapContentHeight()
                        .commonShadow(36.dp),
                    AppTheme.colors.surface
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Horizontal padding of 20dp on each side leaves 240dp of the 280dp card for the
                // title and message text.
                Column(modifier =Modifier
                    .padding(horizontal = 20.dp, vertical = 24.dp)
                    .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    // The title is always drawn, even when it is an empty string, and it sits
                    // above any message.
                    Text(
                        text = title,
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.titleColor,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Start,
                    )
                    // A null or empty message draws nothing, so the card then shows only the title
                    // above the buttons. The 12dp top gap appears only when a message is shown.
                    message?.takeIf { it.isNotEmpty() }?.let {
                        Text(
                            text = it,
                            modifier = Modifier.padding(top = 12.dp).fillMaxWidth(),
                            color = AppTheme.colors.bodyColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            textAlign = TextAlign.Start,
                        )
                    }
                }
                // Both buttons take weight 1f, so they share the remaining width evenly. The
                // card's 280dp, minus 24dp of side padding and one 12dp gap, leaves 244dp, which
                // gives 122dp per button. fillMaxHeight makes each button the row's full 48dp
                // tall.
                Row(
                    modifier = Modifier
                        .padding( start= 12.dp, end=12.dp,bottom = 16.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // copy replaces the config's own text and onClick, so any onClick set in
                    // cancelButton never runs.
                    DialogButton(
                        modifier = Modifier.fillMaxHeight().weight(1f),
                        cancelButton.copy(
                            text = cancelText,
                            onClick = { onCancelAction() },
                        ),
                        containerShape = RoundedCornerShape(26.dp)
                    )
                    // As with the cancel button, the text and onClick in confirmButton are
                    // replaced here. Neither button's click lambda calls onDismissAction itself.
                    DialogButton(
                        modifier = Modifier.fillMaxHeight().weight(1f),
                        confirmButton.copy(
                            text = confirmText,
                            onClick = { onConfirmAction() },
                        ),
                        containerShape = RoundedCornerShape(26.dp)
                    )
                }
            }
        }
    }
}

/**
 * This overload leaves out message, so only the title shows, and the default ButtonConfig for each
 * button applies. disMissOnBackPress is passed as cancelable, disMissOnClickOutside as
 * dismissOnClickOutside, and dismissRequester as onDismissAction. The left and right texts and
 * clicks map to the cancel and confirm slots.
 */
@Composable
fun CommonHorizontalOverlay(title: String,
                            leftButtonText: String,
                            rightButtonText: String,
                            disMissOnBackPress: Boolean,
                            disMissOnClickOutside: Boolean,
                            onLeftClick: () -> Unit,
                            onRightClick: () -> Unit,
                            dismissRequester: () -> Unit) =
    CommonHorizontalOverlay(title,
                            cancelText = leftButtonText,
                            confirmText = rightButtonText,
                            cancelable = disMissOnBackPress,
                            dismissOnClickOutside = disMissOnClickOutside,
                            onCancelAction = onLeftClick,
                            onConfirmAction = onRightClick,
                            onDismissAction = dismissRequester)
