/*
 * Builds one GroupLeaveController per storyId and drives its stays from Compose effects. Selection
 * opens a stay, and losing selection or changing storyId reports group_leave for the matching
 * story. Pausing reports the stay and keeps its item in pendingBrinoNexItem so that resume can
 * reopen it. A LaunchedEffect retries the start once play id and source become non-blank. All
 * effects share controller.activeSession and pendingBrinoNexItem.
 */
package feed.groupleave

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.LifecycleResumeEffect
import app.brinonex.BrinoNexItem

@Composable
internal fun rememberGroupLeaveController(
    storyId: String,
    fromPage: String,
    currentPlayId: String,
    brinoNexItem: BrinoNexItem,
    isSelected: Boolean,
    currentPageName: String,
    currentPlaySource: String,
    currentReferReqId: String = "",
): GroupLeaveController {
    // The provider lambdas are created once inside remember(storyId); reading these states lets
    // them see each recomposition's newest values instead of the values captured at creation.
    val latestBrinoNexItem =
        rememberUpdatedState(newValue = brinoNexItem)

    val latestIsSelected =
        rememberUpdatedState(newValue = isSelected)

    val latestCurrentPlayId =
        rememberUpdatedState(newValue = currentPlayId)

    val latestCurrentPlaySource =
        rememberUpdatedState(newValue = currentPlaySource)

    val latestCurrentReferReqId =
        rememberUpdatedState(newValue = currentReferReqId)

    val latestCurrentPageName =
        rememberUpdatedState(newValue = currentPageName)

    // Keyed on storyId only, so fromPage is read once per story; a later fromPage change under the
    // same storyId is not seen.
    val controller =
        remember(storyId) {
            GroupLeaveController(
                fromPage = fromPage,
                currentPlayIdProvider = { latestCurrentPlayId.value },
                currentPlaySourceProvider = { latestCurrentPlaySource.value },
                currentReferReqIdProvider = { latestCurrentReferReqId.value },
                currentPageProvider = { latestCurrentPageName.value },
                isSelectedProvider = { latestIsSelected.value },
            )
        }

	    LifecycleResumeEffect(
	        key1 = controller,
	    ) {
	        // 恢复时：若当前已选中，则用暂停前保存的条目重新开始会话
	        if (controller.isSelectedProvider()) {
	            // pendingBrinoNexItem is cleared even if startSession returns early on a blank
	            // play id or source; the LaunchedEffect below can still open the stay later.
	            controller.pendingBrinoNexItem?.let { pending ->
	                controller.startSession(brinoNexItem = pending)
	                controller.pendingBrinoNexItem = null
	            }
	        }

	        onPauseOrDispose {
	            // 暂停时：记录 leave（若存在 active session）；保留 pendingBrinoNexItem 以便 resume 复用
	            // 注意：不要用 isSelectedProvider() 作为暂停时的开关，否则当 isSelected 已变为 false 时不会上报 group_leave。
	            val session = controller.activeSession ?: return@onPauseOrDispose
	            // Keeping the item before clearing the session lets the next resume restart it
	            // with a fresh start time, play id and source.
	            controller.pendingBrinoNexItem =
	                session.brinoNexItem

	            controller.reportGroupLeave(
	                session = session,
	            )

	            controller.activeSession =
	                null
	        }
	    }

    // storyId 变化或离开组合时只清理引用，不上报
    DisposableEffect(storyId) {
        object : DisposableEffectResult {
            override fun dispose() {
                // Only references are dropped here; no group_leave is reported.
                controller.activeSession = null
                controller.pendingBrinoNexItem = null
            }
        }
    }

    DisposableEffect(
        isSelected,
        storyId,
    ) {
        // startSession keeps an open session for the same storyId and does nothing while play id
        // or source is blank.
        if (isSelected) {
            controller.startSession(
                brinoNexItem = latestBrinoNexItem.value,
            )

            // 失选或 storyId 变化时上报 leave
            object : DisposableEffectResult {
                override fun dispose() {
                    val session =
                        controller.activeSession

                    if (session == null) {
                        return
                    }

                    // 若已发生别的条目切换则不再针对旧内容上报 leave。
                    if (session.brinoNexItem.baseStory.storyId != storyId) {
                        return
                    }

	                    // leave event
	                    controller.reportGroupLeave(
	                        session = session,
	                    )
                    controller.activeSession = null
                }
            }
        } else {
            // There is nothing to close when the item is not selected.
            object : DisposableEffectResult {
                override fun dispose() {
                }
            }
        }
    }

    // play_id / play_source 就绪后，若已选中则补建会话
    LaunchedEffect(currentPlayId, currentPlaySource) {
        // This runs on first composition and whenever either key changes, so blank values simply
        // wait for a later change.
        if (currentPlayId.isBlank() || currentPlaySource.isBlank()) return@LaunchedEffect
        if (controller.isSelectedProvider()) {
            // Repeating this call keeps an already open session for the same story.
            controller.startSession(brinoNexItem = latestBrinoNexItem.value)
        }
    }

    return controller
}
