/*
 * Builds a PointDetailCardViewModel for the given tab, whatever class is requested, and casts it
 * to the requested type.
 */
package app.points.detailcard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.points.detail.LazyItemSpec

class PointDetailCardViewModelFactory(
    private val tabType: LazyItemSpec
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PointDetailCardViewModel(tabType) as T
    }
}
