/*
 * Measures the constraint layout by handing sizing to the Measurer with the inline constraint set
 * and optimization level, then reports that size and places children through the same Measurer.
 * The two states are read only so that measurement tracks them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package zendario.velronix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ConstraintMeasurePolicy(
    private val refsState: MutableState<Unit?>,
    private val constraintsResolver: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val contentState: MutableState<Unit?>
): MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // The value is thrown away. Reading it here subscribes this measurement to refsState, so a
        // write to it measures the layout again.
        refsState.value
        val size = constraintsResolver.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            optimizationLevel
        )
        // This is read after measuring for the same reason: a write to contentState invalidates
        // this measurement.
        contentState.value

        // The layout takes the Measurer's computed width and height and has no alignment lines.
        // Placement calls performLayout on the same measurables that were measured above.
        return layout(size.width, size.height, emptyMap()) {
            with(constraintsResolver) { this@layout.performLayout(measurables) }
        }
    }
}
