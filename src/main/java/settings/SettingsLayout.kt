package settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.settingsui.SettingsLayoutScope
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.home.HomeDrawableIds
import theme.AppTheme

/** A settings page body: its cards, [itemSpaceWeight] apart, each row 56dp high. */
@Composable
fun SettingsLayout(modifier: Modifier = Modifier, itemSpaceWeight: Dp = 12.dp, content: SettingsLayoutScope.() -> Unit) {
    val scope = SettingsLayoutScope().apply(content)
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(itemSpaceWeight)) {
        scope.cards.forEach { rows ->
            Column(modifier = Modifier.fillMaxWidth().background(AppTheme.colors.cardBackground, RoundedCornerShape(20.dp))) {
                rows.forEach { row -> row(Modifier.fillMaxWidth().height(56.dp)) }
            }
        }
    }
}

/** One settings row: icon (none for 0), title and, unless [showArrow] is false, an arrow. */
@Composable
fun SettingItem(
    modifier: Modifier = Modifier,
    iconId: Int = 0,
    title: String,
    titleColor: Color = AppTheme.colors.textPrimary,
    showArrow: Boolean = true,
    testTag: String? = null,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .then(if (testTag != null) Modifier.debugTestTag(testTag) else Modifier)
            .debounceClick { onClick() }
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (iconId != 0) {
            Image(painter = painterResource(iconId), contentDescription = null, modifier = Modifier.padding(end = 12.dp).size(24.dp))
        }
        Text(text = title, color = titleColor, fontSize = 16.sp, fontWeight = FontWeight.W500, modifier = Modifier.weight(1f))
        if (showArrow) {
            Image(painter = painterResource(HomeDrawableIds.icon_setting_right_arrow), contentDescription = null, modifier = Modifier.size(16.dp))
        }
    }
}

/** A settings row with a switch; a tap anywhere on the row calls [onClick]. */
@Composable
fun SettingSwitchItem(modifier: Modifier = Modifier, iconRes: Int = 0, title: String, checked: Boolean, onClick: () -> Unit) {
    Row(
        modifier = modifier.fillMaxWidth().debounceClick { onClick() }.padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (iconRes != 0) {
            Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.padding(end = 12.dp).size(24.dp))
        }
        Text(text = title, color = AppTheme.colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.W500, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = { onClick() })
    }
}
