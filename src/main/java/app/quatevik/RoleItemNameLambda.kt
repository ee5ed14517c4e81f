/*
 * Shows a role's name as a one-line caption along the bottom of an enclosing Box.
 */
package app.quatevik

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.home.page.zendario.data.RoleItem
import theme.AppTheme

class RoleItemNameLambda(val role: RoleItem) {

    @Composable
    operator fun BoxScope.invoke() {
        var name = role.name
        var bottomCenter = Alignment.BottomCenter
        var sp = 12.sp
        var W500 = FontWeight.W500
        var alignT = TextAlign.Center
        // The text fills the width inside 4.dp side padding and sits 6.dp above the bottom edge.
        // Names too long for one line are cut with an ellipsis.
        Text(text = name, modifier = Modifier.align(bottomCenter).padding(bottom = 6.dp).padding(horizontal = 4.dp).fillMaxWidth(), color = AppTheme.colors().maskText, fontSize = sp, fontWeight = W500, textAlign = alignT, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}
