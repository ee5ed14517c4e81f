/*
 * Takes the first image picked by the user and asks the view model to open avatar cropping for it.
 * Both branches of callbackType behave the same way.
 */
package app.profile

import app.bridge.AvatarCropInitParam
import com.callelor.moment.home.page.data.ImageData
import action.ImageSelectedAction

/**
 * 图片选择回调：取第一张图片交给 navigateToAvatarCrop
 */
internal class ImageSelectCallback(
    private val viewModel: UserProfileViewModel,
    private val userId: String,
    private val callbackType: Int,
) : ImageSelectedAction {
    /**
     * An empty list opens nothing. Every path returns false, and nothing opens when
     * navigateToAvatarCrop is null.
     */
    override fun invoke(param: List<ImageData>): Boolean =
        when (callbackType) {
            0 -> {
                val image = param.firstOrNull()
                if (image != null) {
                    viewModel.navigateToAvatarCrop?.invoke(AvatarCropInitParam(userId = userId, imageData = image))
                }
                false
            }
            else -> {
                val image = param.firstOrNull()
                if (image != null) {
                    viewModel.navigateToAvatarCrop?.invoke(AvatarCropInitParam(userId = userId, imageData = image))
                }
                false
            }
        }
}
