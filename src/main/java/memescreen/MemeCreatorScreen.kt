package memescreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.album.widget.CreatorAlbumSelectMoreItem
import app.bridge.AlbumPickerInitParam
import app.creator.param.MemeCreatorInitParam
import app.creator.param.ZendaRioInitParam
import app.ui.debounceClick
import app.ui.debugTestTag
import coil3.compose.AsyncImage
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeStringIds
import nt.MemeCreatorViewModel
import mrjb.LaunchedEffectBlock
import kotlinx.coroutines.CoroutineScope
import theme.AppTheme

/**
 * Making a meme from a template: the template's cover and title, its prompt to edit, up to nine
 * photos picked in the album ([onPickImages]), then [onCreate] with the creator's start param.
 */
@Composable
fun MemeCreatorScreen(
    initParam: MemeCreatorInitParam,
    onPickImages: (AlbumPickerInitParam) -> Unit,
    onCreate: (ZendaRioInitParam) -> Unit,
) {
    val viewModel: MemeCreatorViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsState()
    LaunchedEffect(initParam.instanceId) {
        val first = viewModel.initParam == null
        // Only the first param is applied (LaunchedEffectBlock kind 24); that first one also
        // fetches the template's details.
        (LaunchedEffectBlock(viewModel, initParam, null, 24) as suspend CoroutineScope.() -> Unit)(this)
        if (first) viewModel.fetchTemplateDetail()
    }

    Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background).statusBarsPadding()) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item(key = "meme_creator_head", span = { GridItemSpan(maxLineSpan) }) {
                Column {
                    AsyncImage(
                        model = (uiState.template?.coverImage ?: uiState.template?.images?.firstOrNull()).toDownloadUrl(),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxWidth().aspectRatio(4f / 3f).clip(RoundedCornerShape(16.dp)).background(AppTheme.colors.placeholder),
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(text = uiState.template?.title.orEmpty(), color = AppTheme.colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.W600)
                    Spacer(Modifier.height(8.dp))
                    BasicTextField(
                        value = uiState.prompt,
                        onValueChange = viewModel::onPromptChange,
                        textStyle = TextStyle(color = AppTheme.colors.textPrimary, fontSize = 15.sp),
                        cursorBrush = SolidColor(AppTheme.colors.primary),
                        modifier = Modifier
                            .fillMaxWidth()
                            .debugTestTag("meme_creator_prompt")
                            .background(AppTheme.colors.inputBackground, RoundedCornerShape(12.dp))
                            .padding(12.dp),
                    )
                    Spacer(Modifier.height(12.dp))
                }
            }
            items(count = uiState.images.size, key = { "meme_creator_image_$it" }) { index ->
                AsyncImage(
                    model = uiState.images[index].path,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .debounceClick { viewModel.removeImage(index) },
                )
            }
            if (uiState.images.size < uiState.maxCount) {
                item(key = "meme_creator_add") {
                    CreatorAlbumSelectMoreItem(
                        Modifier.clip(RoundedCornerShape(8.dp)).debugTestTag("meme_creator_add_photo").debounceClick {
                            onPickImages(
                                AlbumPickerInitParam(
                                    source = "meme_creator",
                                    useMultiSelectMode = true,
                                    imageSelectedAction = { images -> viewModel.addImages(images); true },
                                    maxSelectCount = uiState.maxCount - uiState.images.size,
                                ),
                            )
                        },
                    )
                }
            }
            item(key = "meme_creator_bottom", span = { GridItemSpan(maxLineSpan) }) { Spacer(Modifier.height(96.dp)) }
        }
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(16.dp)
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(AppTheme.colors.primary)
                .debugTestTag("meme_creator_submit")
                .debounceClick { viewModel.buildZendaRioParam()?.let(onCreate) },
            contentAlignment = Alignment.Center,
        ) {
            Text(text = stringResource(HomeStringIds.home_ai_next_step), color = AppTheme.colors.onPrimary, fontSize = 17.sp, fontWeight = FontWeight.W600)
        }
    }
}
