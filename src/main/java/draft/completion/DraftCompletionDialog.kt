package draft.completion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.deeplink.DeepLinkRouter
import app.ui.debounceClick
import app.ui.debugTestTag
import coil3.compose.AsyncImage
import com.callelor.moment.common.R as CommonR
import com.callelor.moment.common.bean.user.DraftCompletionPopUp
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeStringIds
import androidx.lifecycle.viewmodel.compose.viewModel
import app.capture.MultiActionSuspendLambda
import draftpopup.DraftCompletionViewModel
import kotlinx.coroutines.CoroutineScope
import theme.AppTheme

/**
 * The pop-up for a finished draft: its cover, its title and a button that opens the draft's route.
 * A blurred (locked) result offers to unlock instead of to look.
 */
@Composable
fun DraftCompletionDialog(
    popUp: DraftCompletionPopUp,
    onShow: () -> Unit,
    onDismiss: () -> Unit
) {
    val viewModel: DraftCompletionViewModel = viewModel()
    // Once per pop-up: reports the show and marks the pop-up read, so the server stops returning it.
    LaunchedEffect(popUp.projectId) {
        (MultiActionSuspendLambda(viewModel, popUp, onShow, onDismiss, null, 9) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    val locked = popUp.isBlurImage == true || popUp.isBlurProject == true
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .debugTestTag("draft_completion_dialog")
                .width(280.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(AppTheme.colors.surface)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AsyncImage(
                model = popUp.coverImage?.url?.toDownloadUrl(),
                contentDescription = popUp.projectId,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(9f / 16f)
                    .clip(RoundedCornerShape(8.dp))
                    .then(if (popUp.isBlurImage == true) Modifier.blur(20.dp) else Modifier),
                contentScale = ContentScale.Crop
            )
            Text(
                text = popUp.title ?: stringResource(HomeStringIds.home_draft_completion_default_msg),
                color = AppTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
            Text(
                text = stringResource(if (locked) HomeStringIds.home_draft_go_unlock else HomeStringIds.home_draft_go_check),
                modifier = Modifier
                    .debugTestTag("draft_completion_go")
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(AppTheme.colors.primary)
                    .debounceClick {
                        onDismiss()
                        popUp.route?.let { DeepLinkRouter.inAppPushJump(it) }
                    }
                    .padding(vertical = 10.dp),
                color = AppTheme.colors.textOnPrimary,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(CommonR.string.common_close),
                modifier = Modifier.debounceClick { onDismiss() },
                color = AppTheme.colors.textSecondary,
                fontSize = 14.sp
            )
        }
    }
}
