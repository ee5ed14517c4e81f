/*
 * Shows a modal confirmation for deleting a story: a rounded card with a title, a description and
 * a column of buttons drawn by DeleteDialogButton. When the dialog appears it reports a "show"
 * event once. Each button first reports its own action string for storyId through FeedReporter and
 * then calls the matching callback, so the actual delete, visibility change or closing is left to
 * the caller. A dismiss request from FullScreenDialog goes straight to onDismiss and sends no
 * report.
 */
@file:JvmName("DeleteConfirmDialogKt")

package app.picker

import zendario.widget.PermissionLevel
import app.compose.widget.FullScreenDialog
import app.ui.debounceClick
import app.ui.debugTestTag
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds
import feed.groupleave.FeedReporter
import theme.AppTheme

@Composable
fun DeleteConfirmDialog(
    permissionLevel: Int = PermissionLevel.PUBLIC.level,
    audience: Int = 0,
    storyId: String = "",
    onOnlyFriends: () -> Unit = {},
    onDelete: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The extra visibility option appears only when audience is exactly 2 and permissionLevel
    // equals the PUBLIC level. With the defaults (PUBLIC, 0) it stays hidden, so a caller must
    // pass audience 2 to show it.
    val showOnlyFriendsOption = audience == 2 && permissionLevel == PermissionLevel.PUBLIC.level
    // Keyed on Unit, this effect runs once when the dialog enters composition and not on
    // recomposition, so a later change to storyId sends no second "show" report.
    LaunchedEffect(Unit) {
        FeedReporter.reportDeleteDialogAction(storyId, "show")
    }
    FullScreenDialog(
        true,
        true,
        onDismissRequest = onDismiss,
    ) {
        // The card is 280dp wide. After the 16dp horizontal padding of the button column below,
        // 248dp is left, which is exactly the fixed width of each DeleteDialogButton.
        Box(
            Modifier
                .width(280.dp)
                .clip(RoundedCornerShape(36.dp))
                .background(AppTheme.colors.surface),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title and description sit in their own padded block so their 20dp side inset is
                // separate from the buttons' 16dp inset.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(HomeStringIds.home_delete_confirm_title),
                        color = AppTheme.colors.textPrimary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold
                    )

                    Spacer(Modifier.height(12.dp))
                    Text(
                        text = stringResource(HomeStringIds.home_delete_confirm_desc),
                        color = AppTheme.colors.textSecondary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal
                    )
                }

                // Buttons stack top to bottom: the optional friends-only choice, then permanent
                // delete, then cancel, each centered in the 248dp space.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 选项2：仅好友可见（仅 audience=2 且权限为公开时显示）
                    if (showOnlyFriendsOption) {
                        // The report call comes before onOnlyFriends, so the action is logged
                        // whatever the callback does afterwards.
                        DeleteDialogButton(
                            text = stringResource(HomeStringIds.home_delete_set_friends_visible),
                            color = AppTheme.colors.textPrimary,
                            onClick = {
                                FeedReporter.reportDeleteDialogAction(storyId, "only_friends")
                                onOnlyFriends()
                            }
                        )
                        // This spacer is inside the condition, so when the option is hidden the
                        // delete button sits directly at the top of the button column.
                        Spacer(Modifier.height(12.dp))
                    }

                    // 选项3：永久删除（警告色）
                    DeleteDialogButton(
                        text = stringResource(HomeStringIds.home_delete_permanent),
                        color = AppTheme.colors.error,
                        testTag = "story_delete_confirm_delete_button",
                        onClick = {
                            FeedReporter.reportDeleteDialogAction(storyId, "delete")
                            onDelete()
                        }
                    )

                    // 选项4：取消
                    Spacer(Modifier.height(12.dp))
                    // Cancel is separate from dismissal: it reports "cancel" and calls onCancel,
                    // while an outside dismiss only calls onDismiss.
                    DeleteDialogButton(
                        text = stringResource(CommonStrings.common_cancel),
                        color = AppTheme.colors.textPrimary,
                        testTag = "story_delete_confirm_cancel_button",
                        onClick = {
                            FeedReporter.reportDeleteDialogAction(storyId, "cancel")
                            onCancel()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one pill-shaped 248x48dp button on buttonBackground. The caller picks the label color, for
 * example error for the delete choice, and clicks go through debounceClick.
 */
@Composable
private fun DeleteDialogButton(
    text: String,
    color: Color,
    testTag: String = "",
    onClick: () -> Unit
) {
    // An empty testTag leaves the modifier chain unchanged. Otherwise debugTestTag applies the
    // tag, and then() places it before the click handler.
    Box(
        Modifier
            .width(248.dp)
            .height(48.dp)
            .clip(RoundedCornerShape(26.dp))
            .background(AppTheme.colors.buttonBackground)
            .then(if (testTag.isEmpty()) Modifier else debugTestTag(Modifier, testTag))
            .debounceClick(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The label is centered in the box by the Box's contentAlignment.
        Text(
            text = text,
            color = color,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/** DeleteConfirmDialog's default callback. */
fun noOpAction(): Any = Unit
