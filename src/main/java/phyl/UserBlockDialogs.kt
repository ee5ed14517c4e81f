/*
 * Shows a confirmation dialog for blocking a user: a centered card inside a full-screen dialog
 * shows a title naming the user, a description and a two-button row. The cancel button calls
 * onDismiss, the same callback the dialog itself receives, and the confirm button calls onConfirm.
 * The dialog keeps no state, so the caller controls when it is shown by choosing whether to
 * compose it. A preview composes it with sample values, and a holder object offers callbacks that
 * do nothing plus a composable entry that renders that preview.
 */
package phyl

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.widget.DialogUtils
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

@Composable
fun BlockDialog(
    userId: String,
    userName: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // The three positional flags are passed to DialogUtils as they stand. onDismiss goes to
    // DialogUtils as well, so any dismissal it reports and the cancel button reach the same
    // callback.
    DialogUtils.FullScreenDialog(
        true,
        true,
        true,
        onDismiss = onDismiss
    ) {
        // Fills the whole dialog area so the card sits in the middle of the screen.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Padding comes before width, so the 72dp acts as a margin outside a 280dp card. On a
            // screen narrower than 424dp, the incoming constraints squeeze the card below 280dp.
            Card(
                modifier = Modifier
                    .padding(horizontal = 72.dp)
                    .width(280.dp),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(
                    containerColor = AppTheme.colors.surface
                )
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 标题
                    Text(
                        text = stringResource(HomeStringIds.home_block_user_title, userName),
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 24.dp),
                        color = AppTheme.colors.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center
                    )
                    // The 24dp bottom padding is the only space between the description and the
                    // divider under it.
                    Text(
                        text = stringResource(HomeStringIds.home_block_user_desc),
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 24.dp),
                        color = AppTheme.colors.textPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center
                    )
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 0.5.dp,
                        color = AppTheme.colors.divider
                    )
                    // The buttons share one 48dp row. Its height bounds every child that uses
                    // fillMaxSize.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Both button boxes have weight 1f, so they split the width left after the
                        // 0.5dp separator evenly: 279.5dp of a 280dp card gives 139.75dp each.
                        // fillMaxSize makes the whole half clickable, and the Text's own
                        // align(Center) overrides the box's TopStart alignment.
                        Box(
                            modifier = Modifier.weight(1f).fillMaxSize().debugTestTag("dialog_cancel_button").debounceClick(onClick = { onDismiss() }),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = stringResource(HomeStringIds.home_block_cancel),
                                modifier = Modifier.align(Alignment.Center),
                                color = AppTheme.colors.textSecondary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W500
                            )
                        }
                        // The width is fixed before fillMaxSize, so fillMaxSize can only stretch
                        // the separator vertically to the row's 48dp.
                        Box(
                            Modifier.width(0.5.dp).fillMaxSize().background(AppTheme.colors.divider)
                        )
                        // Built the same way as the cancel box, but its label uses the error color
                        // and a click calls onConfirm.
                        Box(
                            modifier = Modifier.weight(1f).fillMaxSize().debugTestTag("profile_block_confirm_button").debounceClick(onClick = { onConfirm() }),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = stringResource(HomeStringIds.home_block_confirm),
                                modifier = Modifier.align(Alignment.Center),
                                color = AppTheme.colors.error,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W500
                            )
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun BlockDialogPreview() {
    // Sample values and empty lambdas are enough here, because the dialog only renders them.
    BlockDialog(
        userId = "test_user_id",
        userName = "测试用户",
        onConfirm = {},
        onDismiss = {}
    )
}

/** The preview's dialog callbacks, which do nothing. */
object UserBlockDialogs {
    /**
     * Returns Unit as Any and has no side effect.
     */
    @JvmStatic fun previewEmptyDismiss(): Any = Unit

    @JvmStatic fun previewEmptyAction(): Any = Unit

    /** BlockDialogPreview's restart: composes it again. */
    @JvmStatic @Composable fun previewUpdate(changed: Int): Any {
        // Composes the full preview, so it renders whatever BlockDialogPreview shows.
        BlockDialogPreview()
        return Unit
    }
}
