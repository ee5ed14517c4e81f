package publish

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import app.collectors.ActionClickCallback
import app.picker.ShareItemCard
import app.picker.ShareViewModel
import app.tabs2.TabItem

/** The share sheet's targets; a tap goes to [ShareViewModel.onShareItemClicked] (ActionClickCallback case 10). */
fun renderShareItems(shareItems: State<List<*>>, viewModel: ShareViewModel, scope: LazyListScope): Any {
    scope.items(shareItems.value.filterIsInstance<TabItem>(), key = { it.name }) { item ->
        ShareItemCard(item, ActionClickCallback(10, viewModel, item))
    }
    return Unit
}
