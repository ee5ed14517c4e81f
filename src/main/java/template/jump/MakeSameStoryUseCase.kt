package template.jump

import com.callelor.moment.home.page.meme.api.MemeApiProvider
import com.callelor.moment.home.page.meme.api.MemeTemplateApi
import template.TemplateData

/** "Make the same" of a story: GET story/copy, see makeSameStoryUseCaseCoroutine. */
class MakeSameStoryUseCase {

    val api: MemeTemplateApi by lazy { MemeApiProvider.getInstance() }

    sealed class Result {
        data class MakeSameStorySuccess(val data: TemplateData?) : Result()
        data class MakeSameStoryFailure(val message: String?) : Result()
    }
}
