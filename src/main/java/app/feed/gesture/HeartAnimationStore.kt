/*
 * Holds the floating-heart animations as Compose snapshot state, so UI reading the list recomposes
 * when entries are added or removed by id.
 */
package app.feed.gesture

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.callelor.moment.home.HomeDrawableIds

class HeartAnimationStore internal constructor() {
    val animations: SnapshotStateList<HeartAnimation> =
        mutableStateListOf<HeartAnimation>()
    /**
     * Same list object as animations, not a copy, so a change through either name shows in both.
     */
    val animationList: SnapshotStateList<HeartAnimation> = animations
    val likeIconResIds: IntArray = intArrayOf(
        HomeDrawableIds.icon_like_filled_1,
        HomeDrawableIds.icon_like_filled_2,
        HomeDrawableIds.icon_like_filled_3,
        HomeDrawableIds.icon_like_filled_4
    )

    var lastUpdatedAt: Long = 0

    /**
     * Drops every entry with this id, so duplicates all go; an unknown id leaves the list
     * unchanged.
     */
    fun removeAnimation(id: String) {
        animations.removeAll { it.id == id }
    }

    companion object {
        /** The animation with id [id] (DispatchFunction). */
        @JvmStatic
        fun matchesId(id: String, animation: HeartAnimation): Boolean = animation.id == id
    }
}
