/*
 * Builds a Compose screen for editing the set of reference images: a header with a close button
 * and title, a three-column grid, and a bottom bar with a hint and a confirm button. The caller
 * owns the image list, and the screen only reports intent through onRemoveImage, onAddImages,
 * onRegenerate and onBack, so it shows whatever list it is recomposed with. The confirm button
 * compares the id sets of the current and initial lists to pick both its label and its action.
 * fillReferenceGrid lays out one removable cell per image plus an add cell, which refuses more
 * images once count is reached.
 */
@file:JvmName("ReferenceEditScreenKt")

package customstyle.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridScope
import app.zendario.ContentLambda
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics2.rememberPageTracker
import androidx.activity.compose.BackHandler
import app.ui.debounceClick
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import theme.AppTheme
import com.callelor.moment.common.R.drawable as DrawableIds
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleItem
import app.audiocache.clipRounded
import app.audiocache.UiHelpers.spacerHeight
import coil3.compose.AsyncImage
import image.getDownloadModel

/** 参考图编辑页。有改动时确认重新生成，否则直接返回。 */
@Composable
fun ReferenceEditScreen(
    referenceImages: List<CustomStyleItem>,
    initialImages: List<CustomStyleItem>,
    count: Int,
    onRemoveImage: (String) -> Unit,
    onAddImages: () -> Unit,
    onRegenerate: () -> Unit,
    onBack: () -> Unit,
) {
    // Registers this page with the tracker under a page name and a group name, once per
    // composition of the screen.
    rememberPageTracker("custom_style_edit_ref", "custom_style")
    // System back goes to the same onBack as the close button, so both exits behave alike.
    BackHandler { onBack() }

    val context = LocalContext.current
    // Compares ids as sets, so order and repeats are ignored: initial [a, b] against current [b,
    // a] is unchanged, while current [a] or [a, b, c] counts as changed.
    val hasChanged = referenceImages.map { it.id }.toSet() != initialImages.map { it.id }.toSet()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,   // 顶部对齐，title 在顶部
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A fixed 44dp header bar: the close button is pinned to the start and the title is
        // centred across the full width, independent of the button.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // 返回按钮
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp),
            ) {
                // The shadow comes before the clip so the shadow is not cut off by the circle, and
                // the background and tap area then fill the clipped 36dp circle.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .shadow(
                            elevation = 8.dp,
                            shape = CircleShape,
                            ambientColor = AppTheme.colors.primaryTint.copy(alpha = 0.08f),
                        )
                        .clip(CircleShape)
                        .background(AppTheme.colors.accent)
                        .debounceClick { onBack() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(DrawableIds.common_icon_close),
                        contentDescription = "返回",
                        modifier = Modifier.size(20.dp),
                        tint = AppTheme.colors.onSurface,
                    )
                }
            }
            // 标题
            Text(
                text = stringResource(HomeStringIds.home_ai_edit_ref_image),
                modifier = Modifier.align(Alignment.Center),
                color = AppTheme.colors.onSurface,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
            )
        }
        // A 16dp gap between the header and the first grid row.
        Spacer(modifier = Modifier.height(16.dp))

        // weight(1f) gives the grid all height left after the header and bottom bar, so the grid
        // scrolls and the bottom bar stays on screen.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalArrangement = Arrangement.spacedBy(1.dp),
        ) {
            // The grid content comes from ContentLambda, built from the same list, limit and
            // callbacks that the screen receives, and applied to this grid scope.
            ContentLambda(referenceImages, count, onRemoveImage, onAddImages).invoke(this)
        }

        // 底部提示 - 支持 padding
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .windowInsetsPadding(WindowInsets.navigationBars),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // count is passed as the format argument of the hint text.
            Text(
                text = stringResource(HomeStringIds.home_style_multi_ref_hint, count),
                color = AppTheme.colors.onSurfaceVariant,
                fontSize = 13.sp,
            )
            // Background comes before the 32dp horizontal padding, so the padding sits inside the
            // filled pill.
            Box(
                modifier = Modifier
                    .height(48.dp)
                    .clipRounded(999)
                    .background(AppTheme.colors.onSurface)
                    .debounceClick {
                        // If nothing changed, the button only leaves the screen and asks for no
                        // regeneration.
                        if (hasChanged) {
                            onRegenerate()
                        } else {
                            onBack()
                        }
                    }
                    .padding(horizontal = 32.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The label follows the same hasChanged check as the click, so the label always
                // matches what the tap will do.
                Text(
                    text = stringResource(
                        if (hasChanged) HomeStringIds.home_ai_regenerate_confirm_text
                        else HomeStringIds.home_ai_done
                    ),
                    color = AppTheme.colors.accent,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                )
            }
        }
    }
}

