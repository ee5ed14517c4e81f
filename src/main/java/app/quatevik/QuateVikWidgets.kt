package app.quatevik

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring

/**
 * Shared pieces of the style sheet: the spring the sheet settles back with after a drag, and the
 * small callbacks the merged lambdas hand their actions to.
 */
object QuateVikWidgets {

    /** Spring used when the sheet snaps back to the expanded anchor. */
    val dragSpringSpec: AnimationSpec<Float> = spring()

    @JvmStatic
    fun runDismiss(action: () -> Unit): Any {
        action()
        return Unit
    }

    @JvmStatic
    fun runAction(action: () -> Unit): Any {
        action()
        return Unit
    }

    @JvmStatic
    fun invokeCallback(action: () -> Unit): Any {
        action()
        return Unit
    }

    /** Grid key: the item index itself. */
    @JvmStatic
    fun identityValue(index: Int): Any = index

    /** Grid content type: the item index itself. */
    @JvmStatic
    fun identityIndex(index: Int): Any = index

    /** The sheet is shown and no longer closing (StateThunk case 5). */
    @JvmStatic
    fun onSheetOpened(sheetVisible: androidx.compose.runtime.MutableState<Boolean>, closing: androidx.compose.runtime.MutableState<Boolean>): Any {
        sheetVisible.value = true
        closing.value = false
        return Unit
    }
}
