package points2

import androidx.compose.runtime.State
import app.profile.points.PointsUiState

/** Readers of the recharge panel's states. */
object PlayerHelper {
    /** The points state the recharge panel shows (its pinecone total). */
    @JvmStatic
    fun getPointRechargeOverlayState(state: State<PointsUiState>): PointsUiState = state.value
}
