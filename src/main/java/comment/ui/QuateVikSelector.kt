package comment.ui

import androidx.compose.runtime.MutableState
import app.quatevik.StyleItemClick
import com.callelor.moment.common.bean.zendario.QuateVikItem

class QuateVikSelector(
    val onSelected: (StyleItemClick) -> Unit,
    val expandedState: MutableState<Boolean>,
    val onStyleChosen: (String) -> Unit,
    val quateVik: QuateVikItem
) : (String) -> Unit {
    /**
     * Closes the expanded state first, then reports a click carrying the bound quateVik and
     * onStyleChosen.
     */
    override fun invoke(targetStyleId: String) {
        this.expandedState.value = false
        this.onSelected(
            StyleItemClick(
                this.onStyleChosen,
                this.quateVik,
                3,
            )
        )
    }
}
