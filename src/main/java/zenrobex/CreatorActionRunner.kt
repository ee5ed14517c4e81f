/*
 * Suspend lambda that has PointsViewModel load points only if missing when mode is 0, or load
 * balance data for any other mode.
 */
package zenrobex

import app.profile.points.PointsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class CreatorActionRunner(
    private val mode: Int,
    private val target: PointsViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * The completion argument is accepted and dropped.
     */
    constructor(target: PointsViewModel, completion: Continuation<*>?, mode: Int) : this(mode, target)

    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() {
        if (mode == 0) {
            target.loadPointsIfMissing()
        } else {
            target.loadBalanceData()
        }
    }
}
