/*
 * Serves three roles chosen by how the object is built: creator analytics parameters, album image
 * selection, or request deduplication by cache key. In the analytics role the page view model,
 * init param and state are merged into one ordered map, which the visibility report and screen
 * capture both return. In the dedup role, first maps each cache key to its waiting requests, and a
 * key mapped to null means one request is in flight with nobody waiting. A request must pass
 * through onNetworkRequestComplete before its response callbacks, so that its key is registered.
 */
package app.analytics

import logging.Logger2
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import app.zendario.JalvaRioKt
import app.zendario.ZendaRioViewModel
import app.zendario.imagestate.ModifyRoleDialogKt
import app.zendario.imagestate.ModifyRoleViewModel
import app.analytics2.VisibilityReport
import app.creator.param.ZendaRioGroupPlayParam
import app.creator.param.ZendaRioInitParam
import app.creator.param.ZendaRioTemplateParam
import app.creator.param.ZendaRioTrackParam
import app.model.MemeTemplate
import app.story.model.StoryType
import com.callelor.moment.common.bean.user.DraftItem
import com.callelor.moment.common.bean.wss.TrackInfo
import func.Transform
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.BlockingQueue

/**
 * Shared holder whose four slots are read differently depending on the role it was built for:
 * creator page params, album selection callback, or waiting requests per cache key.
 */
class CreatorParamsProvider : NetworkRequestCompleteListener, VisibilityReport, Transform<List<*>, Any?> {

    /**
     * The four slots are untyped; each method casts them to the types of its own role, so calling
     * a method built for another role fails with a ClassCastException.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(first: Any?, viewModel: ViewModel?, third: Any?, state: State<*>?) {
        this.first = first
        second = viewModel
        this.third = third
        fourth = state
    }

    // Keeps requests that wait for an in-flight request with the same cache key.
    constructor(dispatcher: RequestDispatcher?, queue: BlockingQueue<*>?, delivery: ResponsePoster?) {
        // Starts empty; a key is added when the first request for it is let through to the
        // network.
        first = HashMap<String, MutableList<CreatorAlbumViewModel>?>()
        second = delivery
        third = dispatcher
        fourth = queue
    }

    /**
     * Only valid on an instance from the four-argument constructor whose second slot is a
     * ZendaRioViewModel and whose third is a ZendaRioInitParam.
     */
    fun buildParams(): LinkedHashMap<String, Any?> {
        val params = LinkedHashMap<String, Any?>()
        val viewModel = second as ZendaRioViewModel
        val trackInfo: TrackInfo = viewModel.trackInfo.value
        val initParam = third as ZendaRioInitParam
        val trackParam: ZendaRioTrackParam = initParam.trackParam
        val state = fourth as State<*>
        val photoId = JalvaRioKt.`JalvaRio$resolvePhotoId`(initParam, state)
        val photoSource = JalvaRioKt.`JalvaRio$resolvePhotoSource`(initParam, state, trackInfo)
        val trackEntrance: String = trackInfo.creatorEntrance
        // Live tracking info wins unless blank; for example, an empty or all-space trackInfo
        // entrance falls back to the init param's entrance.
        val creatorEntrance = if (trackEntrance.isBlank()) trackParam.creatorEntrance else trackEntrance
        val trackCreatorId: String = trackInfo.enterCreatorId
        val enterCreatorId = if (trackCreatorId.isBlank()) trackParam.enterCreatorId else trackCreatorId
        val templateParam: ZendaRioTemplateParam? = initParam.templateParam
        val template: MemeTemplate? = templateParam?.template
        val groupPlayParam: ZendaRioGroupPlayParam? = initParam.groupPlayParam
        val draftItem: DraftItem? = initParam.draftItem
        params["project_id"] = viewModel.projectId.value
        params["photo_id"] = photoId
        params["photo_source"] = photoSource
        params["creator_entrance"] = creatorEntrance
        params["project_type"] = viewModel.projectType
        params["local_project_id"] = viewModel.getLocalProjectId(initParam) ?: ""
        params["enter_creator_id"] = enterCreatorId
        val requiredAvatars = template?.requiredAvatars
        if (requiredAvatars != null) {
            params["template_required_avatar_num"] = requiredAvatars.size
        }
        // Priority is template, then group play, then draft; the key is omitted when none of them
        // carries an id.
        val templateId = template?.templateId ?: groupPlayParam?.templateId ?: draftItem?.templateId
        if (templateId != null) {
            params["template_id"] = templateId
        }
        // This later write sets the final value, so the key is always present, 0 when there is no
        // template, while the earlier write only fixes its position in the ordered map.
        params["template_required_avatar_num"] = template?.requiredAvatars?.size ?: 0
        params["question_sheet_id"] = groupPlayParam?.questionSheetId ?: draftItem?.questionSheetId ?: ""
        val copyType: Any? = groupPlayParam?.copyType
            ?: if (templateParam != null) templateParam.copyType else draftItem?.copyType ?: ""
        params["copy_type"] = copyType
        val groupPlayFromPage = groupPlayParam?.groupPlayFromPage
        if (groupPlayFromPage != null) {
            params["group_play_from_page"] = groupPlayFromPage
        }
        params["req_id"] = trackParam.reqId ?: draftItem?.reqId ?: ""
        params["source_group_id"] = trackParam.sourceGroupId ?: draftItem?.sourceGroupId ?: ""
        val extraParams = trackParam.extraParams
        // Added last, so extra params replace any earlier key with the same name.
        if (extraParams != null) {
            params.putAll(extraParams)
        }
        return params
    }

