/*
 * Private suspend helpers that drive paging and drag-driven progress. runFrameLoop takes frames
 * off a channel. For each frame it either applies the offset through applyFrameDelta, which turns
 * it into a progress step clamped to 0..1, or hands work to withFrameNanos. The pager helpers move
 * a PagerState to a target page and then clear whatever marked that request: a lock flag, a
 * consumed view-model index, or a nulled scrollToIndex. requestPage only sizes and forwards a
 * comment fetch, and advanceStoryListPage jumps once to a starting page before showing an overlay.
 */
package androidx.constraintlayout.compose

import androidx.compose.animation.core.spring
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Offset

import com.callelor.moment.home.page.zendario.data.VelroNixUiState

import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs
import kotlin.ranges.coerceIn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.update

import app.zendario.ZendaRioViewModel
import app.comment2.CommentViewModel
import logging.AppLogger
import logging.Logger2
import ui.pager.PagerScrollUtils
import zendario.velronix.VelroNixViewModel

// Consumes drag frames from the channel and applies them to the holder's progress
private suspend inline fun CoroutineScope.runFrameLoop(holder: cvlk_2, frames: Channel<cdkr_2>) {
    // Holds a frame taken early by tryReceive, so the next pass uses it instead of suspending on
    // receive.
    var pendingFrame: cdkr_2? = null
    // Becomes true after a frame whose b flag is false; only then does the next pass look for a
    // pending swipe before reading input.
    var hadFrame = false

    while (this.coroutineContext.isActive) {
        // After a release, let a pending animation run before taking new input
        var flinging = false
        if (hadFrame) {
            val transition = holder.b.bgw
            holder.bbb.floatValue
            val swipe = transition.bct
            // The loop calls holder.b() and skips reading a frame this pass only when swipe.bf is
            // not 3 and swipe.bbhc is non-null with bbb() false.
            if (swipe.bf != 3) {
                val pending = swipe.bbhc
                if (pending != null && !pending.bbb()) {
                    holder.b()
                    flinging = true
                }
            }
        }

        if (!flinging) {
            // Get next frame if needed
            val frame = pendingFrame ?: frames.receive()

            // Rechecks cancellation after receive resumes, so a cancelled scope does not apply one
            // more frame.
            this.coroutineContext.ensureActive()

            hadFrame = !frame.b
            if (!frame.b) {
                // A frame with b false runs its bbhc through ctjt_2 inside the next frame
                // callback; a frame with b true applies its offset at once.
                withFrameNanos(ctjt_2(holder, frame.bbhc))
            } else {
                applyFrameDelta(
                    holder = holder,
                    offset = frame.bbb
                )
            }
            pendingFrame = null
        }

        // Pick up an already queued frame without suspending
        if (pendingFrame == null) {
            // tryReceive never suspends; on an empty channel it fails and the loop returns to the
            // top, where receive waits.
            val result = frames.tryReceive()
            if (result.isSuccess) {
                pendingFrame = result.getOrThrow()
                // A queued frame with b true clears hadFrame, so the next pass does not check for
                // a pending swipe first.
                if (pendingFrame.b) {
                    hadFrame = false
                }
            }
        }
    }
}

/**
 * Converts a drag offset into a change of holder.bbb; the new value is always clamped to 0..1.
 */
private fun applyFrameDelta(
    holder: cvlk_2,
    offset: Offset,
) {
    val scene = holder.b
    val state = scene.bgw
    val layoutInfo = scene.bbhc

    val progress = holder.bbb
    val currentProgress = progress.floatValue

    val width = layoutInfo.bjf()
    val height = layoutInfo.bhh()

    val dx = offset.x
    val dy = offset.y

    // Only the first layout in state.bbb sets the scale; an empty map falls back to a fixed step.
    val mainLayout = state.bbb.values.firstOrNull()
    val spring = state.bct

    val movement = if (spring != null && mainLayout != null) {
        val transitionName = spring.b
        if (transitionName == null) {
            val ratios = spring.b()
            // Uses x when ratios[0] is non-zero, else y; e.g. ratios (1, 0), dx 30 and
            // mainLayout.bd 300 give 30 / 300 = 0.1, which is then multiplied by spring.bc.
            val axisDelta = if (ratios[0] != 0f) abs(ratios[0]) * dx else abs(ratios[1]) * dy
            axisDelta / mainLayout.bd * spring.bc
        } else {
            // The !! throws if state.bbb has no entry for transitionName.
            val layout = state.bbb[transitionName]!!
            val ratios = spring.b()
            val bounds = spring.bbb()

            val relativeOffset = FloatArray(2)
            // Logical delta application
            layout.b(width, height, currentProgress, state)
            // layout.b runs first with the size and current progress; bbjn.bf then writes two
            // values into relativeOffset, which divide the weighted dx or dy below.
            layout.bbjn.bf(
                currentProgress,
                relativeOffset,
                bounds[0],
                bounds[1]
            )

            // Selection based on predominant axis
            val axisRatio = ratios[0].takeIf { it != 0f }
                ?.let { abs(it) * dx }
                ?.div(relativeOffset[0])
                ?: (abs(ratios[1]) * dy / relativeOffset[1])

            axisRatio * spring.bc
        }
    } else {
        // Without spring, progress moves by -dy over mainLayout.bd, so an upward drag raises it:
        // dy -50 with bd 200 adds 0.25. With no layout the step is 1.
        if (mainLayout != null) (-dy / mainLayout.bd) else 1f
    }

    // Clamping keeps progress in 0..1 however large the step; 0.9 plus 0.25 becomes 1.
    progress.floatValue = (progress.floatValue + movement).coerceIn(0f, 1f)
}

