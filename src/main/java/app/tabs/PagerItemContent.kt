package app.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.debounceClick
import com.callelor.moment.common.bean.user.FollowType
import theme.AppTheme

private fun pagerItemLabel(item: Any?): String = (item as? FollowType)?.desc ?: item.toString()

/** One tab of a pager's tab row: the [index]th item's title, with an underline while its page shows. */
@Composable
fun renderPagerItem(items: List<*>, index: Int, pagerState: PagerState, onClick: (Int) -> Unit, changed: Int): Any {
    val selected = pagerState.currentPage == index
    Column(modifier = Modifier.debounceClick { onClick(index) }, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = pagerItemLabel(items[index]),
            color = if (selected) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary,
            fontSize = 16.sp,
            fontWeight = if (selected) FontWeight.W600 else FontWeight.W400,
        )
        Box(
            modifier = Modifier
                .padding(top = 4.dp)
                .width(20.dp)
                .height(3.dp)
                .background(if (selected) AppTheme.colors.textPrimary else AppTheme.colors.background, RoundedCornerShape(2.dp))
        )
    }
    return Unit
}

/** The same tab without the underline: only the title, bold while its page shows. */
@Composable
fun renderPagerItemVariant(items: List<*>, index: Int, pagerState: PagerState, onClick: (Int) -> Unit, changed: Int): Any {
    val selected = pagerState.currentPage == index
    Text(
        text = pagerItemLabel(items[index]),
        modifier = Modifier.debounceClick { onClick(index) },
        color = if (selected) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary,
        fontSize = 16.sp,
        fontWeight = if (selected) FontWeight.W600 else FontWeight.W400,
    )
    return Unit
}
