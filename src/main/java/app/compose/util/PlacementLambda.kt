package app.compose.util

import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.byg_2

/**
 * Placement 回调：把 scope、[references] 与 [overrides] 交给 [helper] 完成布置。
 */
internal class PlacementLambda(
  val helper: byg_2,
  val references: List<*>,
  val overrides: Map<*, *>,
) : (Placeable.PlacementScope) -> Unit {
  override fun invoke(placementScope: Placeable.PlacementScope) {
    // Runs on each placement pass and holds nothing beyond its constructor arguments.
    helper.bct(placementScope, references, overrides)
  }
}