/**
 * Animates state to target with a spring while isScrollLocked is true.
 */
private suspend inline fun animatePagerScroll(
    scrollUtils: PagerScrollUtils,
    state: PagerState,
    target: Int,
    onFinished: (() -> Unit)?,
    onFailed: ((Throwable) -> Unit)?,
) {
    try {
        scrollUtils.isScrollLocked.value = true
        AppLogger.d("PagerScrollUtils", "Scroll start -> from=${state.currentPage} to=$target")
        state.animateScrollToPage(
            page = target,
            animationSpec = spring()
        )
        // onFinished runs only when the animation returns normally.
        onFinished?.invoke()
        AppLogger.d("PagerScrollUtils", "Scroll finished -> current=${state.currentPage}")
    } catch (e: CancellationException) {
        AppLogger.w("PagerScrollUtils", "Scroll cancelled -> target=$target reason=${e.message}")
        // Cancellation is rethrown so the caller's coroutine stops; onFailed is not called for it.
        throw e
    } catch (e: Exception) {
        AppLogger.e("PagerScrollUtils", "Scroll failed -> target=$target")
        onFailed?.invoke(e)
    } finally {
        // The lock is cleared in finally, so it is released on success, failure and cancellation
        // alike.
        scrollUtils.isScrollLocked.value = false
        AppLogger.d("PagerScrollUtils", "Scroll lock released")
    }
}

// Handles scrolling to specific article by index
private suspend fun scrollToArticle(
    scrollToIndex: Int?,
    articles: List<*>,
    pagerState: PagerState,
    viewModel: ZendaRioViewModel
) {
    // A null index means there is nothing to do, and the index is left unconsumed.
    val index = scrollToIndex ?: return

    // Validate index bounds
    if (articles.isEmpty() || index !in articles.indices) return

    // Short delay before checking the pager
    delay(50)

    // Skip if the pager is not ready
    if (pagerState.pageCount == 0 || index >= pagerState.pageCount) return

    // consumeScrollIndex runs in finally, so the index is consumed after success, a logged error
    // or cancellation. The early returns above leave it in place.
    try {
        // Scroll to target
        pagerState.animateScrollToPage(index)
    } catch (e: CancellationException) {
        // Rethrowing cancellation lets the caller's scope stop; other errors are only logged.
        throw e
    } catch (e: Exception) {
        Logger2.getLogWTF(e)
    } finally {
        // Consume the scroll state
        viewModel.consumeScrollIndex()
    }
}

private suspend fun resetScrollTargetAndUpdateUi(
    scrollToIndexState: State<VelroNixUiState>,
    pagerState: PagerState,
    pageCount: Int,
    viewModel: VelroNixViewModel
) {
    // A null target returns before the state is touched. A target outside 0 until pageCount, e.g.
    // 7 with pageCount 5, skips the scroll but is still cleared below.
    val scrollToIndex = scrollToIndexState.value.scrollToIndex ?: return
    if (scrollToIndex >= 0 && scrollToIndex < pageCount) {
        pagerState.animateScrollToPage(scrollToIndex)
    }
    // Clear the scroll target in the UI state
    viewModel.uiStateFlow.update {
        it.copy(scrollToIndex = null)
    }
}

// Fetches comments from API for a specific page
private suspend fun requestPage(
    viewModel: CommentViewModel,
    contentId: String,
    articleAudioUrl: String,
    page: Int,
    currentData: List<Any?>
): Any? {

    // First page: default size plus the items already loaded
    val pageSize = if (page == 0) 5 + currentData.size else 5

    // Call API to get comments
    val response = viewModel.repository.fetchComments(
        contentId = contentId,
        audioUrl = articleAudioUrl,
        page = page,
        pageSize = pageSize
    )

    // The response is returned as is; page 0 with 3 items loaded asks for 8 items, and later pages
    // ask for 5.
    return response
}


/**
 * Runs only while the overlay is hidden and makes it visible at the end, so a second call does
 * nothing.
 */
private suspend inline fun advanceStoryListPage(
    pagerState: PagerState,
    stories: List<*>,
    isOverlayVisible: MutableState<Boolean>,
    isExpanded: MutableState<Boolean>,
    startParagraphIndex: Int
) {
    if (!isOverlayVisible.value) {
        // Goto target article if specified
        if (pagerState.currentPage == 0 && startParagraphIndex > 0) {
            // Clamped to the last story; with 4 stories and startParagraphIndex 9 the target is 3.
            val targetArticle = startParagraphIndex.coerceIn(0, stories.size - 1)
            if (targetArticle != pagerState.currentPage) {
                // isExpanded is set before scrollToPage, and only when the page actually changes.
                isExpanded.value = true
                pagerState.scrollToPage(targetArticle)
            }
        }

        // Reveal overlay after navigation
        isOverlayVisible.value = true
    }
}
