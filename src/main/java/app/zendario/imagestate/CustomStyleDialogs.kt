/*
 * Builds the Compose menu and dialogs used to rename, delete or remove a custom style. The popup
 * menu picks its options from whether renaming is allowed, and each option closes the menu before
 * it calls the caller's action. The confirm dialog swaps its title, message and button text on a
 * single flag. The rename dialog owns a remembered text state that its body reads and writes, and
 * its confirm handler reads the same state. A companion object and a top-level helper expose the
 * same composables and handlers with an Any or Unit? return and an extra change mask argument.
 */
package app.zendario.imagestate

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import app.compose.widget.ButtonConfig
import app.lazy.CommonHorizontalOverlayEx
import app.compose.widget.StandardHorizontalDialog
import app.ui.debounceClick
import shadow.commonShadow
import theme.AppTheme

import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

/**
 * One tappable menu row: icon and label side by side, with the caller choosing both colors so the
 * delete rows can use the error color.
 */
@Composable
private fun ActionMenuOption(
    painter: Painter,
    tint: Color,
    label: String,
    labelColor: Color,
    onClick: () -> Unit
) {
    // The clip comes before debounceClick so the press feedback follows the rounded 20.dp corners.
    // The padding comes after it, so the whole 40.dp row, padding included, accepts the tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(RoundedCornerShape(20.dp))
            .debounceClick {
                onClick()
            }
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The label next to it already names the action, so the icon gets no content description.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = tint
        )
        Text(
            text = label,
            color = labelColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Popup menu with rename and delete options, or a single remove option when [canRename] is false.
 * Each option dismisses the menu before running its action.
 */
@Composable
fun CustomStyleActionMenu(
    visible: Boolean,
    canRename: Boolean,
    onDismiss: () -> Unit,
    onRename: () -> Unit,
    onDelete: () -> Unit
) {
    // When hidden, the Popup is not composed at all, so nothing stays in the window and there is
    // nothing to dismiss.
    if (!visible) return

    // A focusable popup takes input focus away from the screen beneath it. A tap outside the popup
    // calls onDismiss.
    Popup(
        alignment = Alignment.TopCenter,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true, dismissOnClickOutside = true)
    ) {
        Column(
            modifier = Modifier
                .width(160.dp)
                .commonShadow(24.dp)
                .background(AppTheme.colors().surface, RoundedCornerShape(24.dp))
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both branches route their delete row to onDelete. The caller can only tell a delete
            // from a remove by the canRename value it passed in.
            if (canRename) {
                ActionMenuOption(
                    painter = painterResource(HomeDrawableIds.home_icon_creator_preview_edit_icon),
                    tint = AppTheme.colors().text,
                    label = stringResource(HomeStringIds.home_style_rename_action),
                    labelColor = AppTheme.colors().text,
                    onClick = {
                        onDismiss()
                        onRename()
                    }
                )
                ActionMenuOption(
                    painter = painterResource(HomeDrawableIds.icon_delete_outlined),
                    tint = AppTheme.colors().error,
                    label = stringResource(CommonStrings.common_delete),
                    labelColor = AppTheme.colors().error,
                    onClick = {
                        onDismiss()
                        onDelete()
                    }
                )
            } else {
                ActionMenuOption(
                    painter = painterResource(HomeDrawableIds.icon_delete_outlined),
                    tint = AppTheme.colors().error,
                    label = stringResource(HomeStringIds.home_style_remove),
                    labelColor = AppTheme.colors().error,
                    onClick = {
                        onDismiss()
                        onDelete()
                    }
                )
            }
        }
    }
}

@Composable
fun DeleteStyleConfirmDialog(
    isDelete: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // The isDelete flag selects all three strings together. For example, false gives the remove
    // confirm title, the remove hint and a remove button, while true gives the delete title, the
    // unrecoverable warning and the common delete text.
    val title = stringResource(
        if (isDelete) HomeStringIds.home_style_delete_confirm else HomeStringIds.home_style_remove_confirm
    )
    val message = stringResource(
        if (isDelete) HomeStringIds.home_voice_delete_unrecoverable else HomeStringIds.home_style_remove_hint
    )
    val confirmText = stringResource(
        if (isDelete) CommonStrings.common_delete else HomeStringIds.home_style_remove
    )
    // Cancel maps to onDismiss and confirm maps to onConfirm. Whether the overlay also closes
    // itself on confirm is left to CommonHorizontalOverlayEx.
    CommonHorizontalOverlayEx(
        title = title,
        message = AnnotatedString(message),
        cancelText = stringResource(CommonStrings.common_cancel),
        confirmText = confirmText,
        confirmButton = ButtonConfig.confirmStyle(),
        onCancelAction = onDismiss,
        onConfirmAction = onConfirm
    )
}

/**
 * The limit counts String.length, which is UTF-16 units, so a character outside the basic plane
 * uses two of the five.
 */
private const val MAX_STYLE_NAME_LENGTH = 5

