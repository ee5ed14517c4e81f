package app.picker

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.ui.debounceClick
import androidx.compose.ui.unit.sp

/** One line of text that shrinks from [maxFontSize] down to [minFontSize] to fit its width. */
@Composable
fun AutoFitText(
    text: String,
    maxFontSize: TextUnit,
    minFontSize: TextUnit,
    fontWeight: FontWeight,
    color: Color,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        autoSize = TextAutoSize.StepBased(minFontSize = minFontSize, maxFontSize = maxFontSize),
    )
}

/** The starting scale of an auto-fit text's font: full size. */
fun defaultValue(): MutableFloatState = mutableFloatStateOf(1f)

/** Keep the laid-out size of the auto-fit text and of its box. */
fun onTextPositioned(sizeState: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.IntSize>, coordinates: androidx.compose.ui.layout.LayoutCoordinates): Any {
    sizeState.value = coordinates.size
    return Unit
}

fun onBoxPositioned(sizeState: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.IntSize>, coordinates: androidx.compose.ui.layout.LayoutCoordinates): Any {
    sizeState.value = coordinates.size
    return Unit
}

/** A picker item was chosen: the selection goes to the picker's callback. */
fun onPickerItemSelected(onSelected: (PickerSelection) -> Unit, selection: PickerSelection): Any {
    onSelected(selection)
    return Unit
}

/** The WeChat invite label as one auto-fit line; taps are ignored while [enabled] is false. */
@Composable
fun renderAutoFitText(modifier: Modifier, enabled: Boolean, onClick: () -> Unit, changed: Int, default: Int): Any {
    AutoFitText(
        text = androidx.compose.ui.res.stringResource(com.callelor.moment.home.HomeStringIds.home_friends_invite_wechat),
        maxFontSize = 18.sp,
        minFontSize = 12.sp,
        fontWeight = FontWeight.W600,
        color = theme.AppTheme.colors.secondary,
        modifier = modifier.debounceClick(enabled = enabled, onClick = onClick),
    )
    return Unit
}

/** TaskDispatch case 23: [onEmpty] runs while the sheet has no user rows, [onItems] once it has some. */
fun fitTextToBounds(sheetState: ShareSheetState, onEmpty: () -> Unit, onItems: () -> Unit): Any {
    if (sheetState.state.value.items.isEmpty()) onEmpty() else onItems()
    return Unit
}
