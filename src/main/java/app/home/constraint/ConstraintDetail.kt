package app.home.constraint

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.audiocache.UiHelpers.backgroundRounded
import app.compose.widget.ButtonConfig
import app.ui.debounceClick
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds
import detail.DetailState
import icons.AppIcons
import shadow.commonShadow
import theme.AppTheme
import widget.DialogButton

/**
 * The card of the later-unlock popup, drawn in the popup's Box: the close mark at the top end, the
 * title, what unlocking costs ([unlockNum] pinecones) and the cancel / confirm row. Showing it
 * reports popup_show; unlock and close report their click before running [onUnlock] / [onClose].
 */
@Composable
@JvmName("DetailContent")
fun detailContent(state: DetailState, unlockNum: Int, onUnlock: () -> Unit, onClose: () -> Unit, scope: BoxScope): Any {
    LaunchedEffect(Unit) { PopupShowReporter(state, unlockNum).report() }
    val close = remember(state, unlockNum, onClose) { LaterUnlockCloseClick(state, unlockNum, onClose) }
    val unlock = remember(state, unlockNum, onUnlock) { LaterUnlockClick(state, unlockNum, onUnlock) }
    with(scope) {
        ConstraintLayout(
            modifier = backgroundRounded(36f, Modifier.align(Alignment.Center).width(280.dp).commonShadow(36.dp), AppTheme.colors.surface)
        ) {
            val (closeRef, titleRef, messageRef, actionsRef) = createRefs()
            Icon(
                painter = painterResource(AppIcons.close),
                contentDescription = null,
                tint = AppTheme.colors.textPrimary,
                modifier = Modifier.constrainAs(closeRef, ButtonConstraints).size(20.dp).debounceClick { close.invoke() }
            )
            Text(
                text = stringResource(HomeStringIds.home_ai_unlock_story),
                modifier = Modifier.constrainAs(titleRef, FooterConstraints),
                color = AppTheme.colors.titleColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600
            )
            Text(
                text = stringResource(HomeStringIds.home_flavor_unlock_cost, unlockNum),
                modifier = Modifier.constrainAs(messageRef, AnchorBottomConstraints(titleRef)),
                color = AppTheme.colors.bodyColor,
                fontSize = 15.sp
            )
            Row(
                modifier = Modifier.constrainAs(actionsRef, ActionRowConstraints(messageRef)).height(48.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                DialogButton(
                    modifier = Modifier.fillMaxHeight().weight(1f),
                    ButtonConfig.defaultCancel().copy(text = stringResource(CommonStrings.common_cancel), onClick = { close.invoke() }),
                    containerShape = RoundedCornerShape(26.dp)
                )
                DialogButton(
                    modifier = Modifier.fillMaxHeight().weight(1f),
                    ButtonConfig.defaultConfirm().copy(text = stringResource(CommonStrings.common_confirm), onClick = { unlock.invoke() }),
                    containerShape = RoundedCornerShape(26.dp)
                )
            }
        }
    }
    return Unit
}
