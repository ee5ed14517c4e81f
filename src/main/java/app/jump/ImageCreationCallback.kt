/*
 * Receives the images picked in the album picker. When at least one was picked, it opens the
 * creation page seeded with the first image, the source's custom entrance info and the jump's
 * topic ids, using the owning handler's dispatcher.
 */
package app.jump

import app.creator.param.ZendaRioInitParam
import app.creator.param.createCustomEntranceInfo
import com.callelor.moment.common.bean.topic.JumpInfo
import com.callelor.moment.home.page.data.ImageData
import action.ImageSelectedAction
import navigation.toNavigationAction

class ImageCreationCallback(
    private val owner: OperationJumpHandler,
    private val sourceId: String,
    private val jumpInfo: JumpInfo,
    private val extras: Map<String, Any?>?,
) : ImageSelectedAction {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: List<ImageData>): Boolean {
        val first = (param as List<Any?>).firstOrNull() as ImageData?
        if (first != null) {
            owner.navigationDispatcher.dispatch(
                ZendaRioInitParam.fromImageData(
                    source = sourceId, customEntranceInfo = createCustomEntranceInfo(sourceId, extras),
                    imageData = first, null, topicIds = jumpInfo.jumpParam.topicIds,
                ).toNavigationAction()
            )
        }
        // Returns true whether or not an image arrived.
        return true
    }
}
