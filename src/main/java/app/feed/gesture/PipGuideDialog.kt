package app.feed.gesture

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.config.PipGuidePopup
import app.config.UiConfigReader
import app.feed.dialog.ProviderFunction
import theme.AppTheme

/** The picture-in-picture guide: the configured title and text, and a got-it button that closes it. */
@Composable
fun PipGuideDialog(onDismiss: () -> Unit) {
    val popup = remember { ProviderFunction(4).invoke() as PipGuidePopup }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .background(AppTheme.colors.backgroundPrimary, RoundedCornerShape(16.dp))
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(text = popup.title, color = AppTheme.colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.W600)
            Text(text = popup.text, color = AppTheme.colors.textSecondary, fontSize = 15.sp)
            Button(onClick = onDismiss, content = PiPGuideDialogSingletons.GotItButtonContent)
        }
    }
}

/** The picture-in-picture guide's visibility callbacks (ForwardingFunction0 selectors 23-25). */
object PipGuideDialog {
    /** The guide's configured popup, read once per dialog. */
    @JvmStatic
    fun createPipGuide(): Any = UiConfigReader.pipGuidePopup()

    @JvmStatic
    fun dismissPipGuide(state: MutableState<Boolean>): Any {
        state.value = false
        return Unit
    }

    @JvmStatic
    fun showPipGuide(state: MutableState<Boolean>): Any {
        state.value = true
        return Unit
    }

    /** A tap on the guide closes it. */
    @JvmStatic
    fun onPipGuideClick(state: MutableState<Boolean>): Any {
        state.value = false
        return Unit
    }

    /** The guide's scale animation finished: once it is closing, the guide is gone. */
    @JvmStatic
    fun onPipScaleChanged(onDismiss: () -> Unit, closing: MutableState<Boolean>, scale: Float): Any {
        if (closing.value) onDismiss()
        return Unit
    }

    /** The guide's vertical offset: down by the state's distance. */
    @JvmStatic
    fun guideOffset(state: State<Dp>, density: Density): Any = IntOffset(0, with(density) { state.value.roundToPx() })

    /** Restart of the guide dialog with its captured arguments. */
    @JvmStatic
    fun renderPipGuideDialog(onDismiss: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
        val content: @Composable () -> Unit = { PipGuideDialog(onDismiss) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
        return Unit
    }
}
