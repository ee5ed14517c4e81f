package points2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import com.callelor.moment.home.page.draft.DraftComposableLambda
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
import app.moment.feed.SuspendActionLambda
import app.lazy.Overlay
import app.profile.points.PointsViewModel
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.home.HomeStringIds
import detail.DetailState
import kotlinx.coroutines.CoroutineScope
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
    content: (@Composable BoxScope.() -> Unit)? = null,
    onTopUpClick: () -> Unit,
    onRechargeClick: () -> Unit
) {
    val recharge: PlayerState = viewModel()
    val stateState = recharge.state.collectAsState()
    val pointsUiStateState = ed.pointsUiState.collectAsState()
    val productsUiStateState = ed.rechargeUiState.collectAsState()
    val productsUiState by productsUiStateState
    val products = productsUiState.rechargeProducts
    LaunchedEffect(Unit) {
        ed.loadPineconesData()
        if (products.isEmpty()) ed.loadRechargeProducts()
    }
    // Keeps the chosen pack while it is still offered, else picks the first one (none while no pack is offered).
    LaunchedEffect(products) {
        (SuspendActionLambda(recharge, productsUiStateState, null, 9) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    BackHandler(onBack = onTopUpClick)
    // Drawn in the screen's overlay layer; on a main tab the navigation bar hides while it shows.
    Overlay {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .debounceClick { onTopUpClick() },
        contentAlignment = Alignment.BottomCenter,
        content = DraftComposableLambda(
            onTopUpClick, recharge, onRechargeClick, content as Any? as Function3<Any?, Any?, Any?, Any?>?, stateState, detailState,
            pointsUiStateState, productsUiStateState, ed
        ) as @Composable BoxScope.() -> Unit
    )
    }
}

/** The same panel under the names the creator chat passes: [onDismiss] closes it, [onRechargeSuccess] runs after delivery. */
@Composable
fun PointRechargeOverLay(
    viewModel: PointsViewModel,
    trackParam: DetailState,
    onDismiss: () -> Unit,
    onRechargeSuccess: () -> Unit
) = PointRechargeOverLay(ed = viewModel, detailState = trackParam, onTopUpClick = onDismiss, onRechargeClick = onRechargeSuccess)

/** The price in yuan from fen, e.g. 600 -> "¥6". */
internal fun priceText(fen: Int): String =
    if (fen % 100 == 0) "¥${fen / 100}" else "¥%.2f".format(fen / 100.0)
