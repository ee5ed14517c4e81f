/*
 * Draws one cell of a role grid as a Box that stacks a rounded card, an optional clear button and
 * an optional loading overlay, in that order, so later children draw on top. Inside the card, the
 * role's type picks the content. An add cell shows the tinted add-role icon with a caption. A role
 * cell shows its downloaded picture with the name over a bottom mask, or the same icon with the
 * name when it has no picture path. The clear button hands the role to onClear, and while
 * isLoading is true the overlay is shown and the clear button is hidden.
 */
package app.quatevik

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.AsyncImage
import app.ui.debugTestTag
import app.ui.debounceClick
import widget.MaskView
import image.getDownloadImageUrl
import theme.AppTheme
import com.callelor.moment.home.R
import com.callelor.moment.home.page.zendario.data.RoleItem
import zendario.state.ItemType

/**
 * The card and the overlay both use fillMaxSize, so the cell takes whatever size the caller's
 * modifier and the parent's constraints give it.
 */
@Composable
public fun RoleItemView(
    modifier: Modifier = Modifier,
    role: RoleItem,
    selected: Boolean = false,
    isLoading: Boolean = false,
    onClear: (RoleItem) -> Unit = {},
) {

    // The test tag comes from the role type, so add cells and role cells carry different tags.
    Box(
        modifier = modifier.debugTestTag(
            if (role.type == ItemType.TYPE_ADD) {
                "story_add_character_cell_container"
            } else {
                "story_character_cell"
            }
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // This one shape is used for the card's clip and background, the picture's clip and the
        // loading overlay, so every layer gets the same 16 dp corners.
        val roundedShape = RoundedCornerShape(16.dp)
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .clip(roundedShape)
                .background(AppTheme.colors.cardBackground, roundedShape)
        ) {
            // The add branch and the placeholder branch use only imageRef and textRef; maskRef is
            // placed only when a picture is drawn.
            val (imageRef, maskRef, textRef) = createRefs()
            // This when has no else branch, so an ItemType value other than TYPE_ADD or TYPE_ROLE,
            // if one exists, leaves the card empty.
            when (role.type) {
                ItemType.TYPE_ADD -> {
                    Image(
                        painter = painterResource(
                            R.drawable.icon_ai_creator_add_role
                        ),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(AppTheme.colors.iconTint),
                        modifier = Modifier.size(28.dp).constrainAs(imageRef) {
                            // The 28 dp icon is centred in the card, while the caption below is
                            // pinned to the card's bottom edge, so they can overlap in a short
                            // cell.
                            centerTo(parent)
                        }
                    )
                    Text(
                        modifier = Modifier.fillMaxWidth().constrainAs(textRef) {
                            centerHorizontallyTo(parent)
                            bottom.linkTo(parent.bottom)
                        },
                        text = stringResource(R.string.home_ai_add_role),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                ItemType.TYPE_ROLE -> {
                    val image = role.image
                    // A picture is drawn only when the path has a non-whitespace character. The
                    // clear-button check below uses isNullOrEmpty instead, so a path of only
                    // spaces shows this placeholder and still gets a clear button.
                    if (image != null && !image.path.isNullOrBlank()) {
                        // The picture fills the card, is cropped to keep its aspect ratio and is
                        // clipped again to the rounded shape.
                        AsyncImage(
                            modifier = Modifier.fillMaxSize().constrainAs(imageRef) {
                                centerTo(parent)
                            }.clip(roundedShape),
                            model = image.getDownloadImageUrl(),
                            contentDescription = role.name,
                            contentScale = ContentScale.Crop
                        )
                        // The mask is a 24 dp full-width strip pinned to the card's bottom, and
                        // the role name is drawn as its content, over the picture.
                        MaskView(
                            modifier = Modifier.height(24.dp).fillMaxWidth().constrainAs(maskRef) {
                                bottom.linkTo(parent.bottom)
                            },
                            true,
                            startColor = AppTheme.colors.maskColor,
                            endColor = AppTheme.colors.maskColor,
                        ) {
                            with(RoleItemNameLambda(role)) { invoke() }
                        }
                    } else {
                        // No picture yet: show the placeholder icon with the role name
                        Image(
                            painter = painterResource(R.drawable.icon_ai_creator_add_role),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(AppTheme.colors.iconTint),
                            modifier = Modifier.size(28.dp).constrainAs(imageRef) {
                                centerTo(parent)
                            }
                        )
                        Text(
                            text = role.name,
                            modifier = Modifier.padding(horizontal = 4.dp).fillMaxWidth().constrainAs(textRef) {
                                centerHorizontallyTo(parent)
                                bottom.linkTo(parent.bottom)
                            },
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500,
                            color = AppTheme.colors.textPrimary,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
        // Clear button for a role with a picture, hidden while loading
        if (role.type == ItemType.TYPE_ROLE && !role.image?.path.isNullOrEmpty() && !isLoading) {
            if (!role.image?.path.isNullOrEmpty()) {
                // The button sits 6 dp in from the top-right corner, and a debounced tap passes
                // this role to onClear.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 6.dp, end = 6.dp)
                        .debugTestTag("story_character_cell_clear_button")
                        .debounceClick(enabled = true) { onClear(role) }
                ) {
                    Image(
                        painter = painterResource(R.drawable.icon_ai_creator_delete),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp).align(Alignment.TopEnd)
                    )
                }
            }
        }
        // The overlay is declared last in the Box, so it draws over both the card and the clear
        // button, clipped to the same rounded shape.
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxSize().clip(roundedShape).background(AppTheme.colors.loadingBackground),
                contentAlignment = Alignment.Center
            ) {
                // A 24 dp spinner with a 2 dp stroke is centred over the cell while loading.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = AppTheme.colors.loadingIndicator,
                    strokeWidth = 2.dp
                )
            }
        }
    }
}