/** 参考图 Grid Item - 带删除按钮 */
@Composable
private fun ReferenceImageGridItem(
    item: CustomStyleItem,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // A square cell whose width comes from the grid column and whose height matches it.
    Box(
        modifier = Modifier
            .aspectRatio(1f),
        contentAlignment = Alignment.TopStart,
    ) {
        // Crop fills the square without distortion and trims whatever overflows.
        AsyncImage(
            model = item.url.getDownloadModel(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // 删除按钮
        Box(
            modifier = Modifier
                .padding(top = 8.dp, end = 8.dp)
                .align(Alignment.TopEnd)
                .background(AppTheme.colors.scrim, CircleShape)
                .padding(4.5f.dp)
                .debounceClick { onClick() },
            contentAlignment = Alignment.TopStart,
        ) {
            // The badge is inset 8dp from the top-end corner, and its 16dp icon plus 4.5dp padding
            // on each side gives a 25dp circle. Only this badge removes the image, not a tap on
            // the image itself.
            Icon(
                painter = painterResource(HomeDrawableIds.icon_story_delete_black),
                contentDescription = "删除",
                modifier = Modifier.size(16.dp),
                tint = AppTheme.colors.iconTint,
            )
        }
    }
}

/** The reference grid's content: one cell per picked image (a tap removes it) and the add cell. */
fun fillReferenceGrid(
    referenceImages: List<CustomStyleItem>,
    count: Int,
    onRemoveImage: (String) -> Unit,
    onAddImages: () -> Unit,
    scope: LazyGridScope,
): Any {
    // Adds the image cells and then one trailing add cell to the given grid scope, so the add cell
    // always comes last.
    with(scope) {
        // 现有图片
        items(referenceImages.size,
            key = { index -> referenceImages[index].id }
        ) { index ->
            val item = referenceImages[index]
            // Cells are keyed by image id, so ids in the list must be unique, because a lazy grid
            // does not accept the same key twice.
            ReferenceImageGridItem(
                item = item,
                selected = referenceImages.size > 1,
                onClick = { onRemoveImage(item.id) },
            )
        }
        // 新增格子
        val isAtMax = referenceImages.size >= count
        // isAtMax is worked out while this content is built, so it follows the list size at that
        // time. With count 3 and three images it is true, and with count 0 it is always true. The
        // fixed key "add" must not match any image id.
        item(key = "add") {
            Box(
                modifier = Modifier
                    .aspectRatio(1f)
                    .background(AppTheme.colors.surfaceVariant)
                    .debounceClick {
                        // At the limit a tap only shows a toast with the limit text and
                        // onAddImages is never called.
                        if (isAtMax) {
                            ToastUtils.shortToast(
                                LocaleStrings.getString(HomeStringIds.home_style_ref_limit),
                            )
                        } else {
                            onAddImages()
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // At the limit the icon and label switch to the primary colour, so the full
                    // state can be seen before any tap.
                    Icon(
                        painter = painterResource(HomeDrawableIds.icon_ai_creator_add_role),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = if (isAtMax) AppTheme.colors.primary else AppTheme.colors.onSurface,
                    )
                    // An 8dp gap between the add icon and its label.
                    spacerHeight(8, Modifier)
                    Text(
                        text = stringResource(HomeStringIds.home_ai_add_ref_image),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        color = if (isAtMax) AppTheme.colors.primary else AppTheme.colors.onSurfaceVariant,
                    )
                }
            }
        }
    }
    // The declared return type is Any, and the grid content is added to the scope as a side
    // effect, so Unit is returned.
    return Unit
}

/**
 * Gives the same id-based key that fillReferenceGrid uses for image cells.
 */
fun itemKey(item: CustomStyleItem): Any = item.id
