package zenrobex

import app.profile.points.PointsViewModel

class CreatorActionRunner(
    private val mode: Int,
    private val target: PointsViewModel
) {
    suspend fun execute() {
        // Mode 0 selects loadPointsIfMissing; every other value, negatives included, selects
        // loadPineconesData.
        if (mode == 0) {
            target.loadPointsIfMissing()
        } else {
            target.loadPineconesData()
        }
    }
}
