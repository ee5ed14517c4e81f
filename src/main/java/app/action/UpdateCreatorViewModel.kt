/*
 * Connects a ZendaRioViewModel to a CreatorRecoverViewModel when a creation is resumed. update()
 * injects it, sets a recoverExitListener that runs CreatorRecoverViewModel.onRecoverExit, copies
 * the current page type as the cover source and fills coverImage. The cover comes from the first
 * AI image with a path, else the first ready cover image, else a gradient bitmap of the cover text
 * saved as a cache PNG. A coroutine keeps replacing the cover as aiImages emits, and a popup_show
 * event is reported at the end.
 */
package app.action

import android.graphics.Bitmap
import app.zendario.ZendaRioViewModel
import app.analytics2.AppLogEventBuilder
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import app.deeplink.BitmapLoader
import theme.AppColors
import logging.AppLogger
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileOutputStream

/**
 * The theme colors are read only for the gradient of the text-fallback cover.
 */
class UpdateCreatorViewModel(
    private val viewModel: CreatorRecoverViewModel,
    private val zendaRioViewModel: ZendaRioViewModel,
    private val themeColors: AppColors
) {

    /** 更新封面和业务数据 */
    fun update() {
        // Both hash codes are logged so this binding can be matched with the init and onCleared
        // logs of the recover ViewModel.
        AppLogger.log(
            "CreatorRecoverViewModel", "updateCreatorViewModel: " +
            "this.hashCode=${viewModel.hashCode()}, zendaRioViewModel.hashCode=${zendaRioViewModel.hashCode()}, " +
            "projectId=${zendaRioViewModel.projectId.value}"
        )

        // 注入业务的 viewModel
        viewModel.zendaRioViewModel = zendaRioViewModel

        // 退出恢复创作时的清理回调
        zendaRioViewModel.recoverExitListener = {
            CreatorRecoverViewModel.onRecoverExit(zendaRioViewModel, viewModel)
        }

        // 封面来源
        viewModel.coverSource.value = zendaRioViewModel.uiState.value.curPageType

        // The collector lives in the recover ViewModel's scope until that ViewModel is cleared,
        // and each update() call launches another one. A later aiImages emission can overwrite the
        // cover chosen below.
        viewModel.viewModelScope.launch {
            // 封面处理
            zendaRioViewModel.aiImages.collectLatest {
                // An empty list, or one where no image has a path, leaves the current cover
                // unchanged.
                if (it.isNotEmpty()) {
                    // Takes the first item with a non-empty imagePath; for paths ["", "a.png"] the
                    // second item is used.
                    it.firstNotNullOfOrNull { item ->
                        if (item.imagePath.isNullOrEmpty()) null else item
                    }?.let { aiImageData ->
                        viewModel.coverImage.value =
                            ImageData(
                                type = ImageType.TYPE_NETWORK,
                                networkUrl = aiImageData.imagePath?.toDownloadUrl() ?: "",
                                networkTheme = aiImageData.theme,
                                valueTheme = aiImageData.imagePath ?: ""
                            )
                    }
                }
            }
        }

        // 1. 优先使用第一张已有地址的 AI 图片
        val imageData: ImageData? = zendaRioViewModel.aiImages.value
            .firstOrNull { !it.imagePath.isNullOrEmpty() }
            ?.let { aiImageData ->
                ImageData(
                    type = ImageType.TYPE_NETWORK,
                    networkUrl = aiImageData.imagePath?.toDownloadUrl() ?: "",
                    networkTheme = aiImageData.theme,
                    valueTheme = aiImageData.imagePath ?: ""
                )
            }
            // 2. 其次检查封面是否已准备好
            ?: zendaRioViewModel.coverImages.value.firstOrNull()
            // 3. 如果封面未生成，尝试使用文本生成
            ?: zendaRioViewModel.coverText.value.takeIf { it.isNotBlank() }?.let { text ->
                runCatching {
                    // 生成封面图片
                    val bitmap = BitmapLoader.createGradientTextBitmap(
                        text = text,
                        gradientStart = themeColors.gradientStart,
                        gradientMiddle = themeColors.gradientMiddle,
                        gradientEnd = themeColors.gradientEnd
                    )

                    // 保存封面图片
                    val cacheDir = BaseApplication.instance.cacheDir
                    // Any exception from drawing, creating the directory or writing the file is
                    // caught by runCatching, so the cover becomes null.
                    val coverDir = File(cacheDir, "cover_images")
                    if (!coverDir.exists()) coverDir.mkdirs()
                    // The millisecond timestamp in the name writes a new file on each call.
                    val coverFile = File(coverDir, "cover_${System.currentTimeMillis()}.png")

                    FileOutputStream(coverFile).use { // 自动关闭流
                        // PNG is lossless, so the quality value 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                    // networkUrl holds a local absolute path here, not a download URL, and no
                    // theme is set.
                    ImageData(
                        type = ImageType.TYPE_NETWORK,
                        networkUrl = coverFile.absolutePath,
                        valueTheme = coverFile.absolutePath
                    )
                }.getOrNull()
            }

        // 更新封面
        viewModel.coverImage.value = imageData
        
        // 显示封面弹窗事件
        val event = AppLogEventBuilder.create("popup_show", "popup_type", "continue_generate")
        // The popup source is always reported as default.
        event.putString("popup_source", "default")
        event.reportAsync()
        
    }
}
