@file:JvmName("PhoneInputState")

package app.feed.gesture

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/** The phone input's area drawn at [alpha]; a tap on it calls [onClick]. */
@Composable
fun PhoneInput(modifier: Modifier = Modifier, alpha: Float, onClick: () -> Unit) {
    Box(modifier = modifier.alpha(alpha).clickable(onClick = onClick))
}

/** Restart of [PhoneInput] with its captured arguments; bit 0 of [default] marks an omitted modifier. */
fun renderPhoneInput(modifier: Modifier?, alpha: Float, onClick: () -> Unit, changed: Int, default: Int, composer: Composer, force: Int): Any {
    val content: @Composable () -> Unit = {
        PhoneInput(if (default and 1 != 0 || modifier == null) Modifier else modifier, alpha, onClick)
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
