/*
 * Reverts to the given draft by running RevertDraftAction with the view model's draftRevertUseCase
 * on the IO dispatcher. Only a Failed outcome has a visible effect here, a toast of its message;
 * any other outcome is ignored.
 */
package app.zendario

import app.jalrarel.DraftRepository
import app.jalrarel.RevertDraftAction
import com.callelor.moment.common.bean.user.DraftItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.toast.ToastUtils

/**
 * 回退到指定草稿
 *
 * @param draftItem 要回退到的草稿项
 */
suspend fun revertDraftCoroutine(
    viewModel: ZendaRioViewModel,
    draftItem: DraftItem,
) {
    val draftRepository = viewModel.draftRevertUseCase
    when (val result = withContext(Dispatchers.IO) {
        RevertDraftAction(draftItem, draftRepository).execute()
    }) {
        is DraftRepository.RevertOutcome.Failed -> {
            ToastUtils.shortToast(result.message)
        }
        else -> Unit
    }
}
