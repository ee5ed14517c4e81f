@file:JvmName("MeasuredSizeKt")

package app.measure

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/** Keeps a view's measured size. */
@kotlin.jvm.JvmExposeBoxed
fun storeMeasuredSize(sizeState: MutableState<IntSize>, size: IntSize): Any {
    sizeState.value = size
    return Unit
}
