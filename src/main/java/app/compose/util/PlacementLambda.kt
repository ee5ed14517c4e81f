/*
 * Placement callback for a constraint layout: inside the given placement scope, it passes the
 * references to the Measurer's performLayout. The file-wide suppressions allow calls into internal
 * members of the constraint layout library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.compose.util

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Measurable
import androidx.constraintlayout.compose.Measurer

/**
 * Placement 回调：把 scope、[references] 与 [overrides] 交给 [helper] 完成布置。
 */
internal class PlacementLambda(
  val helper: Measurer,
  val references: List<*>,
  val overrides: Map<*, *>,
) : (Placeable.PlacementScope) -> Unit {
  override fun invoke(placementScope: Placeable.PlacementScope) {
    // The cast to List<Measurable> is unchecked per element, so a non-Measurable entry fails only
    // when performLayout uses it.
    with(helper) { placementScope.performLayout(references as List<Measurable>) }
  }
}
