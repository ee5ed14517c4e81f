package customstyle.widget

import androidx.lifecycle.VariantSuspendLambda
import app.locale.LocaleStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleRepositoryHolder
import com.callelor.moment.home.page.zendario.customstyle.data.DeleteCustomStyleRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import ui.toast.ToastUtils

/** Deletes a custom style (POST style/custom/delete); a failure shows the server's message or the delete-failed text. */
internal suspend fun deleteCreateFeedback(id: String, onSuccess: () -> Unit, onFailure: (String) -> Unit) {
    val message = try {
        val response = CustomStyleRepositoryHolder.getRepository().deleteCustomStyle(DeleteCustomStyleRequest(id))
        if (response.isSuccess()) return onSuccess()
        response.msg ?: LocaleStrings.getString(HomeStringIds.home_ai_delete_failed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        LocaleStrings.getString(HomeStringIds.home_ai_delete_failed)
    }
    ToastUtils.shortToast(message)
    onFailure(message)
}

/** Renames a custom style: VariantSuspendLambda kind 13 (POST style/custom/rename; a failure shows the server's message or the rename-failed text). */
@Suppress("UNCHECKED_CAST")
internal suspend fun updateCreateFeedback(id: String, styleName: String, onSuccess: () -> Unit, onFailure: (String) -> Unit) {
    var saved = false
    coroutineScope(VariantSuspendLambda(id, styleName, null, { saved = true; onSuccess() }, null, 13) as suspend CoroutineScope.() -> Unit)
    if (!saved) onFailure(LocaleStrings.getString(HomeStringIds.home_style_rename_failed))
}
