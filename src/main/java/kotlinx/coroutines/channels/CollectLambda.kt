/*
 * Private suspend helpers bridge channels and flows to app features: they number channel elements,
 * scroll a chat list, load gallery images, compress thumbnails, send a share message and request
 * the next question. The flow helper pairs with a counter and channel shared across calls, and
 * whichever collector finishes last closes that channel.
 */
package kotlinx.coroutines.channels

import velronix.VelroNixViewModel as QuestionController
import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import chat.ui.scrollToBottom
import com.callelor.moment.home.page.zendario.data.QuestionItem
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import combine.IndexedCollector
import creator.album.CreatorAlbumViewModel as GalleryViewModel
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import logging.Logger2
import app.context.MediaStoreRepository as MediaRepository
import share.media.ImageScaleMode as ImageOptions
import share.media.ThumbnailCompressor as BitmapUtils
import share.media.WeChatShareHelper as WxShareManager

/**
 * Re-sends each channel element wrapped with its position and returns once the channel is closed
 * and drained.
 */
private suspend fun <E> ProducerScope<IndexedValue<E>>.collectLoop(
    channel: ReceiveChannel<E>,
) {
    var index: Int = 0
    for (element in channel) {
        // Post-increment numbers from zero, so elements a, b become (0, a) and (1, b); send
        // suspends while the receiver is not ready.
        send(IndexedValue(index++, element))
    }
}

private suspend fun kotlinx.coroutines.CoroutineScope.scrollIfNeeded(
    count: Int,
    listState: LazyListState,
    autoScroll: State<Boolean>,
    messages: List<*>,
) {
    // A count of zero never scrolls; otherwise it scrolls when messages exist or auto-scroll is
    // on.
    if (count > 0 && (messages.isNotEmpty() || autoScroll.value)) {
        scrollToBottom(messages, listState, autoScroll, false)
    }
}

private suspend fun kotlinx.coroutines.CoroutineScope.fetchFolderImages(
    viewModel: GalleryViewModel,
    repository: MediaRepository,
    count: Int,
): List<*> {
    // Any failure is logged and yields an empty list.
    return try {
        val path: String? = viewModel.uiState.value.currentFolder?.path
        // With no current folder, images come from the whole library instead.
        if (path != null) {
            repository.getImagesInFolder(path, count, null, null)
        } else {
            repository.getAllImages(count, null, null)
        }
    } catch (e: kotlin.Exception) {
        Logger2.getLogWTF(e)
        emptyList<Any?>()
    }
}

/**
 * Collects the flow at the given index into the shared channel, tagging each value with that
 * index.
 */
private suspend fun kotlinx.coroutines.CoroutineScope.collectFirstFlows(
    flows: Array<Flow<Any?>>,
    index: Int,
    nonClosed: AtomicInteger,
    resultChannel: Channel<*>,
) {
    try {
        flows[index].collect(IndexedCollector(resultChannel, index))
    } finally {
        // The last flow to finish closes the shared channel.
        val remaining: Int = nonClosed.decrementAndGet()
        if (remaining == 0) {
            resultChannel.close()
        }
    }
}

private suspend fun kotlinx.coroutines.CoroutineScope.processBitmap(
    bitmap: Bitmap,
    maxSize: Int?,
    options: ImageOptions,
    quality: Int,
): Any? {
    return BitmapUtils.compressForThumb(bitmap, maxSize, options, quality)
}

private suspend fun kotlinx.coroutines.CoroutineScope.sendMedia(
    sharer: WxShareManager,
    message: WXMediaMessage,
    transaction: String,
    scene: Int,
) {
    sharer.send(message, transaction, scene)
}

private suspend fun kotlinx.coroutines.CoroutineScope.askQuestion(
    controller: QuestionController,
    index: Int,
    question: QuestionItem,
    answer: String,
) {
    controller.fetchNextQuestion(index, question, answer, false)
}
