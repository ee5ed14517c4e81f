package preference

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import settings.SettingItem

/** A preview of one row of the settings list. */
@Preview
@Composable
fun PreferenceItemPreview() {
    SettingItem(title = "关于我们", onClick = {})
}

/** PreferenceItemPreview's restart: composes it again. */
@Composable
fun recomposeItem(changed: Int): Any {
    PreferenceItemPreview()
    return Unit
}
