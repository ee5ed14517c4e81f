/*
 * A coroutine exception handler for the profile view model. Instead of handling an error in place,
 * it starts a new coroutine in viewModelScope and passes it the exception and the isSilentFailure
 * flag.
 */
package app.profile

import androidx.lifecycle.viewModelScope
import app.audio.BackgroundTaskLambda
import app.audio.launch
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 用户资料页协程异常处理：在 viewModelScope 中启动异常处理任务
 */
internal class ViewModelExceptionHandler(
    private val viewModel: UserProfileViewModel,
    private val isSilentFailure: Boolean,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * The context argument is ignored. Each exception starts a separate coroutine that belongs to
     * the view model's scope, not to the coroutine that failed.
     */
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        viewModel.viewModelScope.launch(block = BackgroundTaskLambda(exception = exception, viewModel = viewModel, isSilentFailure = isSilentFailure))
    }
}
