package image.crop

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds

/**
 * 图片裁剪配置
 *
 * 定义裁剪框的形状、宽高比、遮罩透明度、顶栏样式、按钮文字等参数，
 * 用于适配不同业务场景的裁剪需求。
 *
 * @param cropShape 裁剪框形状，默认为圆形
 * @param aspectRatio 裁剪区域的宽高比，默认 1:1 正方形
 * @param cornerRadius 圆角半径，仅在 [CropShape.RoundedRect] 时生效
 * @param overlayAlpha 裁剪框外遮罩层的透明度（0~1），默认 0.35
 * @param topBarStyle 顶部标题栏样式，默认仅显示关闭按钮（头像模式）
 * @param saveButtonText 保存按钮的文字，默认取字符串资源 home_crop_save
 * @param savingButtonText 保存中按钮的文字，默认取字符串资源 home_crop_saving
 */
data class ImageCropConfig(
    val cropShape: CropShape = CropShape.Circle,
    val aspectRatio: Float = 1f,
    val cornerRadius: Dp = 0.dp,
    val overlayAlpha: Float = 0.35f,
    val topBarStyle: TopBarStyle = TopBarStyle.CloseOnly,
    val saveButtonText: String = LocaleStrings.getString(HomeStringIds.home_crop_save),
    val savingButtonText: String = LocaleStrings.getString(HomeStringIds.home_crop_saving),
) {
    /**
     * Presets are built once when the companion is first used, so their button texts come from
     * LocaleStrings at that time. A later language change does not update them, while a config
     * built anew picks up the current strings.
     */
    companion object {
        /**
         * 头像裁剪预设
         *
         * - 圆形裁剪框
         * - 1:1 正方形（无圆角）
         * - 顶栏仅关闭按钮（无删除）
         */
        val Avatar = ImageCropConfig(
            cropShape = CropShape.Circle,
            aspectRatio = 1f,
            cornerRadius = 0.dp,
            overlayAlpha = 0.35f,
            topBarStyle = TopBarStyle.CloseOnly,
        )

        /**
         * 角色裁剪预设
         *
         * - 圆角矩形裁剪框
         * - 3:4 竖版比例，圆角 28dp
         * - 遮罩透明度 0.7
         * - 顶栏含返回/删除按钮
         * - 保存按钮文字为「完成」
         */
        val Role = ImageCropConfig(
            cropShape = CropShape.RoundedRect,
            aspectRatio = 3f / 4f,
            cornerRadius = 28.dp,
            overlayAlpha = 0.7f,
            topBarStyle = TopBarStyle.BackAndDelete,
            saveButtonText = LocaleStrings.getString(HomeStringIds.home_crop_done),
        )
    }
}
