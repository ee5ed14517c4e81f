package share

import androidx.lifecycle.ViewModel
import app.tabs2.TabItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Holds the items of the generic share sheet and what closes it after an item was used. */
class CommentAuthorEffectHandler : ViewModel() {
    private val _items = MutableStateFlow<List<TabItem>>(emptyList())
    val items: StateFlow<List<TabItem>> = _items

    var onItemSelected: (() -> Unit)? = null
        private set

    fun coroutine(items: List<TabItem>, onDismiss: () -> Unit) {
        _items.value = items
        onItemSelected = onDismiss
    }
}
