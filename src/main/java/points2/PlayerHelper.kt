package points2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.profile.points.PointsUiState
import app.profile.points.PointsViewModel
import app.profile.points.RechargeProductsUiState
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.home.HomeStringIds
import detail.DetailState
import theme.AppTheme


/** Readers of the recharge panel's states. */
object PlayerHelper {
    /** The points state the recharge panel shows (its pinecone total). */
    @JvmStatic
    fun getPointRechargeOverlayState(state: State<PointsUiState>): PointsUiState = state.value

    /** The pay action (TaskDispatch case 22): the chosen pack is paid unless a payment is under way. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun bindPlayerState(detailState: DetailState, recharge: PlayerState, stateState: State<PointRechargeState>): Any {
        if (!stateState.value.isPaying) recharge.pay {}
        return Unit
    }

    /** [RechargePanel] composed under [composer] (DraftComposableLambda case 2). */
    @JvmStatic
    fun playerBoxContent(
        onTopUpClick: () -> Unit,
        recharge: PlayerState,
        onRechargeClick: () -> Unit,
        content: (@Composable BoxScope.() -> Unit)?,
        stateState: State<PointRechargeState>,
        detailState: DetailState,
        pointsUiStateState: State<PointsUiState>,
        productsUiStateState: State<RechargeProductsUiState>,
        ed: PointsViewModel,
        scope: BoxScope,
        composer: Composer,
        changed: Int,
    ): Any {
        val panel: @Composable () -> Unit = {
            RechargePanel(onTopUpClick, recharge, onRechargeClick, content, stateState, detailState, pointsUiStateState, productsUiStateState, ed, scope)
        }
        @Suppress("UNCHECKED_CAST")
        (panel as (Composer, Int) -> Unit)(composer, changed)
        return Unit
    }
}

/**
 * The recharge panel over the dimmed screen (DraftComposableLambda case 2): the caller's own
 * content, the balance, the packs in rows of three and the pay button.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
private fun RechargePanel(
    onTopUpClick: () -> Unit,
    recharge: PlayerState,
    onRechargeClick: () -> Unit,
    content: (@Composable BoxScope.() -> Unit)?,
    stateState: State<PointRechargeState>,
    detailState: DetailState,
    pointsUiStateState: State<PointsUiState>,
    productsUiStateState: State<RechargeProductsUiState>,
    ed: PointsViewModel,
    scope: BoxScope,
): Any {
    val state by stateState
    val pointsUiState by pointsUiStateState
    val products = productsUiStateState.value.rechargeProducts
    Column(
        modifier = Modifier
            .debugTestTag("points_recharge_overlay")
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(AppTheme.colors.surface)
            .debounceClick { }
            .navigationBarsPadding()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        content?.invoke(scope)
        Text(
            text = stringResource(HomeStringIds.home_flavor_points_recharge),
            color = AppTheme.colors.textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600
        )
        Text(
            text = stringResource(HomeStringIds.home_flavor_points_balance, pointsUiState.pineconesData?.total ?: 0),
            modifier = Modifier.debugTestTag("points_recharge_balance"),
            color = AppTheme.colors.textSecondary,
            fontSize = 14.sp
        )
        products.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                row.forEach { product ->
                    val selected = product.productId == state.selectedProduct?.productId
                    Column(
                        modifier = Modifier
                            .debugTestTag("points_recharge_product_${product.productId}")
                            .weight(1f)
                            .clip(RoundedCornerShape(12.dp))
                            .border(1.dp, if (selected) AppTheme.colors.points else AppTheme.colors.surfaceVariant, RoundedCornerShape(12.dp))
                            .debounceClick { recharge.selectProduct(product) }
                            .padding(vertical = 12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(product.amount.toString(), color = AppTheme.colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.W600)
                        Text(priceText(product.price), color = AppTheme.colors.textSecondary, fontSize = 13.sp)
                    }
                }
                repeat(3 - row.size) { Box(Modifier.weight(1f)) }
            }
        }
        val selectedPrice = state.selectedProduct?.price
        Text(
            text = if (selectedPrice != null) stringResource(HomeStringIds.home_points_recharge_with_price, priceText(selectedPrice))
            else stringResource(HomeStringIds.home_points_recharge_now),
            modifier = Modifier
                .debugTestTag("points_recharge_pay")
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(AppTheme.colors.primary)
                .debounceClick {
                    // While the packs load, or a payment is under way, only a toast answers.
                    if (products.isEmpty() || state.isPaying) LoadingToastAction.INSTANCE.invoke()
                    else recharge.pay {
                        ed.loadPineconesData()
                        onRechargeClick()
                    }
                }
                .padding(vertical = 12.dp),
            color = AppTheme.colors.textOnPrimary,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
    return Unit
}
