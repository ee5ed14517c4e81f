/*
 * Holds three independent suspend helpers that share no state and each receive their collaborators
 * as arguments. One sends a single answer to the question API and only logs failures. One reloads
 * album images and folders in parallel, then replaces the album view model's state in one update.
 * One moves a pager to a pending target index and then tells the friends view model to clear that
 * index.
 */
package zendario.velronix

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.context.MediaStoreRepository
import app.friends.FriendsViewModel
import logging.AppLogger
import logging.logI
import com.callelor.moment.common.bean.user.StoryQuestionType
import com.callelor.moment.home.page.zendario.api.model.NextQuestionRequest
import com.callelor.moment.home.page.zendario.api.model.QuestionSubmitItem
import com.callelor.moment.home.page.zendario.data.QuestionItem
import creator.album.CreatorAlbumViewModel
import velronix.VelroNixViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update

/**
 * 后台上报答案协程逻辑
 */
class CreatorBackgroundCoroutine {
    /**
     * Reports a single answer as a one-item NextQuestionRequest. Failures other than cancellation
     * are only logged, never rethrown, so callers are not interrupted. A null question is sent as
     * TEXT with empty text and required = true.
     */
    suspend fun reportAnswer(
        viewModel: VelroNixViewModel,
        question: QuestionItem?,
        answerText: String,
        index: Int,
    ) {
                try {
                    // The sheet id is read once, before the network call, so the request uses
                    // whichever sheet is current when reporting starts.
                    val currentState = viewModel.mutableUiState.value
                    // Only ImageQuestion maps to BASE_IMAGE; TextQuestion, null and any other
                    // subtype are all sent as TEXT.
                    val questionType = when (question) {
                        is QuestionItem.TextQuestion -> StoryQuestionType.TEXT
                        is QuestionItem.ImageQuestion -> StoryQuestionType.BASE_IMAGE
                        else -> StoryQuestionType.TEXT
                    }
                    val item = QuestionSubmitItem(
                        dataType = questionType.value,
                        content = question?.questionText ?: "",
                        required = question?.isRequired ?: true,
                        answer = answerText
                    )
                    // A single answer goes out as a one-element list, and the caller's index is
                    // passed through unchanged.
                    viewModel.api.nextQuestion(
                        NextQuestionRequest(
                            questionSheetId = currentState.questionSheetId,
                            index = index,
                            questions = listOf(item)
                        )
                    )
                    AppLogger.i("VelroNixViewModel", "reportAnswerInBackground: question $index reported")
                } catch (e: CancellationException) {
                    // This catch has to come before the Exception catch, because
                    // CancellationException is itself an Exception; otherwise a cancelled caller
                    // would keep running as if the report had simply failed.
                    throw e
                } catch (e: Exception) {
                    AppLogger.w("VelroNixViewModel", "reportAnswerInBackground failed: ${e.message}")
                }
            }
    /**
     * 刷新相册数据（静默刷新）
     */
    suspend fun refreshAlbum(
        scope: CoroutineScope,
        loadCount: Int,
        mediaStore: MediaStoreRepository,
        viewModel: CreatorAlbumViewModel
    ) {
                // 1. 并发请求图片和相册列表
                val imagesDeferred = scope.async(Dispatchers.IO) {
                    // Only the image query is moved to Dispatchers.IO; the folder query below runs
                    // on the scope's own dispatcher.
                    mediaStore.getImages(loadCount, 0)
                }
                val albumsDeferred = scope.async {
                    mediaStore.getAlbumFolders()
                }

                // An exception from either query is rethrown here by await, so the state update
                // below is skipped and isRefreshing is left as it was.
                val refreshedImages = imagesDeferred.await()
                val newAlbums = albumsDeferred.await()

                // The old count is used only in the log line that follows.
                val oldCount = viewModel.mutableState.value.images.size

                // 2. 按 id 去重
                val uniqueNewImages = refreshedImages.distinctBy { it.id }

                logI(
                    "images数量变化: [静默刷新] $oldCount -> ${uniqueNewImages.size}",
                    tag = "CreatorAlbumViewModel"
                )

                // 3. 计算 hasMore：静默刷新时，如果返回了数据，重置 hasMore 为 true
                val hasMore = refreshedImages.isNotEmpty()

                logI(
                    "refreshAlbumData: hasMore判断 - refreshedImages.size=${refreshedImages.size}, newImages.size=${uniqueNewImages.size}, hasMore=${hasMore}, loadCount=$loadCount",
                    tag = "CreatorAlbumViewModel"
                )

                // The image list is replaced outright, not merged. Ids [1, 1, 2] give two images,
                // and hasMore is true whenever anything came back, so 10 results for a loadCount
                // of 50 still give true.
                viewModel.mutableState.update {
                    it.copy(
                        isRefreshing = false,
                        images = uniqueNewImages,
                        hasMore = hasMore,
                        albumFolders = newAlbums
                    )
                }

                logI("refreshAlbumData: 静默刷新完成，加载${uniqueNewImages.size}张图片，hasMore=$hasMore", tag = "CreatorAlbumViewModel")
            }
    /**
     * 立即跳转到指定索引
     */
    suspend fun scrollToImmediateIndex(
        immediateScrollIndex: State<Int?>,
        pagerState: PagerState,
        friendsViewModel: FriendsViewModel,
        pages: State<List<Any>>,
        isProgrammaticScroll: MutableState<Boolean>
    ) {
                        // A null target returns without calling clearImmediateScrollIndex.
                        val targetIndex = immediateScrollIndex.value ?: return
                        // The range check uses the current page list; with 5 pages, index 5 goes
                        // to the else branch.
                        if (targetIndex >= 0 && targetIndex < pages.value.size) {
                            AppLogger.d("FriendsScreen", "立即跳转到页面: $targetIndex, 设置isProgrammaticScroll=true")
                            // The flag is set before scrolling so observers of the pager can tell
                            // this move came from code and not from the user; nothing here resets
                            // it.
                            isProgrammaticScroll.value = true
                            pagerState.scrollToPage(targetIndex)
                            AppLogger.d("FriendsScreen", "立即跳转完成: 清除immediateScrollIndex")
                            friendsViewModel.clearImmediateScrollIndex(targetIndex)
                        } else {
                            AppLogger.w("FriendsScreen", "立即跳转索引超出范围: $targetIndex")
                            // An index that is out of range is still cleared, so it is dropped
                            // without any scroll happening.
                            friendsViewModel.clearImmediateScrollIndex(targetIndex)
                        }
                    }
}
