/*
 * Draws one row of a music list: a rounded cover image, a one-line title, a one-line detail text,
 * a selection icon and a thin divider, placed with ConstraintLayout. The row reads the shared
 * trial player's state from MusicListViewModel and compares the player's param with its own param
 * to decide whether to show a loading spinner over the cover or an animated icon beside the title.
 * Selection only changes the background, shows the status icon and gates both indicators. Taps go
 * to the caller's onClick through debounceClick.
 */
@file:JvmName("MusicItemViewKt")

package zendario.music

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import coil3.compose.AsyncImage

import com.callelor.moment.common.bean.audio.MusicInfo
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds

import app.compose.widget.LoadingIcon
import indication.rememberOverlayIndication
import app.music.MusicListViewModel
import app.ui.debounceClick
import app.ui.debugTestTag
import colorutil.tint
import app.music.MusicParam
import app.music.MusicState as PlayerState
import riveicon.MusicRiveIcon
import theme.AppTheme

@Composable
fun MusicItemView(
    musicInfo: MusicInfo,
    isSelected: Boolean,
    param: MusicParam?,
    onClick: () -> Unit
) {
    // Collecting the player's state flow here makes the row recompose whenever the trial player
    // changes, so every visible row re-checks whether it is the one being played.
    val trialState by MusicListViewModel.musicTrialPlayer.musicState.collectAsState()
    // Both flags need a non-null param that equals the player's param, so a row built with a null
    // param never shows loading or playing. Because Loading and Ready are separate state types, at
    // most one of the two flags is true at a time.
    val isLoading = param != null && trialState.param == param && trialState is PlayerState.Loading
    val isPlaying = param != null && trialState.param == param && trialState is PlayerState.Ready
    val modifier= Modifier
        .fillMaxWidth()
        .wrapContentHeight()

    // The background switches to the selected colour when isSelected is true and uses the normal
    // background otherwise.
    ConstraintLayout(
        modifier = modifier
            .background(if (isSelected) AppTheme.colors.selectedBackground else AppTheme.colors.background)
            .debugTestTag("publish_music_item_cell")
            .debounceClick(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberOverlayIndication(),
                onClick = { onClick() }
            )
    ) {
        val (cover, rightTopRef, leftView, statusIcon, divider) = createRefs()
        // Title row and detail line are stacked as one packed vertical chain
        createVerticalChain(rightTopRef, leftView, chainStyle = ChainStyle.Packed)

        // The cover is a 48dp square pinned to the top-start corner and clipped to 8dp corners.
        // Its divider-coloured background shows wherever the image has not drawn.
        Box(modifier = Modifier.constrainAs(cover) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }.size(48.dp).clip(RoundedCornerShape(8.dp)).background(AppTheme.colors.divider),
            contentAlignment = Alignment.Center
        ) {
            // Crop scales the image to fill the whole square and trims the overflow, so covers of
            // any aspect ratio keep the 48dp shape.
            AsyncImage(
                model = musicInfo.coverUrl.toDownloadUrl(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // The spinner is drawn over the cover only for the selected row whose param the player
            // is currently loading.
            if (isSelected && param != null && isLoading) {
                LoadingIcon(
                    tint = AppTheme.colors.onImage, size = 20.dp
                )
            }
        }

        // The 24dp box stays in the layout even when nothing is drawn in it, so the title and
        // detail widths are the same for selected and unselected rows.
        Box(modifier = Modifier.constrainAs(statusIcon) {
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }.size(24.dp)) {
            if (isSelected) {
                Image(
                    painter = painterResource(HomeDrawableIds.home_icon_music_selected),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    colorFilter = tint(AppTheme.colors.textPrimary)
                )
            }
        }

        // The title row spans from 4dp past the cover to the status icon. fillToConstraints gives
        // it exactly that width.
        Row(modifier = Modifier.constrainAs(rightTopRef) {
            start.linkTo(cover.end, margin = 4.dp)
            end.linkTo(statusIcon.start)
            top.linkTo(parent.top)
            bottom.linkTo(leftView.top)
            width = Dimension.fillToConstraints
        }.padding(bottom = 4.dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // A weight with fill = false lets the title shrink and end in an ellipsis instead of
            // pushing the play icon out, while a short title still leaves the icon directly after
            // the text.
            Text(
                text = musicInfo.title,
                color = AppTheme.colors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                modifier = Modifier.weight(1f, fill = false),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The animated icon appears only while this selected item is playing.
            if (isSelected && param != null && isPlaying) {
                MusicRiveIcon()
            }
        }

        // The detail line is placed below the title row with a 4dp margin, which adds to the row's
        // own 4dp bottom padding. It is limited to one line with an ellipsis.
        Text(
            text = musicInfo.detailText(),
            color = AppTheme.colors.textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            modifier = Modifier.constrainAs(leftView) {
                start.linkTo(cover.end, margin = 4.dp)
                end.linkTo(statusIcon.start)
                top.linkTo(rightTopRef.bottom, margin = 4.dp)
                width = Dimension.fillToConstraints
            },
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The 0.5dp divider starts at the cover's end edge rather than the parent's start, so the
        // line runs under the text only and is aligned to the row's bottom.
        Box(modifier = Modifier.constrainAs(divider) {
            start.linkTo(cover.end)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
        }.height(0.5.dp).background(AppTheme.colors.divider))
    }

}

/**
 * Calls the callback and returns its Unit result typed as Any.
 */
internal fun invokeClickCallback(onClick: () -> Unit): Any = onClick()
