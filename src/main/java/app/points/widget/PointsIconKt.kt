package app.points.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.home.HomeDrawableIds

/** The user's points in the title bars: the points icon and the total, in the given colour. */
@Composable
fun PointsIcon(modifier: Modifier = Modifier, count: Int, tint: Color) {
    Row(modifier.height(36.dp).padding(horizontal = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(HomeDrawableIds.home_icon_userprofile_points), null, Modifier.size(20.dp))
        Spacer(Modifier.width(4.dp))
        Text(count.toString(), color = tint, fontSize = 14.sp, fontWeight = FontWeight.W600)
    }
}
