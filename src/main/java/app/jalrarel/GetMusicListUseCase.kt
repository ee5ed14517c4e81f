package app.jalrarel

import com.callelor.moment.common.bean.audio.MusicInfo
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.zendario.api.ZendaRioStoryApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One page of the background music offered for a draft or story (GET users/story/drafts/music/list).
 */
class GetMusicListUseCase {
    suspend fun execute(projectId: String, storyId: String, page: Int): Result<List<MusicInfo>> =
        withContext(Dispatchers.IO) {
            runCatching {
                val response = ZendaRioStoryApi.getService().fetchMusicList(projectId, storyId, page)
                if (!response.isSuccess()) throw IllegalStateException(response.responseMsg())
                response.data?.musicList ?: emptyList()
            }
        }
}
