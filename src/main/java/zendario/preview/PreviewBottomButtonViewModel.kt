package zendario.preview

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.zendario.ZendaRioViewModel
import app.zendario.data.AiImageData
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.bean.zendario.StoryPublishRequest
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import errors.ErrorMessages
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils

/** The preview's publish button: POST story/publish with the generated pictures. */
class PreviewBottomButtonViewModel : ViewModel() {

    data class UiState(
        val isPublishing: Boolean = false,
        val hasPermission: Boolean = false,
        val hasWritePermissionChecked: Boolean = false,
    )

    val uiStateFlow = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> get() = uiStateFlow

    private var creatorViewModel: ZendaRioViewModel? = null
    private var projectId: String = ""
    private var aiImageDataList: List<AiImageData> = emptyList()
    private var onStoryPublished: (BaseStory) -> Unit = {}

    fun initialize(
        creatorViewModel: ZendaRioViewModel,
        projectId: String,
        aiImageDataList: List<AiImageData>,
        onStoryPublished: (BaseStory) -> Unit,
    ) {
        this.creatorViewModel = creatorViewModel
        this.projectId = projectId
        this.aiImageDataList = aiImageDataList
        this.onStoryPublished = onStoryPublished
        uiStateFlow.update {
            it.copy(hasPermission = PermissionProxy.hasPermissions(PermissionType.WRITE_STORAGE), hasWritePermissionChecked = true)
        }
    }

    /** Publishes with the chosen visibility; the pictures are not saved to the album. */
    suspend fun publishAfterStorageDenied(activity: Activity?, publishMode: Int) {
        if (uiStateFlow.value.isPublishing) return
        val images = (creatorViewModel?.imageList?.value ?: aiImageDataList).mapNotNull { it.imageInfo }
        if (projectId.isBlank() || images.isEmpty()) return
        uiStateFlow.update { it.copy(isPublishing = true) }
        try {
            val response = ZendaRioServiceHolder.getService().publishStory(StoryPublishRequest(projectId, images, publishMode))
            val story = response.data
            if (response.isSuccess() && story != null) {
                creatorViewModel?.publishedStory?.value = story
                onStoryPublished(story)
            } else {
                ToastUtils.shortToast(response.responseMsg())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ToastUtils.shortToast(ErrorMessages.defaultMessage())
        } finally {
            uiStateFlow.update { it.copy(isPublishing = false) }
        }
    }

    companion object {
        // The default published and initial story callbacks (MappingLambda kinds 10 and 11).
        @JvmStatic
        fun ignorePublishedStory(story: com.callelor.moment.common.bean.user.BaseStory): Any = Unit

        @JvmStatic
        fun ignoreInitialStory(story: com.callelor.moment.common.bean.user.BaseStory): Any = Unit
    }
}