    // --- Request deduplication state ---
    @Synchronized
    fun onNetworkRequestComplete(request: CreatorAlbumViewModel): Boolean {
        @Suppress("UNCHECKED_CAST")
        val waiting = first as HashMap<String, MutableList<CreatorAlbumViewModel>?>
        val cacheKey: String = request.cacheKey

        // A present key means a request with this key is already in flight; returning true tells
        // the caller to hold this one instead of sending it.
        if (waiting.containsKey(cacheKey)) {
            var waitingRequests: MutableList<CreatorAlbumViewModel>? = waiting[cacheKey]

            // A null entry marks an in-flight request with no waiters yet, so the first waiter
            // creates the list.
            if (waitingRequests == null) {
                waitingRequests = ArrayList()
            }

            request.addMarker("waiting-for-response")
            waitingRequests.add(request)
            waiting[cacheKey] = waitingRequests

            if (Logger2.DEBUG) {
                Logger2.d("Request for cacheKey=%s is in flight, putting on hold.", cacheKey)
            }
            return true
        }
        // Marks the key in flight with no waiters; returning false means the caller should send
        // the request.
        waiting[cacheKey] = null
        request.setNetworkRequestCompleteListener(this)

        if (Logger2.DEBUG) {
            Logger2.d("new request, sending to network %s", cacheKey)
        }
        return false
    }

    @Synchronized
    fun onNoUsableResponseReceived(request: CreatorAlbumViewModel) {
        @Suppress("UNCHECKED_CAST")
        val waiting = first as HashMap<String, MutableList<CreatorAlbumViewModel>?>
        val cacheKey: String = request.cacheKey
        // Removing the entry lets a later request with this key go to the network unless a waiter
        // is promoted below.
        val waitingRequests: MutableList<CreatorAlbumViewModel>? = waiting.remove(cacheKey)

        if (waitingRequests != null && !waitingRequests.isEmpty()) {
            if (Logger2.DEBUG)
                Logger2.v(
                    "%d waiting requests for cacheKey=%s; resend to network",
                    waitingRequests.size, cacheKey
                )

            val nextInLine: CreatorAlbumViewModel = waitingRequests.removeAt(0)
            // The remaining list is stored even when it is now empty, keeping the key in flight
            // for the promoted request.
            waiting[cacheKey] = waitingRequests
            nextInLine.setNetworkRequestCompleteListener(this)

            // Re-enqueueing happens only when both a dispatcher and a queue were supplied.
            if (third as RequestDispatcher? != null) {
                @Suppress("UNCHECKED_CAST")
                val queue = fourth as BlockingQueue<CreatorAlbumViewModel>?
                if (queue != null) {
                    try {
                        // put blocks while the queue is full; on interruption the thread's
                        // interrupt flag is restored and the dispatcher is told to quit.
                        queue.put(nextInLine)
                    } catch (e: InterruptedException) {
                        Logger2.e("Couldn't add request to queue. %s", e.toString())
                        Thread.currentThread().interrupt()

                        val dispatcher = third as RequestDispatcher
                        dispatcher.quit = true
                        dispatcher.interrupt()
                    }
                }
            }
        }
    }

