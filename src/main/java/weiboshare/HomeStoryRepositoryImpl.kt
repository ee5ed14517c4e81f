package weiboshare

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.thirdparty.share.api.ShareApiProvider
import com.callelor.moment.thirdparty.share.api.StoryShareRequest

/** The story calls a share channel makes after a share went out. */
class HomeStoryRepositoryImpl {

    /**
     * POST story/share for [story] when it was [shared]; true when the server took the share
     * (counted it), false when it refused or nothing was sent. [param] is the channel's extra
     * share parameter, not sent. A failed request is the failure.
     */
    suspend fun callStoryShareApi(story: BaseStory, shared: Boolean, param: Any?): Result<Boolean> = runCatching {
        if (!shared) return@runCatching false
        ShareApiProvider.instance().shareStory(StoryShareRequest(story.storyId)).isSuccess()
    }
}
