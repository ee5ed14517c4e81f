/*
 * Shows a Compose modal bottom sheet where the user picks a visibility level, public or friends
 * only, and sends analytics when the panel appears and when a row is chosen. The public dialog
 * function builds the sheet with its own handle, a title and a rounded card. The card holds two
 * option rows separated by a divider. The current level comes in as selectedOption and only
 * decides which row shows a check mark. A tap logs a click event with the group id, then passes
 * the chosen level to onOptionSelected, leaving state changes and closing to the caller; swipe or
 * outside-tap dismissal goes to onDismiss.
 */
package sylador

import app.analytics2.AppLogEventBuilder
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import colorutil.tint
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import zendario.widget.PermissionLevel
import theme.AppTheme
import app.ui.debounceClick
import app.ui.debugTestTag

/**
 * 可见性选项行：图标、文本，选中时显示勾选标记
 */
@Composable
private fun VisibilityOptionItem(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The caller's modifier starts the chain, so the 16dp horizontal padding both callers pass
    // sits outside debounceClick and is not part of the tappable area. The row is fixed at 64dp
    // tall, and taps go through debounceClick rather than a plain clickable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .debounceClick(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 左侧图标
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            colorFilter = tint(AppTheme.colors.textPrimary),
            modifier = Modifier
                .size(24.dp)
        )

        // 中间文本
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1f),
            color = AppTheme.colors.textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.W400
        )

        // 右侧选中标记（仅当选中时显示）
        if (selected) {
            // The check mark is composed only for the selected row. Because the text has
            // weight(1f), it takes all remaining width and pushes the mark to the right edge; when
            // unselected, the text simply extends into that space.
            Icon(
                painter = painterResource(id = HomeDrawableIds.icon_check_mark),
                contentDescription = "已选择",
                modifier = Modifier
                    .size(24.dp),
                tint = AppTheme.colors.textPrimary
            )
        }
    }
}

/**
 * 可见性设置底部弹窗
 * @param selectedOption 当前选中的选项
 * @param groupId 埋点上报的 group_id
 * @param onOptionSelected 选项选择回调
 * @param onDismiss 关闭弹窗回调
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VisibilitySettingsBottomSheetDialog(
    selectedOption: PermissionLevel,
    groupId: String? = "",
    onOptionSelected: (PermissionLevel) -> Unit,
    onDismiss: () -> Unit
) {
    // With skipPartiallyExpanded set, the sheet opens straight to full height with no
    // half-expanded stop.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    
    // Keyed on Unit, the effect runs once each time the dialog enters composition. Recomposing
    // with a new selectedOption does not resend it, but closing and reopening the dialog does.
    LaunchedEffect(Unit) {
        // groupId defaults to an empty string but may be null, and is passed on unchanged to the
        // show event and to both click events.
        SylaDorPanelShowTrack(groupId).track()
    }

    // dragHandle is null, so Material's own handle is removed and the pill drawn inside the column
    // replaces it visually. An unspecified sheetMaxWidth lets the sheet span the full screen width
    // instead of being capped on wide screens.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        sheetMaxWidth = Dp.Unspecified,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = AppTheme.colors.sheetBackground,
        dragHandle = null
    ) {
        // navigationBarsPadding keeps the bottom content clear of the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部拖拽条
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                // A 32 by 4dp rounded pill, centred with 8dp above and below, drawn only as
                // decoration in the sheet's handle style.
                Box(
                    modifier = Modifier
                        .width(32.dp)
                        .height(4.dp)
                        .background(AppTheme.colors.handle, RoundedCornerShape(5.dp))
                )
            }

            // 标题
            Text(
                text = stringResource(id = HomeStringIds.home_visibility_title),
                modifier = Modifier
                    .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 24.dp)
                    .align(Alignment.CenterHorizontally),
                color = AppTheme.colors.textPrimary,

                fontSize = 17.sp,
                fontWeight = FontWeight.W500
            )

            // 选项列表
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(AppTheme.colors.cardBackground, RoundedCornerShape(24.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 公开选项
                VisibilityOptionItem(
                    modifier = Modifier.debugTestTag("visibility_public_option").padding(horizontal = 16.dp),
                    iconRes = HomeDrawableIds.icon_setting_public,
                    text = stringResource(id = HomeStringIds.home_visibility_public),
                    selected = selectedOption == PermissionLevel.PUBLIC,
                    onClick = {
                        val event = AppLogEventBuilder.create(
                            "story_visibility_panel_click", 
                            "group_id", 
                            groupId
                        )
                        event.putString("click_name", "public")
                        event.reportAsync()
                        onOptionSelected(PermissionLevel.PUBLIC)
                    }
                )

                // The divider is inset 16dp only on the start side, lining up with the rows'
                // content padding, and runs to the card's right edge.
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                    thickness = 0.5.dp,
                    color = AppTheme.colors.divider
                )

                // 仅好友选项
                VisibilityOptionItem(
                    modifier = Modifier.debugTestTag("visibility_friends_only_option").padding(horizontal = 16.dp),
                    iconRes = HomeDrawableIds.icon_setting_onlly_friends,
                    text = stringResource(id = HomeStringIds.home_visibility_friends_only),
                    selected = selectedOption == PermissionLevel.FRIENDS_ONLY,
                    onClick = {
                        val event = AppLogEventBuilder.create(
                            "story_visibility_panel_click", 
                            "group_id", 
                            groupId
                        )
                        event.putString("click_name", "only_friends")
                        event.reportAsync()
                        onOptionSelected(PermissionLevel.FRIENDS_ONLY)
                    }
                )
            }

            // A 26dp spacer below the card.
            Box(
                modifier = Modifier
                    .height(26.dp)
            )
        }
    }
}
