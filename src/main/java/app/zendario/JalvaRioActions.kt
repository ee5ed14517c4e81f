/*
 * Resolves a photo identifier and a photo source label by falling back through the live draft
 * images, then the init param's draft and image data, then the QA result, and returns an empty
 * string when no candidate is non-blank; it also snaps a pager back onto its nearest page.
 */
package app.zendario

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import app.creator.param.ZendaRioInitParam
import com.callelor.moment.common.bean.wss.TrackInfo
import com.callelor.moment.home.page.data.ImageData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun resolvePhotoId(
    initParam: ZendaRioInitParam,
    draftImages: State<List<ImageData>>,
): String {
    val api = draftImages.value.firstOrNull()
    // The non-null assertion holds because the blank check passes only when both api and its
    // cdnPath are non-null.
    if (!api?.cdnPath.isNullOrBlank()) return api.cdnPath!!
    val draft = initParam.draftItem?.initialData?.baseImages?.firstOrNull()?.url?.takeIf { it.isNotBlank() }
        ?: initParam.imageData?.cdnPath?.takeIf { it.isNotBlank() }
        ?: initParam.imageData?.path?.takeIf { it.isNotBlank() }
    if (!draft.isNullOrBlank()) return draft
    val qa = initParam.qaResult?.baseImages?.firstOrNull()
    return qa?.cdnPath?.takeIf { it.isNotBlank() } ?: qa?.path?.takeIf { it.isNotBlank() } ?: ""
}

private fun resolvePhotoSource(
    initParam: ZendaRioInitParam,
    draftImages: State<List<ImageData>>,
    trackInfo: TrackInfo,
): String {
    // A non-blank source already on trackInfo wins over every other candidate.
    trackInfo.photoSource?.takeIf { it.isNotBlank() }?.let { return it }
    val api = draftImages.value.firstOrNull()?.photoSource?.takeIf { it.isNotBlank() }
    val draft = initParam.imageData?.photoSource?.takeIf { it.isNotBlank() }
        ?: initParam.draftItem?.initialData?.baseImages?.firstOrNull()?.photoSource?.takeIf { it.isNotBlank() }
        ?: initParam.imageData?.type?.let { mapImageTypeToPhotoSource(it) }
    val qa = initParam.qaResult?.baseImages?.firstOrNull()?.photoSource?.takeIf { it.isNotBlank() }
    return api ?: draft ?: qa ?: ""
}

internal fun settlePagerToNearestPagerItem(pagerState: PagerState, coroutineScope: CoroutineScope) {
    // An empty pager has no page to scroll to, so no coroutine is launched.
    if (pagerState.pageCount == 0) return

    coroutineScope.launch {
        // currentPage is the page closest to the snapped position
        pagerState.animateScrollToPage(pagerState.currentPage)
    }
}
