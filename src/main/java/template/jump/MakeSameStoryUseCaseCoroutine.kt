/*
 * Turns a story ID and an optional template ID into a MakeSameStoryUseCase.Result with one API
 * call. A null or empty story ID fails before any request is made. A successful response that
 * carries data gives success; any other response or thrown exception gives a failure.
 */
package template.jump

import app.locale.LocaleStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.HomeStringIds
import errors.ErrorMessages
import logging.Logger2
import template.TemplateData
import kotlin.coroutines.cancellation.CancellationException

/**
 * 执行做同款故事请求，返回成功（[TemplateData]）或失败结果
 */
internal suspend fun makeSameStoryUseCaseCoroutine(
	storyId: String?,
	useCase: MakeSameStoryUseCase,
	templateId: String?
): MakeSameStoryUseCase.Result {
	return if (storyId.isNullOrEmpty()) {
		val msg = app.locale.LocaleStrings.getString(com.callelor.moment.home.HomeStringIds.home_story_id_required)
		MakeSameStoryUseCase.Result.MakeSameStoryFailure(msg)
	} else {
		try {
			val response = useCase.api.fetchMakeSameStoryInfo(storyId, templateId)
			
			if (response.isSuccess() && response.data != null) {
				val data: TemplateData = response.data!!
				MakeSameStoryUseCase.Result.MakeSameStorySuccess(data)
			} else {
				// The server's msg is used whenever it is non-null, even if it is empty; only a
				// null msg falls back to the localized default.
				MakeSameStoryUseCase.Result.MakeSameStoryFailure(
					response.msg ?: LocaleStrings.getString(HomeStringIds.home_meme_get_data_failed)
				)
			}
		} catch (e: CancellationException) {
			// Cancellation is rethrown so the caller's coroutine scope still stops; without this
			// catch the generic Exception handler below would turn it into a failure result.
			throw e
		} catch (e: Exception) {
			// Any other exception becomes a failure result with the default message and is not rethrown.
			Logger2.logE("MakeSameStoryUseCase execute failed: ${e.message}", "MakeSameStoryUseCase")
			MakeSameStoryUseCase.Result.MakeSameStoryFailure(ErrorMessages.defaultMessage())
		}
	}
}
