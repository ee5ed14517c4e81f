package feeddialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feed.dialog.SelectableItem
import app.ui.debounceClick
import creator.album.ItemMapper
import theme.AppTheme

/** The more sheet's grid cells, with counts; a tap sets [clicked]. */
fun populateMoreItems(items: List<*>, clicked: androidx.compose.runtime.MutableState<Boolean?>, scope: LazyGridScope): Any {
    scope.items(items as List<SelectableItem>, key = ItemMapper(27) as (SelectableItem) -> Any) { item ->
        val count = item.count
        Text(
            text = if (count != null) "${item.name} $count" else item.name,
            color = AppTheme.colors.textPrimary,
            fontSize = 16.sp,
            modifier = Modifier.fillMaxWidth().debounceClick { clicked.value = true }.padding(12.dp),
        )
    }
    return Unit
}
