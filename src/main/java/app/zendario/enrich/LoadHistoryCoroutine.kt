package app.zendario.enrich

import androidx.compose.runtime.MutableState
import app.locale.LocaleStrings
import app.audiocache.UiHelpers
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.data.RoleItem
import history.RoleHistory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import logging.AppLogger
import ui.toast.ToastUtils

/** 加载历史形象：结束后取消延迟 loading 任务并隐藏 loading；成功时回调角色列表，失败时 Toast 提示。 */
class LoadHistoryCoroutine(
    private val loadRoles: (suspend (String) -> RoleHistory.LoadedRoles?)?,
    private val historyItemId: String,
    private val loadFinished: Ref.BooleanRef,
    private val onRolesLoaded: (List<RoleItem>, String) -> Unit,
    private val loadingJob: MutableState<Job?>,
    private val showLoading: MutableState<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A thrown exception, other than cancellation, is logged and treated like a null result. So
        // a failure, a null loader or a null return all end in the failure toast.
        val result = try {
            loadRoles?.invoke(historyItemId)
        } catch (ex: CancellationException) {
            // A cancelled load still hides the loading, so the next load is not blocked.
            loadFinished.element = true
            loadingJob.value?.cancel()
            showLoading.value = false
            throw ex
        } catch (ex: Exception) {
            UiHelpers.logErrorTo("加载历史形象失败: ", ex.message, AppLogger, "OverviewStoryView")
            null
        }
        // This is set before loading is hidden, so a delayed setter that runs afterwards sees the
        // load as finished and keeps loading hidden.
        loadFinished.element = true
        loadingJob.value?.cancel()
        showLoading.value = false
        if (result != null) {
            onRolesLoaded(result.roles, result.name)
        } else {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_style_load_role_failed))
        }
    }
}
