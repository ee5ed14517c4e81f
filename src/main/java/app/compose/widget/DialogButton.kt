package app.compose.widget

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** [widget.DialogButton] with its shape named [shape], as the creator recover and notification permission dialogs call it. */
@Composable
fun DialogButton(
    modifier: Modifier = Modifier,
    config: ButtonConfig,
    shape: Shape = RoundedCornerShape(26.dp),
) = widget.DialogButton(modifier = modifier, config = config, containerShape = shape)
