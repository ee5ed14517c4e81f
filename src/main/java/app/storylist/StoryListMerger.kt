/*
 * Merges each emitted BaseStory list into the model's storiesFlow in an optimistic loop: read the
 * current items, compute a merged list, then write it with compareAndSet, retrying from a fresh
 * read if another writer changed the value meanwhile. Old items are indexed by storyId, and each
 * new story reuses, copies or creates an item in the new order. Removals, order changes and size
 * differences are derived afterwards to decide whether to publish at all.
 */
package app.storylist

import app.brinonex.BrinoNexItem
import com.callelor.moment.common.bean.user.BaseStory
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger2

/**
 * 将 storyList 与当前 brinoNexItemList 按 storyId 与 BaseStory 内容比对，
 * 仅当存在新增/移除/更新、顺序变化或条数变化时才替换 brinoNexItemList 触发刷新。
 * 复用内容未变化的 BrinoNexItem 实例。
 */
class StoryListMerger(val model : StoryListViewModel) : FlowCollector<List<BaseStory>> {

    override suspend fun emit(value: List<BaseStory>) {

        val newList = value

        // 比对结果写回时使用 compareAndSet，并发修改时重新比对
        while (true) {
            // The value is re-read on every pass, so a retry always diffs against the latest list.
            val next = model.storiesFlow

            val old = next.value

            // storyList 为空：维持空列表，不替换
            if (old.isEmpty() && newList.isEmpty()) {
                Logger2.logE(
                    "storyList 更新未触发_brinoNexItemList 刷新，原因：storyList 为空，维持空列表",
                    "UserFeedViewModel"
                )
                // Comparing old with itself only confirms the value still equals old. On failure
                // another writer changed it, and the loop diffs again.
                if (next.compareAndSet(old, old)) {
                    break
                }
                continue
            }
            // If old holds duplicate storyIds, the map keeps only the last item for each.
            val feedItemMap = HashMap<String, BrinoNexItem>(old.size)
            for (item in old) {
                feedItemMap[item.baseStory.storyId] = item
            }
            val finalList = ArrayList<BrinoNexItem>(newList.size)
            val updatedStoryIds = mutableListOf<String>()
            val addedStoryIds = mutableListOf<String>()
            // Holds the incoming ids, so that old ids missing from it can be reported as removed.
            val currentStoryIdSet = HashSet<String>(newList.size)
            var orderChanged = false
            for ((index, baseStory) in newList.withIndex()) {
                val storyId = baseStory.storyId
                currentStoryIdSet.add(storyId)
                val existing = feedItemMap[storyId]
                // 当前列表中同一位置的条目（用于判断顺序是否变化）
                val oldBaseStoryAtIndex = old.getOrNull(index)
                // 若该位置原有 baseStory 的 storyId 与当前要放的 storyId 不同，则顺序变化
                if (oldBaseStoryAtIndex?.baseStory?.storyId != storyId) {
                    // For example, with old [a,b] and new [b,a], index 0 compares a with b and
                    // sets the flag. A new list longer than old also sets it, because getOrNull
                    // returns null past the end.
                    orderChanged = true
                }
                // A missing id creates a new item. Content that differs by equals is copied with
                // the new baseStory. Otherwise the same instance is kept.
                val item = when {
                    existing == null -> {
                        addedStoryIds.add(storyId)
                        BrinoNexItem.createBrinoNexItem(baseStory)
                    }
                    // 内容有变化：复用原条目并替换 baseStory
                    existing.baseStory != baseStory -> {
                        updatedStoryIds.add(storyId)
                        existing.copy(baseStory = baseStory)
                    }
                    else -> existing
                }
                finalList.add(item)
            }
            // 被移除的 storyId：在 old 中有、在 newList 中没有（基于 baseStory 的 storyId）
            val removedStoryIds = old
                .asSequence()
                .map { it.baseStory.storyId }
                .filter { it !in currentStoryIdSet }
                .toList()

            // 与当前 brinoNexItemList 等价：无新增、无移除、无更新、且顺序未变、条数相同 → 跳过刷新
            val isEquivalent = addedStoryIds.isEmpty()
                && removedStoryIds.isEmpty()
                && updatedStoryIds.isEmpty()
                && !orderChanged
                && old.size == finalList.size

            // The size check catches cases the id lists miss. For example, old [a,a] against new
            // [a] has no additions, removals, updates or order change, yet 2 ≠ 1, so the new list
            // is published.
            if (isEquivalent) {
                Logger2.logE(
                    "storyList 更新未触发_brinoNexItemList 刷新，原因：storyId 顺序与内容均未变化",
                    "UserFeedViewModel"
                )
                // An equivalent result leaves the value untouched; a failed compare loops again.
                if (next.compareAndSet(old, old)) {
                    break
                }
            }
            else {
                Logger2.logE(
                    "storyList 触发_brinoNexItemList 刷新，新增：${if (addedStoryIds.isEmpty()) "无" else addedStoryIds.joinToString()}" +
                            "，更新：${if (updatedStoryIds.isEmpty()) "无" else updatedStoryIds.joinToString()}" +
                            "，移除：${if (removedStoryIds.isEmpty()) "无" else removedStoryIds.joinToString()}" +
                            "，顺序变化：${if (orderChanged) "是" else "否"}",
                    "UserFeedViewModel"
                )
                // Publishes finalList only if the value still equals old; otherwise the whole diff
                // is recomputed.
                if ( next.compareAndSet(old, finalList) ){
                    break
                }
            }

        }
    }

    companion object {
        /** The key an item is matched by. */
        @JvmStatic fun storyIdOf(item: BrinoNexItem): String = item.baseStory.storyId

        /** True when [value] is not yet in [set]. */
        @JvmStatic fun notInSet(set: java.util.HashSet<*>, value: String?): Boolean = !set.contains(value)
    }
}
