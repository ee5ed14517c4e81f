/*
 * Runs one of two suspend jobs chosen by number. When number is 0, it loads head data on the IO
 * dispatcher and stores it in the view model's state. Any other value waits 300 ms and then
 * refreshes the album folders.
 */
package creator.album

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import lambdas.ShowToastLambda

/**
 * 加载头部数据，或延迟后刷新相册文件夹
 */
internal class AlbumRefreshLambda(
    private val number: Int,
    private val viewModel: CreatorAlbumViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (number) {
            // 情况 0：加载头部数据
            0 -> {
                val headData = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO, ShowToastLambda(
                    2,
                    5,
                    null
                ))
                // update applies the copy atomically, so other state fields changed at the same
                // time are kept.
                viewModel.mutableState.update { state ->
                    state.copy(headData = headData)
                }
            }
            else -> {

                // 延迟 300ms 后刷新相册文件夹，取消时静默结束
                try {
                    kotlinx.coroutines.delay(300)
                    viewModel.doRefreshAlbumFolders()
                } catch (e: CancellationException) {
                }
            }
        }
    }
}
