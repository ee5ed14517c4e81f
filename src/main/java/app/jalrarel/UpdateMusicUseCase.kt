package app.jalrarel

import character.DraftMusicRequest
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.zendario.api.ZendaRioStoryApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sets a draft's background music, or turns it off (PUT users/story/drafts/music).
 */
class UpdateMusicUseCase {
    suspend fun execute(projectId: String, musicId: String?, isEnable: Boolean): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                val response = ZendaRioStoryApi.getService().updateDraftMusic(DraftMusicRequest(projectId, musicId, isEnable))
                if (!response.isSuccess()) throw IllegalStateException(response.responseMsg())
            }
        }
}
