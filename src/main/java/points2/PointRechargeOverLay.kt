package points2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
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
import androidx.lifecycle.viewmodel.compose.viewModel
import app.profile.points.PointsViewModel
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.home.HomeStringIds
import detail.DetailState
import theme.AppTheme

/**
 * The pinecone recharge panel: balance, packs and the pay button. [content] is drawn above it (the
 * creator's insufficient-balance header). [onTopUpClick] closes the panel; [onRechargeClick] runs
 * after a paid order has been delivered.
 */
@Composable
fun PointRechargeOverLay(
    ed: PointsViewModel,
    detailState: DetailState,
    content: (@Composable () -> Unit)? = null,
    onTopUpClick: () -> Unit,
    onRechargeClick: () -> Unit
) {
    val recharge: PlayerState = viewModel()
    val state by recharge.state.collectAsState()
    val pointsUiState by ed.pointsUiState.collectAsState()
    val productsUiState by ed.rechargeUiState.collectAsState()
    val products = productsUiState.rechargeProducts
    LaunchedEffect(Unit) {
        ed.loadPineconesData()
        if (products.isEmpty()) ed.loadRechargeProducts()
    }
    // Keeps the chosen pack while it is still offered, else picks the first one.
    LaunchedEffect(products) {
        val selectedId = state.selectedProduct?.productId
        (products.find { it.productId == selectedId } ?: products.firstOrNull())?.let { recharge.selectProduct(it) }
    }
    BackHandler(onBack = onTopUpClick)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .debounceClick { onTopUpClick() },
        contentAlignment = Alignment.BottomCenter
    ) {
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
            content?.invoke()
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
    }
}

/** The price in yuan from fen, e.g. 600 -> "¥6". */
private fun priceText(fen: Int): String =
    if (fen % 100 == 0) "¥${fen / 100}" else "¥%.2f".format(fen / 100.0)
