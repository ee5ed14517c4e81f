package app.bridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.model.BaseInitParam
import com.callelor.moment.home.page.data.ImageData

/**
 * 头像裁剪页初始化参数
 */
data class AvatarCropInitParam(
    val source: String,
    val imageData: ImageData,
    /** 头像裁剪后的动作 */
    val avatarCropAction: StoryAction = StoryAction.ACTION_UPDATE_MINE
) : BaseInitParam(source) {
    /** The crop param for [userId]'s avatar, given under the name the profile's image pick passes it by. */
    constructor(userId: String, imageData: ImageData) : this(source = userId, imageData = imageData)
    val bitmap: Bitmap? get() = imageData.bitmapData ?: BitmapFactory.decodeFile(imageData.path)
}
