/*
 * Turns a VoiceItem into a list of label strings and draws each string as a small rounded chip
 * directly inside the caller's FlowRow. The list is built once and cached across recompositions.
 * The chips are then emitted in list order, and line wrapping is left to the enclosing FlowRow.
 */
package voice.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.common.bean.dubbing.VoiceItem
import theme.AppTheme

@Composable
internal fun FlowRowScope.VoiceItemTags(voiceItem: VoiceItem) {
    // The cache is keyed on voiceId alone, so a changed gender or tag list that arrives under the
    // same voiceId keeps the earlier list.
    val tags = remember(voiceItem.voiceId) {
        buildList {
            voiceItem.gender?.takeIf { it.isNotBlank() }?.let { add(it) }
            voiceItem.ageGroup?.takeIf { it.isNotBlank() }?.let { add(it) }
            // The order is gender, then age group, then every showTags entry: gender "Female", a
            // blank ageGroup and showTags ["Calm"] give ["Female", "Calm"].
            voiceItem.showTags?.takeIf { it.isNotEmpty() }?.let { addAll(it) }
        }
    }
    // An empty list emits no chips.
    tags.forEach { tag ->
        Box(
            modifier = Modifier
                .heightIn(min = 20.dp)
                .background(
                    color = AppTheme.colors.container,
                    shape = CircleShape
                )
                .padding(horizontal = 6.dp, vertical = 1.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = tag,
                color = AppTheme.colors.onContainer,
                fontWeight = FontWeight.W400,
                fontSize = 12.sp
            )
        }
    }
}