    fun onResponseReceived(request: CreatorAlbumViewModel, response: AlbumUiState3Response) {
        val home: AppTheme? = response.cacheEntry

        if (home != null) {
            val currentTimeMillis = System.currentTimeMillis()
            // The response counts as usable while not expired; for example, expiresAt 1000 and now
            // 999 releases the waiters, while now 1001 falls through to the retry path.
            if (home.expiresAt >= currentTimeMillis) {
                @Suppress("UNCHECKED_CAST")
                val waiting = first as HashMap<String, MutableList<CreatorAlbumViewModel>?>
                val cacheKey: String = request.cacheKey
                var waitingRequests: List<CreatorAlbumViewModel>?

                synchronized(this@CreatorParamsProvider) {
                    // Only the removal holds the lock, so delivery to the poster runs without
                    // holding this object's monitor.
                    waitingRequests = waiting.remove(cacheKey)
                }

                if (waitingRequests != null) {
                    if (Logger2.DEBUG) {
                        Logger2.v(
                            "Releasing %d waiting requests for cacheKey=%s.",
                            waitingRequests!!.size, cacheKey
                        )
                    }

                    // Process all queued up requests.
                    for (waitingRequest in waitingRequests!!) {
                        (second as DefaultResponsePoster).onResponse(waitingRequest, response, null)
                    }
                }
                return
            }
        }
        // Reached when there is no cache entry or it has expired, so a waiting request is promoted
        // and sent instead.
        onNoUsableResponseReceived(request)
    }
    // --- End Request deduplication state ---

    override fun getVisibleItems(): Map<String, Any?> {
        // The visible items are the full analytics map, rebuilt on every call.
        return buildParams()
    }

    override fun getHiddenItems(): Map<String, Any?> {
        return emptyMap()
    }

    /**
     * Valid only on an instance built with a callback, a ModifyRoleViewModel, a string and a
     * state; the selected list is forwarded unchanged.
     */
    override fun invoke(param: List<*>): Any? {
        return ModifyRoleDialogKt.`ModifyRoleDialog$handleAlbumImageSelected`(
            first as Function1<*, *>,
            second as ModifyRoleViewModel,
            third as String,
            fourth as State<*>,
            param
        )
    }

    /**
     * 屏幕采集回调
     */
    override fun onScreenCaptured(): Map<String, Any?> {
        // Needs first to be a StoryType plus the buildParams slots.
        val params: LinkedHashMap<String, Any?> = buildParams()
        val pageType = first as StoryType
        // The when has no else branch, so a new StoryType constant needs a branch here.
        val status: String = when (pageType) {
            StoryType.ADD_STORY_TYPE -> "inputting"
            StoryType.ENRICH_STORY_TYPE -> "form_filling"
            StoryType.AI_CHAT_TYPE, StoryType.CHAT_INPUT_TYPE -> "agent"
            StoryType.PREVIEW_TYPE -> "preview"
        }
        // plus returns a new map with status added last and leaves params unchanged.
        return params + mapOf("status" to status)
    }
}
