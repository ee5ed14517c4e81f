package album.widget

import androidx.compose.runtime.MutableState

/** The album grid's small default callbacks, as the merged lambdas name them. */
object AlbumGridContent {
    /** The default has-album-folder callback; nothing to do (MappingLambda kind 25). */
    @JvmStatic
    fun ignoreBoolean(value: Boolean): Any = Unit

    /** Setter of the grid's visibility flag. */
    @JvmStatic
    fun setGridFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
