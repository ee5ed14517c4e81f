package app.picker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.widget.ButtonConfig
import widget.DialogButton
import androidx.compose.ui.window.Dialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import com.callelor.moment.R
import com.callelor.moment.common.upload.getAvatarRes
import theme.AppTheme
import androidx.lifecycle.viewmodel.compose.viewModel
import chat.ui.FriendsSideEffectTask
import kotlinx.coroutines.CoroutineScope
import recommend.RecommendFriendsViewModel

/**
 * The welcome dialog after login: [title], [subtitle] and the recommended users' avatars
 * ([friends], at most five shown). [users] go into RecommendFriendsViewModel; the button follows them
 * (POST users/recommend/follow), hands their ids on to [onFollow] and closes; a tap outside or back
 * closes through [onDismiss]. [onShow] runs once when it appears.
 */
@Composable
fun RecommendFriendsDialog(
    width: Dp,
    friends: List<String?>,
    onFollow: (List<String>) -> Unit,
    onDismiss: () -> Unit,
    onShow: () -> Unit = {},
    title: String,
    subtitle: String,
    buttonText: String = stringResource(R.string.home_recommend_friends_button),
    modifier: Modifier = Modifier,
    users: List<RecommendUser> = emptyList(),
) {
    LaunchedEffect(Unit) { onShow() }
    val viewModel: RecommendFriendsViewModel = viewModel()
    LaunchedEffect(users, block = FriendsSideEffectTask(viewModel, title, subtitle, users, null, 6) as suspend CoroutineScope.() -> Unit)
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = modifier
                .width(300.dp)
                .background(AppTheme.colors.surface, RoundedCornerShape(24.dp))
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(text = title, modifier = Modifier.fillMaxWidth(), color = AppTheme.colors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.W600, textAlign = TextAlign.Center)
            Text(text = subtitle, modifier = Modifier.fillMaxWidth(), color = AppTheme.colors.textSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy((-8).dp, Alignment.CenterHorizontally)) {
                friends.take(5).forEach { url ->
                    AsyncImage(model = getAvatarRes(url), contentDescription = null, contentScale = ContentScale.Crop,
                        modifier = Modifier.size(width / 10).clip(CircleShape))
                }
            }
            DialogButton(Modifier.fillMaxWidth().height(48.dp), ButtonConfig.defaultConfirm().copy(text = buttonText, onClick = {
                viewModel.followAll()
                onFollow(viewModel.uiState.value.users.map { it.userId })
                onDismiss()
            }))
        }
    }
}
