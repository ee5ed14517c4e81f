package app.clipboard

import app.jump.OperationJumpHandler
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.page.main.promo.api.PromoApi
import com.callelor.moment.home.page.main.promo.api.PromoApiProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.QuateVikRefreshTask
import kotlinx.coroutines.launch
import logging.AppLogger
import promo.PromoResolveRequest

/**
 * Resolves a promo code copied to the clipboard and opens its jump. Checks start once
 * [initialize] has run and repeat on each route change through [checkPending]; a clipboard text
 * already checked is not sent again.
 */
object PromoLinkManager {
    private const val TAG = "PromoLinkManager"

    @JvmStatic val api: PromoApi by lazy { PromoApiProvider.getInstance() }
    @JvmStatic val processOperateJumpUseCase: OperationJumpHandler by lazy { OperationJumpHandler() }

    /** Set while a check runs; QuateVikRefreshTask.processClipboardSafely clears it. */
    @Volatile
    var isProcessing = false

    private var initialized = false
    private var lastText: String? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun initialize() {
        initialized = true
        checkPending()
    }

    fun checkPending() {
        if (!initialized || isProcessing) return
        isProcessing = true
        scope.launch { QuateVikRefreshTask().processClipboardSafely() }
    }

    suspend fun processClipboard() {
        val clip = ClipboardHelper.getClipboardManager()?.primaryClip
        val text = clip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()?.trim()
        if (text.isNullOrEmpty() || text == lastText) return
        lastText = text
        val response = api.resolvePromo(PromoResolveRequest(text))
        val jumpInfo = response.data?.jumpInfo
        if (!response.isSuccess() || jumpInfo == null) {
            AppLogger.log(TAG, "no promo for clipboard text")
            return
        }
        AppLogger.log(TAG, "promo resolved: ${response.data?.promoId}")
        processOperateJumpUseCase.handleOperationJump("promo_link", jumpInfo)
    }
}
