package app.profile

import app.flow.BlockEvents
import app.flow.FollowEvents
import app.flow.QuateVikSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/** The block and follow changes on [QuateVikSource], one flow per kind. */
object UserRelationEvents {
    /** I blocked or unblocked a user. */
    val blockEvents: Flow<BlockEvents.BlockStatusEvent> = QuateVikSource.profileFlow().filterIsInstance()

    /** A user started or stopped following me. */
    val followerEvents: Flow<FollowEvents.FollowerStatusEvent> = QuateVikSource.profileFlow().filterIsInstance()

    /** I started or stopped following a user. */
    val followingEvents: Flow<FollowEvents.FollowStatusEvent> = QuateVikSource.profileFlow().filterIsInstance()
}
