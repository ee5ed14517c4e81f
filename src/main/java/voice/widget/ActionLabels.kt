package voice.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.callelor.moment.common.bean.dubbing.VoiceItem

/** The voice's tags (gender, age group, then its show tags) on one line: [VoiceItemTags]' chips. */
@Composable
fun VoiceItem.ActionLabels() {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), maxLines = 1) { VoiceItemTags(this@ActionLabels) }
}
