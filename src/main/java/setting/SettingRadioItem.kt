package setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debounceClick
import theme.AppTheme

/**
 * A settings row with an optional leading icon ([iconRes] 0 = none), a title and a radio mark on
 * the right that is filled when [selected].
 */
@Composable
fun SettingRadioItem(
    modifier: Modifier = Modifier,
    iconRes: Int = 0,
    title: String,
    onClick: () -> Unit,
    selected: Boolean
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .debounceClick { onClick() }
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (iconRes != 0) {
            Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.width(12.dp))
        }
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.textPrimary,
            fontSize = 16.sp
        )
        Box(
            modifier = Modifier
                .size(20.dp)
                .border(1.5.dp, if (selected) AppTheme.colors.primary else AppTheme.colors.border, CircleShape)
                .padding(5.dp)
                .background(if (selected) AppTheme.colors.primary else AppTheme.colors.transparent, CircleShape)
        )
    }
}
