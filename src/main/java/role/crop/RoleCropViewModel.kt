/*
 * Backs the role cover crop screen by loading the source picture into a bitmap flow, cropping it
 * on save to a rounded rectangle, uploading the result and handing it back through callbacks.
 * Loading runs through RoleCropInitializer and loadSourceImage, and the bitmap reaches
 * _originalImage through bitmapState. loadBitmapFromImageData decodes locally first and uses Coil
 * only for network images. handleSaveClicked needs that bitmap to be published first; it raises
 * showSaveLoading, crops on IO, then calls uploadCroppedImage, whose success path clears the flag,
 * passes the image with its CDN path and theme color to onCropResult and then runs
 * triggerBackAction. draft, onCropComplete and bitmapState are aliases that share storage with
 * triggerBackAction, onCropResult and _originalImage.
 */
package role.crop

import android.content.Context
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap
import com.callelor.moment.common.upload.ImageUploadConfig
import com.callelor.moment.common.upload.ImageUploader
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import app.jalrarel.uploadImage
import image.crop.CropShape
import image.crop.ImageCropUtils
import image.DownloadModelProvider
import app.jalrarel.ImageUtils
import java.util.UUID
import androidx.lifecycle.VariantSuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.locale.LocaleStrings
import logging.AppLogger
import ui.toast.ToastUtils

/**
 * 角色封面裁剪 ViewModel。
 */
class RoleCropViewModel : ViewModel() {

    companion object {
        /**
         * Shared tag for every log line in this class; processUploadBytes is wired into the
         * uploader's imageProcessor, so the bytes of each upload pass through it.
         */
        private const val TAG = "RoleCropViewModel"

        /** Scales the picture to its aspect ratio at the original quality before upload. */
        @JvmStatic
        fun processUploadBytes(bytes: ByteArray): ByteArray =
            ImageUtils.processImageByAspectRatio(
                bytes,
                ImageUploadConfig.ORIGINAL.imageQuality
            )
    }

    // region 输入参数 & 回调

    /** 裁剪初始化参数 */
    var sourceImage: RoleCropInitParam? = null

    /** 裁剪完成回调 */
    var onCropResult: ((ImageData) -> Unit)? = null

    /** 返回回调 */
    var triggerBackAction: (() -> Unit)? = null

    /** [triggerBackAction] under the name the crop screen and its initializer use. */
    var draft: (() -> Unit)?
        get() = triggerBackAction
        set(value) {
            // Writes the same field as triggerBackAction, so whichever name is assigned last wins;
            // the upload success path calls this action after delivering the result.
            triggerBackAction = value
        }

    /** 删除回调 */
    var backAction: (() -> Unit)? = null

    /** [onCropResult] under the name the crop screen sets it by. */
    var onCropComplete: ((ImageData) -> Unit)?
        get() = onCropResult
        set(value) {
            // Same storage as onCropResult; loadBitmap reads the callback at call time, so a
            // callback assigned after loadBitmap is not the one given to the initializer.
            onCropResult = value
        }

    /** The activity whose back press leaves the page. */
    var hostActivity: ComponentActivity? = null

    /** Sets up and starts the bitmap load through [RoleCropInitializer] with this view model's callback and activity. */
    fun loadBitmap(context: Context, initParam: RoleCropInitParam?) {
        // When onCropResult is null, an empty lambda is passed, so the initializer always gets a
        // non-null callback; hostActivity is passed as is and may be null.
        RoleCropInitializer(this, context, initParam, onCropResult ?: {}, hostActivity).initialize()
    }

    /** 图片上传器（用于上传裁剪后图片） */
    private val imageUploadUseCase = ImageUploader(
        ImageUploadConfig.DEFAULT.copy(
            imageProcessor = { bytes ->
                processUploadBytes(bytes)
            }
        )
    )

    /** 本次裁剪会话的随机标识 */
    private val label: String = UUID.randomUUID().toString()

    // endregion

    // region 状态输出（UI 通过 StateFlow 订阅）

    /** 裁剪 UI 状态 Flow */
    private val mutableCropState = MutableStateFlow(RoleCropUiState())
    /**
     * Read-only view for the UI; in this class only showSaveLoading is ever changed, and copy
     * keeps every other field.
     */
    val cropState: StateFlow<RoleCropUiState> = mutableCropState.asStateFlow()

    /** 原始图片 Flow */
    internal val _originalImage = MutableStateFlow<Bitmap?>(null)
    /**
     * Stays null until a load publishes a bitmap; while it is null, handleSaveClicked returns
     * early without touching the loading flag, so a save tapped too soon does nothing.
     */
    val originalImage: StateFlow<Bitmap?> = _originalImage.asStateFlow()
    /** [_originalImage] under the name the image load (VariantSuspendLambda) updates it by. */
    internal val bitmapState: MutableStateFlow<Bitmap?> get() = _originalImage

    // endregion

    // region Internal Logic

