/*
 * Wraps a ConstraintLayout Measurer as a placement block, so running it inside a PlacementScope
 * has the measurer lay out the stored measurables.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.userprofile.widget

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

class PlacementLambda(
    private val delegate: Measurer,
    private val items: List<Measurable>,
    private val itemMap: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        // performLayout needs two receivers: with supplies the measurer and scope supplies the
        // placement scope.
        with(delegate) { scope.performLayout(items) }
    }
}
