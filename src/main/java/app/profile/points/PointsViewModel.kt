/*
 * Keeps the pinecone balance and the recharge product list in two separate StateFlows, each fed by
 * a coroutine in viewModelScope. The balance reloads on login events from the profile flow, on
 * session changes and on "asset_change" pushes. Listeners registered in init are removed in
 * onCleared. An isRefreshing or isLoading flag drops a load that starts while the same load is
 * running.
 */
package app.profile.points

import ltyb.ConfigListener
import ltyb.UserSession
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow.QuateVikSource
import app.flow.LoginSuccessEvent
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.push.PushMessageData
import com.callelor.moment.home.page.userprofile.points.usecase.GetPineconesUseCase
import com.callelor.moment.home.page.userprofile.points.usecase.GetRechargeProductListUseCase
import com.callelor.moment.home.page.userprofile.points.usecase.PineconesResults.PineconesResult
import com.callelor.moment.home.page.userprofile.points.usecase.RechargeProductListResults.RechargeProductListResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import push.PushDispatcher
import push.PushListener

class PointsViewModel : ViewModel(), ConfigListener, PushListener {

    // 懒加载的 UseCase 创建
    private val rechargeProductListUseCaseLazy: Lazy<GetRechargeProductListUseCase> = lazy { GetRechargeProductListUseCase() }
    /**
     * Built on first use inside a load; a logged-out balance load returns before touching it.
     */
    private val pineconesUseCaseLazy: Lazy<GetPineconesUseCase> = lazy { GetPineconesUseCase() }

    private val pointsState = MutableStateFlow(PointsUiState())
    val pointsUiState: StateFlow<PointsUiState> = pointsState.asStateFlow()

    private val rechargeState = MutableStateFlow(RechargeProductsUiState())
    val rechargeUiState: StateFlow<RechargeProductsUiState> = rechargeState.asStateFlow()

    /**
     * The session and push dispatchers hold this instance until onCleared removes it.
     */
    init {
        UserSession.addListener(this)
        PushDispatcher.addListener(this)
        viewModelScope.launch {
            val loginFlow: Flow<Any?> = QuateVikSource.profileFlow()
            // Only LoginSuccessEvent passes the filter, so every other profile event is dropped
            // before the inner check.
            val filteringCollector = FilteringCollector(
                FlowCollector { event ->
                    if (event is LoginSuccessEvent) {
                        loadPineconesData()
                        loadRechargeProducts()
                    }
                }
            )
            // Suspends for the life of viewModelScope and is cancelled with it.
            loginFlow.collect(filteringCollector)
        }
        loadPineconesData()
        loadRechargeProducts()
    }

    fun loadPointsIfMissing() {
        // A failed earlier load leaves the data null, so this call retries it.
        if (pointsState.value.pineconesData != null) return
        loadPineconesData()
    }

    /** [loadPineconesData] under the name the balance refresh (CreatorActionRunner) calls it by. */
    fun loadBalanceData() = loadPineconesData()

    /** [loadPineconesData] under the name the login collector and the title bar's points icon call. */
    fun refresh() = loadPineconesData()

    fun loadPineconesData() {
        viewModelScope.launch {
            if (!UserSession.isLoggedIn()) return@launch // 未登录用户不直接获取积分
            // A request made during a refresh is dropped, not queued.
            if (pointsState.value.isRefreshing) return@launch

            pointsState.update { it.copy(isRefreshing = true) }
            when (val result = pineconesUseCaseLazy.value.invoke()) {
                is PineconesResult.PineconesSuccess -> {
                    pointsState.update { it.copy(isRefreshing = false, pineconesData = result.data) }
                }
                is PineconesResult.PineconesFailure -> {
                    // Failure keeps the previous balance on screen.
                    pointsState.update { it.copy(isRefreshing = false) }
                }
            }
        }
    }
    
    // 为已注册/未注册用户加载充值商品列表
    fun loadRechargeProducts() {
        viewModelScope.launch {
            // 避免重复加载
            if (rechargeState.value.isLoading) return@launch
            
            rechargeState.update { it.copy(isLoading = true) }
            when (val result = rechargeProductListUseCaseLazy.value.invoke()) {
                is RechargeProductListResult.Success -> {
                    rechargeState.update { it.copy(isLoading = false, rechargeProducts = result.products) }
                }
                is RechargeProductListResult.Failed -> {
                    // The earlier product list stays in place on failure.
                    rechargeState.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    /**
     * Runs on logout too, where the login check makes the load return at once; the old balance
     * stays until onReset.
     */
    override fun notifyChange(userId: String, isLogin: Boolean) {
        loadPineconesData()
    }

    override fun onPushMessageArrived(message: PushMessage){
        val pushMessageData: PushMessageData? = message.pushMessageData
        // A push without data or label is ignored.
        val label = pushMessageData?.label ?: return
        if(label == "asset_change"){
            loadPineconesData()
        }
    }

    override fun dispatchPushMessage(message: PushMessage) {
        // nothing
    }

    public override fun onCleared() {
        UserSession.removeListener(this)
        PushDispatcher.removeListener(this)
    }

    override fun onReset() {
        // Clears only the balance; the recharge state is kept.
        pointsState.update { PointsUiState() }
    }

    companion object {
        /**
         * Each call returns a fresh instance, separate from the lazily held ones.
         */
        @JvmStatic fun newRechargeProductListUseCase(): GetRechargeProductListUseCase = GetRechargeProductListUseCase()

        @JvmStatic fun newPineconesUseCase(): GetPineconesUseCase = GetPineconesUseCase()
    }
}
