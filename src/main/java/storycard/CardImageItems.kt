package storycard

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.brinonex.BrinoNexItem
import app.feed.gesture.HeartAnimationStore

/** The image of page [index] of the card's story, or null past its pages. */
fun findImageItem(storyId: String, item: BrinoNexItem, index: Int): Any? = item.baseStory.pages.getOrNull(index)?.image

/** A heart animation ended: it leaves the store and the shown ids. */
fun removeHeartAnimation(store: HeartAnimationStore, shownIds: SnapshotStateList<String>, id: String): Any {
    store.removeAnimation(id)
    shownIds.remove(id)
    return Unit
}
