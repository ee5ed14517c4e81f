package upgrade

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.compose.widget.ButtonConfig
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.upgrade.UpgradeData
import com.callelor.moment.home.HomeStringIds
import overlay.StandardVerticalOverLay
import theme.AppTheme

/**
 * Required update: it cannot be closed, and its one button calls [onDismissRequest].
 */
@Composable
fun ForceUpdateDialog(
    data: UpgradeData,
    onDismissRequest: () -> Unit,
) {
    StandardVerticalOverLay(
        title = data.title ?: stringResource(HomeStringIds.home_upgrade_title_default),
        content = { UpdateContent(data) },
        primaryButton = ButtonConfig.defaultConfirm()
            .copy(text = stringResource(HomeStringIds.home_upgrade_now), onClick = onDismissRequest),
        onDismissAction = onDismissRequest,
        cancelable = false,
    )
}

/**
 * Optional update: the upgrade button calls [onDismissRequest]; cancelling or closing it calls
 * [selected].
 */
@Composable
fun OptionalUpdateDialog(
    data: UpgradeData,
    onDismissRequest: () -> Unit,
    selected: () -> Unit,
) {
    StandardVerticalOverLay(
        title = data.title ?: stringResource(HomeStringIds.home_upgrade_title_default),
        content = { UpdateContent(data) },
        primaryButton = ButtonConfig.defaultConfirm()
            .copy(text = stringResource(HomeStringIds.home_upgrade_now), onClick = onDismissRequest),
        secondaryButton = ButtonConfig.defaultCancel()
            .copy(text = stringResource(CommonStrings.common_cancel), onClick = selected),
        onDismissAction = selected,
        cancelable = true,
    )
}

@Composable
private fun UpdateContent(data: UpgradeData) {
    Text(
        text = data.content ?: stringResource(HomeStringIds.home_upgrade_content_default),
        color = AppTheme.colors.textSecondary,
        fontSize = 14.sp,
    )
}
