package userprofile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

/** A row of the profile showing [text]; a tap on it calls [onClick]. */
@Composable
fun UserProfileWidget(text: String, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, color = AppTheme.colors.primaryText, fontSize = 16.sp)
    }
}

/** Restart of [UserProfileWidget] with its captured arguments; bit 1 of [default] marks an omitted onClick. */
fun userProfileWidget(changed: Int, text: String, onClick: (() -> Unit)?, default: Int, composer: Composer, force: Int): Any {
    val content: @Composable () -> Unit = {
        if (default and 2 != 0 || onClick == null) UserProfileWidget(text) else UserProfileWidget(text, onClick)
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
