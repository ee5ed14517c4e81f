package app.points.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debugTestTag
import com.callelor.moment.common.bean.points.AssetRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import theme.AppTheme

/**
 * One balance change: its title and time on the left, the signed amount on the right.
 */
@Composable
fun PointDetailItem(modifier: Modifier = Modifier, record: AssetRecord) {
    Row(
        modifier = modifier
            .debugTestTag("points_record_cell")
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = record.title.orEmpty(), color = AppTheme.colors.textPrimary, fontSize = 15.sp)
            // created_at is in seconds.
            Text(
                text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(record.createdAt * 1000)),
                color = AppTheme.colors.textSecondary,
                fontSize = 12.sp
            )
        }
        Text(
            text = if (record.amount > 0) "+${record.amount}" else record.amount.toString(),
            color = if (record.amount > 0) AppTheme.colors.points else AppTheme.colors.textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600
        )
    }
}

/** The grey placeholder row shown while the first page loads. */
@Composable
fun PointDetailItemSkeleton() {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Box(Modifier.width(160.dp).height(32.dp).clip(RoundedCornerShape(4.dp)).background(AppTheme.colors.surfaceVariant))
        Spacer(Modifier.weight(1f))
        Box(Modifier.width(40.dp).height(20.dp).clip(RoundedCornerShape(4.dp)).background(AppTheme.colors.surfaceVariant))
    }
}

/** An empty spacer item. */
@Composable
fun PointDetailEmptyItem() {
    Spacer(Modifier.fillMaxWidth().height(1.dp))
}