    /**
     * 上传裁剪后的图片：成功后把带云端路径的图片交给裁剪完成回调并返回，失败时提示并结束加载状态。
     */
    private fun uploadCroppedImage(imageData: ImageData) {
        // Runs in viewModelScope, so the coroutine is cancelled when the view model is cleared;
        // projectId is null when sourceImage is unset, and on success the loading flag is cleared
        // before onCropResult runs, with the back action last, so the result is delivered before
        // the page leaves.
        viewModelScope.launch {
            AppLogger.debug(TAG, "--- 上传开始 ---")
            AppLogger.debug(TAG, "imageData.type=${imageData.type}")
            AppLogger.debug(TAG, "imageData.path=${imageData.path}")
            // Logs only whether raw bytes are present, never their content.
            AppLogger.debug(TAG, "imageData.data=${if (imageData.data != null) "有" else "无"}")

            // 图片处理已通过 config.imageProcessor 在上传器内部完成
            imageUploadUseCase.uploadImage(
                imageData = imageData,
                uploadType = 2,
                projectId = sourceImage?.projectId,
                onSuccess = { imagePath, themeColor ->
                    AppLogger.debug(TAG, "上传成功: $imagePath")
                    mutableCropState.update { it.copy(showSaveLoading = false) }
                    onCropResult?.invoke(imageData.copy(cdnPath = imagePath, themeColor = themeColor))
                    triggerBackAction?.invoke()
                },
                onError = { error, _ ->
                    AppLogger.error(TAG, "上传失败: $error")
                    mutableCropState.update { it.copy(showSaveLoading = false) }
                    ToastUtils.shortToast(error)
                }
            )
        }
    }

    /**
     * 从 ImageData 加载 Bitmap：先本地解码，失败时对网络图片用 Coil 加载。
     */
    internal suspend fun loadBitmapFromImageData(context: Context, imageData: ImageData): Bitmap? {
        AppLogger.debug(TAG, "---------- loadBitmapFromImageData 开始 ----------")
        AppLogger.debug(TAG, "type=${imageData.type}")
        AppLogger.debug(TAG, "path=${imageData.path}")
        AppLogger.debug(TAG, "cdnPath=${imageData.cdnPath}")
        AppLogger.debug(TAG, "hasOriginalData=${imageData.originalData != null}")

        // 先尝试本地解码
        AppLogger.debug(TAG, "尝试本地解码...")
        // Local decoding is tried for every type, so a network image that ImageCropUtils can
        // already decode never triggers a download.
        val localBitmap = ImageCropUtils.decodeBitmap(imageData)
        if (localBitmap != null) {
            AppLogger.debug(TAG, "本地解码成功: ${localBitmap.width}x${localBitmap.height}")
            AppLogger.debug(TAG, "---------- loadBitmapFromImageData 结束 ----------")
            return localBitmap
        }

        AppLogger.debug(TAG, "本地解码返回 null")
        val type = imageData.type
        AppLogger.debug(TAG, "检查是否为 TYPE_NETWORK: $type == ${ImageType.TYPE_NETWORK} = ${imageData.type == ImageType.TYPE_NETWORK}")

        // 本地解码失败，尝试网络加载
        if (imageData.type != ImageType.TYPE_NETWORK) {
            // Any non-network image that failed local decoding ends here with null, which the
            // caller treats as a failed load.
            AppLogger.warn(TAG, "不支持的图片类型: ${imageData.type}")
            AppLogger.debug(TAG, "---------- loadBitmapFromImageData 结束 ----------")
            return null
        }

        // 使用 Coil 加载网络图片
        val downloadUrl = DownloadModelProvider.getDownloadImageUrl(imageData)
        AppLogger.debug(TAG, "准备使用 Coil 加载, downloadUrl=$downloadUrl")
        // The download model may be something other than a String; only a String is checked for
        // blankness, and any other non-null model is handed to Coil as it is.
        if (downloadUrl == null || (downloadUrl is String && downloadUrl.isBlank())) {
            AppLogger.error(TAG, "downloadUrl 为空，无法加载")
            AppLogger.debug(TAG, "---------- loadBitmapFromImageData 结束 ----------")
            return null
        }

        return try {
            AppLogger.debug(TAG, "创建 ImageLoader...")
            val imageLoader = ImageLoader(context)
            AppLogger.debug(TAG, "构建 ImageRequest...")
            // A loader is built on each call; hardware bitmaps are disabled because their pixels
            // cannot be read back, and the crop code must read them.
            val request = ImageRequest.Builder(context)
                .data(downloadUrl)
                .allowHardware(false)
                .build()
            AppLogger.debug(TAG, "执行 Coil 请求...")
            val result = imageLoader.execute(request)
            AppLogger.debug(TAG, "Coil 结果类型: ${result.javaClass.simpleName}")
            // Any result other than success, such as an error result, becomes null instead of an
            // exception.
            if (result is SuccessResult) {
                val bitmap = result.image.toBitmap()
                AppLogger.info(TAG, "Coil 加载成功: ${bitmap.width}x${bitmap.height}")
                AppLogger.debug(TAG, "---------- loadBitmapFromImageData 结束 ----------")
                bitmap
            } else {
                AppLogger.warn(TAG, "Coil 加载失败, result=${result}")
                AppLogger.debug(TAG, "---------- loadBitmapFromImageData 结束 ----------")
                null
            }
        } catch (e: Exception) {
            // Exceptions thrown by the Coil request are logged and turned into null, so this
            // method reports every failure by returning null.
            AppLogger.error(TAG, "Coil 加载异常: ${e.message}")
            AppLogger.debug(TAG, "---------- loadBitmapFromImageData 结束 ----------")
            null
        }
    }

