package app.home.topic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import app.story.feed.GraphicsAlphaLazyRowLambda
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.home.R
import theme.AppTheme

/** Placeholder of one topic card while the list loads: icon, title bar and a row of covers. */
@Composable
internal fun TopicSkeletonItem() {
    val placeholder = AppTheme.colors.surface
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.size(44.dp).background(placeholder, CircleShape))
            Box(
                Modifier.padding(start = 8.dp).width(120.dp).height(17.dp)
                    .background(placeholder, RoundedCornerShape(4.dp))
            )
        }
        // GraphicsAlphaLazyRowLambda with kind 1 adds the row's four cover placeholders.
        @Suppress("UNCHECKED_CAST")
        LazyRow(
            modifier = Modifier.padding(start = 12.dp, top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            userScrollEnabled = false,
            content = GraphicsAlphaLazyRowLambda(1f, 1) as LazyListScope.() -> Unit
        )
    }
}

/** Shown in place of the topic list when there are no topics. */
@Composable
internal fun TopicEmptyCard() {
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 120.dp), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.home_topic_no_content),
            color = AppTheme.colors.textColor,
            fontSize = 17.sp,
            fontWeight = FontWeight(500)
        )
    }
}
