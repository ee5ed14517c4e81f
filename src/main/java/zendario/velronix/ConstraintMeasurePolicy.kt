package zendario.velronix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.byg_2
import androidx.constraintlayout.compose.blp

class ConstraintMeasurePolicy(
    private val refsState: MutableState<Unit?>,
    private val constraintsResolver: byg_2,
    private val constraintSet: blp,
    private val optimizationLevel: Int,
    private val contentState: MutableState<Unit?>
): MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Filled by the resolver during measurement and then read again at placement, so both
        // steps must share this map.
        val map = LinkedHashMap<Any, Measurable?>()
        // Reading the state here subscribes this measure pass to it, so any write to it forces a
        // remeasure.
        refsState.value
        val size = constraintsResolver.bcyj(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            map,
            optimizationLevel
        )
        // Read for the same reason: writes to the content state trigger remeasurement.
        contentState.value

        return layout(size.width, size.height, emptyMap()) {
            constraintsResolver.bct(this, measurables, map)
        }
    }
}