    /**
     * 在 IO 线程加载待裁剪的原图并发布（即使为 null）；加载失败时提示并返回上一页。
     */
    internal suspend fun loadSourceImage(onBack: () -> Unit, initParam: RoleCropInitParam?, context: Context) {
        // coroutineScope suspends until the load block and any coroutines it starts have finished,
        // so the caller resumes only after the load has completed.
        coroutineScope(VariantSuspendLambda(this, onBack, initParam, context, null, 10) as suspend CoroutineScope.() -> Unit)
    }

    // endregion

    // region 用户意图

    /**
     * 用户点击保存：在 IO 线程裁剪原图，成功后上传裁剪结果；失败时提示并结束加载状态。
     *
     * @param bitmap 当前显示的位图（用于计算并记录裁剪区域）
     * @param containerSize 裁剪容器尺寸
     * @param baseScale 填满裁剪框的基础缩放
     * @param scale 用户缩放比例
     * @param offset 图片偏移
     * @param cornerRadius 圆角半径（像素）
     */
    fun handleSaveClicked(
        bitmap: Bitmap,
        containerSize: Size,
        baseScale: Float,
        scale: Float,
        offset: Offset,
        cornerRadius: Float
    ) {
        AppLogger.debug(TAG, "========== handleSaveClicked 开始 ==========")

        viewModelScope.launch {
            // The crop is cut from this full original, not from the bitmap parameter, which is
            // used only for the logged crop area.
            val original = _originalImage.value
            if (original == null) {
                AppLogger.error(TAG, "_originalImage.value 为 null，无法保存")
                AppLogger.debug(TAG, "========== handleSaveClicked 结束 ==========")
                return@launch
            }
            AppLogger.debug(TAG, "originalImage: ${original.width}x${original.height}")

            // Raised before cropping; each later outcome clears it: crop failures in the catch
            // below, upload success or error inside uploadCroppedImage.
            mutableCropState.update { it.copy(showSaveLoading = true) }
            try {
                AppLogger.debug(TAG, "开始裁剪...")
                // Only the pixel work moves to the IO dispatcher; everything after it resumes on
                // viewModelScope's dispatcher.
                val croppedBitmap = withContext(Dispatchers.IO) {
                    ImageCropUtils.cropBitmap(
                        original,
                        containerSize,
                        scale,
                        baseScale,
                        offset,
                        CropShape.RoundedRect,  // 圆角矩形
                        cornerRadius
                    )
                }
                AppLogger.debug(TAG, "裁剪完成，尺寸: ${croppedBitmap.width}x${croppedBitmap.height}")

                // 仅用于日志：计算裁剪区域
                val cropArea = ImageCropUtils.computeCropArea(
                    bitmap,
                    containerSize,
                    scale,
                    baseScale,
                    offset
                )
                // The area is computed from the displayed bitmap while the crop used the original,
                // so the two match only when both are the same bitmap; the value feeds only this
                // log.
                AppLogger.debug(TAG, "cropArea: $cropArea")

                // Carries the cropped pixels as TYPE_BITMAP and keeps the source path, or an empty
                // string when no source image was set; cdnPath and themeColor are filled in only
                // after the upload.
                val croppedImageData = ImageData(
                    type = ImageType.TYPE_BITMAP,
                    bitmapData = croppedBitmap,
                    path = sourceImage?.imageData?.path ?: ""
                )
                AppLogger.debug(TAG, "croppedImageData 创建完成:")
                AppLogger.debug(TAG, "  type=${croppedImageData.type}")
                AppLogger.debug(TAG, "  path=${croppedImageData.path}")
                AppLogger.debug(TAG, "  hasOriginalData=${croppedImageData.originalData != null}")

                AppLogger.debug(TAG, "开始上传图片...")
                // Starts its own coroutine and returns at once. Upload failures therefore never
                // reach the catch below; the upload ends the loading state itself.
                uploadCroppedImage(croppedImageData)
            } catch (e: Exception) {
                // Reached by exceptions from cropping, computing the area or building the
                // ImageData; the loading flag is cleared and a localized failure toast is shown,
                // while the page stays open.
                AppLogger.error(TAG, "裁剪失败: ${e.message}")
                mutableCropState.update { it.copy(showSaveLoading = false) }
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_crop_failed))
                AppLogger.debug(TAG, "========== handleSaveClicked 异常结束 ==========")
            }
        }
    }

    // endregion
}

/** 裁剪结果数据 */
data class CropResultData(
    val coverTitle: String,
    val imagePath: String
)
