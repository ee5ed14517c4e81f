package app.jalrarel

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.zendario.VisibleSettingRequest
import com.callelor.moment.home.page.zendario.api.ZendaRioStoryApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import errors.ErrorMessages

/** Sets who can see a published story (PUT story/visible; 1 everyone, 2 friends only). */
class VisibleSettingUseCase {
    suspend fun updateVisibility(storyId: String, visibleType: Int): VisibilityResult =
        withContext(Dispatchers.IO) {
            try {
                val response = ZendaRioStoryApi.getService().updateStoryVisible(VisibleSettingRequest(storyId, visibleType))
                if (response.isSuccess()) VisibilityResult.Success else VisibilityResult.Failure(response.responseMsg())
            } catch (e: Exception) {
                VisibilityResult.Failure(ErrorMessages.defaultMessage())
            }
        }
}
