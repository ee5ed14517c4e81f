package draft.mapper

import app.zendario.data.AiImageData
import com.callelor.moment.common.bean.user.ImageInfo

/** Turns a draft's server image into the creator's picture card (a finished picture, as returned by an unlock). */
object DraftImageMapper {
    fun toAiGeneratePicData(image: ImageInfo): AiImageData = AiImageData(
        clientId = image.url.orEmpty(),
        url = image.url,
        imageInfo = image,
        referenceUrl = image.sourceImage?.url,
        prompt = image.description,
        selected = true,
        count = image.cost ?: 0,
    )
}
