/*
 * Receives the album picker's selection and passes its first image to ProcessTemplateJumpUseCase.
 * The project type decides its role: the primary image for PICTURE, the secondary image for MEME
 * or TEXT, and no image at all for other types.
 */
package template.jump

import com.callelor.moment.common.bean.user.ProjectType
import com.callelor.moment.home.page.data.ImageData
import action.ImageSelectedAction

class TemplateImageSelectCallback(
	private val projectType: Int,
	private val useCase: ProcessTemplateJumpUseCase,
	private val params: ProcessTemplateJumpParams
) : ImageSelectedAction {
	override fun invoke(images: List<ImageData>): Boolean {
		val list = images
		val firstImage = list.firstOrNull()
		
		// An empty selection navigates nowhere, yet the method still returns true.
		firstImage?.let { imageData ->
			when {
				projectType == ProjectType.PICTURE.value -> {
					useCase.navigateToZendaRioWithTemplate(
						params = params,
						imageData = imageData
					)
				}
				projectType == ProjectType.MEME.value || projectType == ProjectType.TEXT.value -> {
					useCase.navigateToZendaRioWithTemplate(
						params = params,
						secondaryImageData = imageData
					)
				}
				else -> {
					useCase.navigateToZendaRioWithTemplate(params = params)
				}
			}
		}
		
		return true
	}
}