@Composable
fun RenameStyleDialog(
    currentName: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // The state is remembered without keys, so a later change to currentName does not reset what
    // the user has typed. The TextRange places the cursor after the last character, for example at
    // 3 for "abc".
    val textFieldState = remember {
        mutableStateOf(TextFieldValue(currentName, TextRange(currentName.length)))
    }
    // The state itself goes to renameDialogBody rather than a plain value. The body's edits then
    // land in the same state that the confirm button reads.
    var textFieldValue by textFieldState
    val focusRequester = remember { FocusRequester() }

    // The Unit key runs this once, when the dialog first enters composition, to focus the field.
    // Later recompositions do not pull focus back.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    StandardHorizontalDialog(
        title = stringResource(HomeStringIds.home_style_rename_title),
        cancelButton = ButtonConfig.cancelButton(
            text = stringResource(CommonStrings.common_cancel),
            onClick = onDismiss
        ),
        confirmButton = ButtonConfig.confirmButton(
            text = stringResource(CommonStrings.common_confirm),
            onClick = {
                val newName = textFieldValue.text.trim()
                if (newName.isNotEmpty()) {
                    // Only a name that is non-empty after trimming reaches onConfirm: "  ab "
                    // becomes "ab". An all-space input calls nothing here.
                    onConfirm(newName)
                }
            }
        ),
        onDismiss = onDismiss,
        content = { CustomStyleDialogs.renameDialogBody(focusRequester, textFieldState) }
    )
}

/** The members the style dispatchers (SwitchThunk, FocusRequesterContent, the dialogs' recompose lambdas) call under this name. */
object CustomStyleDialogs {
    // The dialogs composed again with the same arguments ([changed] is the caller's change mask).
    @Composable
    @JvmStatic
    fun recomposeDeleteConfirm(isDelete: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit, changed: Int): Any {
        // The arguments are forwarded unchanged, and changed is not used. The Unit is returned
        // boxed as Any.
        DeleteStyleConfirmDialog(isDelete, onConfirm, onDismiss)
        return Unit
    }

    @Composable
    @JvmStatic
    fun recomposeRenameDialog(currentName: String, onConfirm: (String) -> Unit, onDismiss: () -> Unit, changed: Int): Any {
        RenameStyleDialog(currentName, onConfirm, onDismiss)
        return Unit
    }

    @Composable
    @JvmStatic
    @JvmName("recomposeActionMenuOption")
    fun recomposeActionMenuOption(painter: Painter, tint: Color, label: String, labelColor: Color, onClick: () -> Unit, changed: Int): Any {
        ActionMenuOption(painter, tint, label, labelColor, onClick)
        return Unit
    }

    /** The rename field changed: [state] keeps its value. */
    @JvmStatic
    fun onRenameValueChange(state: androidx.compose.runtime.MutableState<androidx.compose.ui.text.input.TextFieldValue>, value: androidx.compose.ui.text.input.TextFieldValue): Any {
        // Every value is stored as given. Unlike the field's own onValueChange in
        // renameDialogBody, this applies no length check.
        state.value = value
        return Unit
    }

    // A menu option closes the menu before its action runs.
    @JvmStatic
    fun invokeOnDismissAndRename(onDismiss: () -> Unit, onRename: () -> Unit): Any {
        onDismiss()
        // onRename's Unit result is returned as the Any value.
        return onRename()
    }

    /**
     * This reuses the same dismiss-first order. onRemove runs in the slot of the rename action.
     */
    @JvmStatic
    fun invokeOnDismissAndRemove(onDismiss: () -> Unit, onRemove: () -> Unit): Any = invokeOnDismissAndRename(onDismiss, onRemove)

    /**
     * This also reuses the dismiss-first order, with onDelete as the action.
     */
    @JvmStatic
    fun invokeOnDismissAndDelete(onDismiss: () -> Unit, onDelete: () -> Unit): Any = invokeOnDismissAndRename(onDismiss, onDelete)

    /** The rename dialog's name field: placeholder, the field (at most five characters) and its counter. */
    @Composable
    @JvmStatic
    fun renameDialogBody(focusRequester: FocusRequester, textFieldState: MutableState<TextFieldValue>): Any {
        var textFieldValue by textFieldState
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(AppTheme.colors().inputBackground, RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The Box stacks children, so the placeholder sits under the field's start. It is
            // composed only while the text is empty.
            if (textFieldValue.text.isEmpty()) {
                Text(
                    text = stringResource(HomeStringIds.home_style_input_name),
                    color = AppTheme.colors().hint,
                    fontSize = 15.sp
                )
            }
            // An edit that would make the text longer than the limit is dropped whole rather than
            // cut. For example, with "abcd" in the field, pasting "xy" gives length 6, so the
            // field stays "abcd".
            BasicTextField(
                value = textFieldValue,
                onValueChange = { newValue ->
                    if (newValue.text.length <= MAX_STYLE_NAME_LENGTH) {
                        // The write goes through the delegated MutableState, so
                        // RenameStyleDialog's confirm sees the new text.
                        textFieldValue = newValue
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 40.dp)
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = AppTheme.colors().text,
                    fontSize = 15.sp
                ),
                singleLine = true,
                cursorBrush = SolidColor(AppTheme.colors().primary)
            )
            // The end padding of 40.dp on the field leaves room for this counter at CenterEnd. For
            // "abc" it reads "3/5".
            Text(
                text = "${textFieldValue.text.length}/$MAX_STYLE_NAME_LENGTH",
                color = AppTheme.colors().hint,
                fontSize = 12.sp,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
        return Unit
    }
}

/** The rename dialog's confirm: the trimmed name goes on; a blank one does nothing. */
internal fun onDialogConfirm(onConfirm: (String) -> Unit, textFieldValue: androidx.compose.runtime.MutableState<androidx.compose.ui.text.input.TextFieldValue>): Unit? {
    // The trim and non-empty check match RenameStyleDialog's confirm button. It returns Unit on
    // every path, so the Unit? result is never null.
    val newName = textFieldValue.value.text.trim()
    if (newName.isNotEmpty()) onConfirm(newName)
    return Unit
}
