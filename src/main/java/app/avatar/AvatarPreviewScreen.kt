package app.avatar

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics2.rememberPageTracker
import app.bridge.AlbumPickerInitParam
import app.bridge.AvatarCropInitParam
import app.compose.widget.TitleBar
import app.compose.widget.LiquidIconStyle
import app.profile.OwnershipType
import app.ui.debounceClick
import app.ui.debugTestTag
import coil3.compose.AsyncImage
import com.callelor.moment.common.upload.getAvatarRes
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.draft.DraftTaskInvoker
import icons.AppIcons
import navigation.AvatarPreviewKey
import java.net.URLDecoder

/**
 * The avatar of a profile, full width on black. On the own profile (previewType TYPY_MINE) a
 * button below opens the album; the picked image goes to the cropper, which saves it as the new
 * avatar.
 */
@Composable
fun AvatarPreviewScreen(
    key: AvatarPreviewKey,
    navigateToAlbumPicker: (AlbumPickerInitParam) -> Unit = {},
    navigateToAvatarCrop: (AvatarCropInitParam) -> Unit = {},
) {
    rememberPageTracker("avatar_preview", key.source)
    val avatarUrl = remember(key) { URLDecoder.decode(key.avatarUrl, "UTF-8") }
    val isMine = key.previewType == OwnershipType.TYPY_MINE.name
    val activity = LocalActivity.current as? ComponentActivity
    Box(modifier = Modifier.fillMaxSize().background(Color.Black).statusBarsPadding()) {
        AsyncImage(
            model = getAvatarRes(avatarUrl),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).align(Alignment.Center).debugTestTag("avatar_preview_image"),
        )
        TitleBar(navIcon = AppIcons.back, navIconStyle = LiquidIconStyle.WhiteLiquid, onNavClick = remember(activity) { DraftTaskInvoker(activity, 22) as () -> Unit })
        if (isMine) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(horizontal = 32.dp, vertical = 32.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(Color.White, RoundedCornerShape(24.dp))
                    .debugTestTag("avatar_preview_change_button")
                    .debounceClick {
                        navigateToAlbumPicker(
                            AlbumPickerInitParam(
                                source = key.source,
                                imageSelectedAction = { images: List<ImageData> ->
                                    images.firstOrNull()?.let { navigateToAvatarCrop(AvatarCropInitParam(key.source, it)) }
                                    false
                                },
                            )
                        )
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(text = stringResource(HomeStringIds.home_profile_change_avatar), color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.W500)
            }
        }
    }
}
