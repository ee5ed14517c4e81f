/*
 * Connects a RoleCropViewModel to the crop page's inputs and starts loading the source image.
 * initialize logs the incoming parameters and stores the parameter object and callbacks on the
 * view model. It then launches loadSourceImage in the view model's coroutine scope and hands it a
 * back action that presses back on the activity.
 */
package role.crop

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.callelor.moment.home.page.data.ImageData
import kotlinx.coroutines.launch
import logging.AppLogger
import androidx.activity.ComponentActivity as ComponentActivityRef

/**
 * 裁切页初始化逻辑：记录参数、设置回调并启动加载。
 */
class RoleCropInitializer(
    private val viewModel: RoleCropViewModel,
    private val context: Context,
    private val initParam: RoleCropInitParam?,
    private val onCropComplete: (ImageData) -> Unit,
    private val activity: ComponentActivityRef?
) {
    fun initialize() {
        // The same back action becomes the view model's draft and loadSourceImage's first
        // argument; with a null activity it does nothing.
        val triggerBackAction = { handleBackPressed(activity) }
        AppLogger.log(TAG, "========== initialize 开始 ==========")
        AppLogger.log(TAG, "initParam is null: ${initParam == null}")
        AppLogger.log(TAG, "imageData is null: ${initParam?.imageData == null}")
        AppLogger.log(TAG, "imageData.type=${initParam?.imageData?.type}")
        AppLogger.log(TAG, "imageData.path=${initParam?.imageData?.path}")
        AppLogger.log(TAG, "imageData.cdnPath=${initParam?.imageData?.cdnPath}")
        AppLogger.log(TAG, "initialCropArea=${initParam?.initialCropArea}")
        
        // The fields are assigned before the load is launched, so the coroutine finds them already
        // set; backAction is null when initParam or its onDelete is null.
        viewModel.sourceImage = initParam
        viewModel.draft = triggerBackAction
        viewModel.onCropResult = onCropComplete
        viewModel.backAction = initParam?.onDelete
        viewModel.viewModelScope.launch {
            viewModel.loadSourceImage(triggerBackAction, initParam, context)
        }
    }

    private fun handleBackPressed(activity: ComponentActivityRef?) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    companion object {
        /**
         * Because the tag reads RoleCropViewModel, these initializer logs appear under the view
         * model's tag.
         */
        private const val TAG = "RoleCropViewModel"

        /** The cropper's back event: a back press on the activity. */
        @JvmStatic
        fun handleBackPressed(activity: ComponentActivityRef?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
