/*
 * Draws one selectable row for a dubbing character: a round avatar, the character name, a voice
 * label and, when the row is selected, a pill button for changing the voice. The row reads the
 * shared voice player state from DubbingViewModel and compares its current parameter with this
 * row's musicParam. That decides whether this row shows a loading spinner over the avatar or a
 * music icon next to the name. Taps on the row go to onItemClicked, and taps on the pill go to
 * onSwitchVoiceClicked.
 */
package app.functions

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil3.compose.AsyncImage
import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import app.music.MusicParam
import app.music.MusicState as ActionClickCallback
import app.collectors.DubbingViewModel
import app.compose.widget.LoadingIcon
import app.ui.debounceClick
import app.ui.debugTestTag
import colorutil.tint
import indication.rememberOverlayIndication
import riveicon.MusicRiveIcon
import theme.AppTheme

@Composable
fun DubbingCharacterItemView(
    character: DubbingCharacter,
    selected: Boolean,
    showDivider: Boolean,
    musicParam: MusicParam?,
    onItemClicked: () -> Unit,
    onSwitchVoiceClicked: () -> Unit,
) {
    // Every row collects the same player flow, so a change in playback state recomposes all
    // visible rows and each one decides for itself whether it is the active one.
    val playerState by DubbingViewModel.voicePlayer.musicState.collectAsState()
    // The null check matters because the equality alone would also be true when both sides are
    // null, which would mark rows without a parameter as current.
    val isCurrentSelected = musicParam != null && playerState.currentParam() == musicParam
    // Loading and playing are only reported for the row whose parameter is current, so at most one
    // kind of indicator follows the player across rows.
    val isLoading = isCurrentSelected && playerState is ActionClickCallback.Loading
    val isPlaying = isCurrentSelected && playerState is ActionClickCallback.Playing
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .debugTestTag("publish_voice_cell")
            .then(
                if (selected) {
                    Modifier.background(AppTheme.colors.backgroundSelected)
                } else {
                    Modifier
                }
            )
            .debounceClick(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberOverlayIndication(),
                onClick = { onItemClicked() },
            )
    ) {
        val (
            ivAvatar, rowName,
            tvVoice, clVoice, vDivider,
        ) = createRefs()
        // Name line and voice line are stacked as one packed vertical chain
        createVerticalChain(rowName, tvVoice, chainStyle = ChainStyle.Packed)

        // Linking both top and bottom to the parent centres the 48dp avatar vertically, whatever
        // the height of the text.
        Box(
            modifier = Modifier
                .constrainAs(ivAvatar) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .size(48.dp)
                .clip(CircleShape)
                .background(AppTheme.colors.fillSecondary),
            contentAlignment = Alignment.Center,
        ) {
            val avatar = character.avatar
            // A non-blank avatar is loaded from its download URL. Otherwise a 24dp placeholder
            // icon is drawn, and a null isNarrator counts as not a narrator.
            if (avatar.isNullOrBlank().not()) {
                AsyncImage(
                    model = avatar.toDownloadUrl(),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    alignment = BiasAlignment(0f, -0.76f),
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                Image(
                    painter = painterResource(
                        if (character.isNarrator == true) {
                            HomeDrawableIds.home_icon_dubbing_empty
                        } else {
                            HomeDrawableIds.home_icon_dubbing_character
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    colorFilter = tint(AppTheme.colors.textPrimary)
                )
            }
            // The spinner is drawn on top of the avatar inside the same Box. isLoading already
            // implies a non-null musicParam, so the extra check only repeats that condition.
            if (selected && musicParam != null && isLoading) {
                LoadingIcon(
                    color = AppTheme.colors.accent,
                    size = 20.dp,
                )
            }
        }

        // The minimum width of 94dp applies even when the Box is empty. This keeps the text
        // columns, which end at this Box's start, at the same width in selected and unselected
        // rows.
        Box(
            modifier = Modifier
                .constrainAs(clVoice) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                .widthIn(min = 94.dp),
        ) {
            if (selected) {
                // This Row has its own debounceClick, so a tap on the pill calls
                // onSwitchVoiceClicked and the row-level onItemClicked handles taps elsewhere.
                Row(
                    modifier = Modifier
                        .debounceClick(onClick = { onSwitchVoiceClicked() })
                        .heightIn(min = 32.dp)
                        .background(AppTheme.colors.textPrimary, CircleShape)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(HomeDrawableIds.home_icon_dubbing_switch),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colors.textInverse)
                    )
                    Text(
                        text = stringResource(HomeStringIds.home_dubbing_modify_voice),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W500,
                        color = AppTheme.colors.textInverse
                    )
                }
            }
        }

        Row(
            modifier = Modifier
                .constrainAs(rowName) {
                    start.linkTo(ivAvatar.end)
                    end.linkTo(clVoice.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(tvVoice.top)
                    width = Dimension.fillToConstraints
                }
                .padding(bottom = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = character.name ?: "",
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
                color = AppTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.weight(1f, fill = false)
            )
            // The animated icon appears only in the selected row that is currently playing.
            if (selected && musicParam != null && isPlaying) {
                MusicRiveIcon()
            }
        }
        Text(
            text = character.voice?.let { voice ->
                voice.name?.let { voiceName ->
                    if (voice.isCloned == true) {
                        voiceName
                    } else {
                        stringResource(HomeStringIds.home_dubbing_voice_suffix, voiceName)
                    }
                }
            } ?: "",
            modifier = Modifier
                .constrainAs(tvVoice) {
                    start.linkTo(ivAvatar.end)
                    end.linkTo(clVoice.start)
                    top.linkTo(rowName.bottom)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                },
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            color = AppTheme.colors.textSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The divider starts at the avatar's end rather than at the row's start, leaving the
        // avatar column clear. When showDivider is false nothing is placed, and the vDivider
        // reference stays unused.
        if (showDivider) {
            Box(
                modifier = Modifier
                    .constrainAs(vDivider) {
                        start.linkTo(ivAvatar.end)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    }
                    .height(0.5f.dp)
                    .background(AppTheme.colors.fillSecondary)
            )
        }
    }
}
