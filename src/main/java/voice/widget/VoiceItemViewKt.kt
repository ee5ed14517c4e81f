/*
 * Renders one row of a voice list and owns the menu, delete and rename overlays that open from it.
 * VoiceItemView keeps three local flags. A long press or a tap on the more icon of a cloned voice
 * raises the menu flag, and the menu's rename or delete actions clear it and raise the matching
 * dialog flag. On every layout the row records its own top and bottom y positions in the root, so
 * the menu overlay can be placed against it. Each menu action also reports a click event through
 * trackVoiceManageClick.
 */
package voice.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.callelor.moment.common.bean.dubbing.VoiceItem
import com.callelor.moment.home.R

import java.util.Calendar

import app.analytics2.AppLogEventBuilder
import colorutil.tint
import util.bytes.ByteCache as DateFormatUtils
import indication.rememberOverlayIndication
import app.ui.debounceClick
import app.ui.debounceCombinedClickable
import app.ui.debugTestTag
import riveicon.MusicRiveIcon
import app.music.MusicParam
import app.music.MusicState as PlayState
import app.locale.LocaleStrings.getString
import theme.AppTheme
import ui.toast.shortToast
import app.voice.CustomVoiceMenuOverlay
import app.voice.DeleteVoiceOverlay
import app.voice.ModifyVoiceNameOverlay

/**
 * isSelected drives the check icon and the highlighted background. isCloned decides between the
 * more icon, the date line and the long-press menu, or the label row. onClick fires only on a
 * plain tap, and a non-cloned item gets no long-press handler because onLongClick is null.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
fun VoiceItemView(
    creatorBaseParam: Map<String, String>,
    voiceItem: VoiceItem,
    playState: PlayState,
    isSelected: Boolean,
    isInUse: Boolean = false, // 是否被具体视频作品选用
    selectedMusic: MusicParam?,
    source: String? = "", // 来源标识，传给删除浮层
    onClick: () -> Unit
) {
    /**
     * 是否显示操作菜单：已克隆的音色长按时弹出
     */
    val showBottomSheet = remember { mutableStateOf(false) }

    // These dialog flags are raised only by the menu's actions and cleared only by the dismiss
    // callback handed to each overlay.
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showRenameDialog = remember { mutableStateOf(false) }

    // 记录本项在根布局中的上下边界坐标，用于定位菜单浮层
    val leftOffset = remember { mutableIntStateOf(0) }
    // Holds the row's top and bottom y in root pixels, not left and right x. Both stay 0 until the
    // first layout pass.
    val rightOffset = remember { mutableIntStateOf(0) }

    // 判断该音色是否在播放中
    val isCurrentPlaying =
        selectedMusic != null && playState.music == selectedMusic && playState is PlayState.Playing

    // The handler is remembered per creatorBaseParam and voiceItem, so the voiceId it reports
    // always matches the row currently shown.
    val microphoneClick = remember(creatorBaseParam, voiceItem) {
        {
            // The guard makes a repeated long press or icon tap while the menu is open do nothing,
            // so no second event is reported.
            if (!showBottomSheet.value) {
                showBottomSheet.value = true
                trackVoiceManageClick(creatorBaseParam, "voice_menu", voiceItem.voiceId)
            }
        }
    }
    // Places the icon column at the start edge, the name row to its right, the description under
    // the name and a divider along the bottom.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .debugTestTag("publish_voice_cell")
            .onGloballyPositioned { coordinates ->
                val position = coordinates.positionInRoot()
                // A row laid out at y = 300 px with a height of 72 px stores 300 and 372. This
                // runs again whenever the row moves, for example while scrolling.
                leftOffset.intValue = position.y.toInt()
                rightOffset.intValue =
                    position.y.toInt() + coordinates.size.height
            }
            .background(if (isSelected || showBottomSheet.value) AppTheme.colors.selectedBackground else AppTheme.colors.background)
            .debounceCombinedClickable(
                interactionSource = remember {
                    MutableInteractionSource()
                },
                indication = rememberOverlayIndication(),
                onLongClick = if (voiceItem.isCloned == true) microphoneClick else null
            ) {
                // A plain tap only forwards to the caller and changes no local state.
                onClick()
            }
    ) {
        val (
            nameRef,
            describeRef,
            iconRef,
            lineRef
        ) = createRefs()
        Row(
            modifier = Modifier
                .constrainAs(iconRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // The icon column is centred vertically. Its width is the 24 dp check slot
                    // plus 24 dp end padding, plus the more icon when the voice is cloned, and the
                    // name row starts right after it.
                    start.linkTo(parent.start, margin = 0.dp)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .padding(end = 24.dp)
                    .size(24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The 24 dp box is present even when unselected, so the name keeps the same start
                // position whether or not the check image is drawn.
                if (isSelected) {
                    Image(
                        painter = painterResource(R.drawable.home_icon_music_selected),
                        contentDescription = null,
                        colorFilter = tint(AppTheme.colors.textPrimary),
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
            // Tapping this icon runs the same microphoneClick handler as a long press, with the
            // same guard and tracking.
            if (voiceItem.isCloned == true) Box(
                modifier = Modifier
                    .debounceClick(onClick = microphoneClick)
                    .fillMaxHeight()
                    .wrapContentWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                Image(
                    painter = painterResource(
                        R.drawable.icon_story_more
                    ),
                    contentDescription = null,
                    colorFilter = tint(AppTheme.colors.textSecondary),
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(24.dp)
                        .fillMaxSize()
                )
            }
        }
        Row(
            modifier = Modifier
                .constrainAs(nameRef) {
                    top.linkTo(parent.top, margin = 10.5f.dp)
                    start.linkTo(iconRef.end, margin = 0.dp)
                    end.linkTo(parent.end, margin = 10.dp)
                    // fillToConstraints gives the name row the width between the icon column and
                    // the end margin. The text's weight with fill = false lets it shrink and
                    // ellipsize, leaving room for the playing icon.
                    width = Dimension.fillToConstraints
                },
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                modifier = Modifier.weight(1f, fill = false),
                text = voiceItem.name ?: "",
                color = AppTheme.colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // 显示正在播放的动效
            if (isSelected && selectedMusic != null && isCurrentPlaying) {
                // The animation shows only while this item is selected and the player is in the
                // Playing state with exactly the selected music.
                MusicRiveIcon()
            }
        }

        // Cloned voices show a single-line privacy caption, with a creation date when one is
        // known, instead of labels.
        if (voiceItem.isCloned == true) Text(
            modifier = Modifier
                .constrainAs(describeRef) {
                    top.linkTo(nameRef.bottom, margin = 2.dp)
                    bottom.linkTo(parent.bottom, margin = 10.5f.dp)
                    start.linkTo(nameRef.start, margin = 0.dp)
                    end.linkTo(parent.end, margin = 10.dp)
                },
            text = remember(voiceItem.createdAt) {
                // createdAt is treated as seconds and multiplied by 1000 to get milliseconds. A
                // voice from the current calendar year is formatted as "MM-dd", such as "03-15";
                // an older one as "yyyy-MM-dd". A null createdAt, or a null result from the date
                // string, falls back to the plain caption.
                voiceItem.createdAt?.let {
                    val timestamp = it.toLong() * 1000
                    // Both years come from Calendar instances in the default time zone and locale.
                    val isSameYear = Calendar.getInstance().get(Calendar.YEAR) == Calendar.getInstance().apply { timeInMillis = timestamp }.get(Calendar.YEAR)
                    val pattern = if (isSameYear) "MM-dd" else "yyyy-MM-dd"
                    val date = DateFormatUtils.getDateFormat(pattern).format(timestamp)
                    getString(R.string.home_voice_private_with_date, date)
                        ?: getString(R.string.home_voice_private)
                } ?: getString(R.string.home_voice_private)
            },
            color = AppTheme.colors.textSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.W400,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        ) else FlowRow(
            modifier = Modifier
                .constrainAs(describeRef) {
                    // Non-cloned voices show their labels in a FlowRow capped at one line, so
                    // labels that do not fit are not shown rather than wrapping. The row is at
                    // least 20 dp tall.
                    top.linkTo(nameRef.bottom, margin = 0.dp)
                    bottom.linkTo(parent.bottom, margin = 10.dp)
                    start.linkTo(nameRef.start, margin = 0.dp)
                    end.linkTo(parent.end, margin = 10.dp)
                    width = Dimension.fillToConstraints
                }
                .heightIn(20.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            maxLines = 1
        ) {//标签展示
            voiceItem.ActionLabels()
        }

        Box(
            modifier = Modifier
                .constrainAs(lineRef) {
                    // The hairline divider is inset 10 dp from the start and runs to the end edge.
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start, margin = 10.dp)
                    end.linkTo(parent.end, margin = 0.dp)
                    width = Dimension.fillToConstraints
                }
                .height(0.5f.dp)
                .background(AppTheme.colors.divider))
    }

    if (showBottomSheet.value) {
        // The menu gets the row's top and bottom y plus three callbacks: dismiss, rename and
        // delete.
        CustomVoiceMenuOverlay(
            leftOffset.intValue,
            rightOffset.intValue,
            remember { { showBottomSheet.value = false } },
            remember(
                creatorBaseParam,
                voiceItem
            ) {
                {
                    // The menu is closed before the rename dialog is raised, so the two overlays
                    // never show together.
                    showBottomSheet.value = false
                    showRenameDialog.value = true
                    trackVoiceManageClick(creatorBaseParam, "edit_voice_name", voiceItem.voiceId)
                }
            },
            remember(
                creatorBaseParam,
                voiceItem,
                isSelected,
                isInUse
            ) {
                {
                    // The click is reported even when deletion is then refused. A selected voice
                    // is refused first; otherwise a voice in use by a video is refused; only a
                    // voice that is neither opens the delete dialog. On refusal the menu stays
                    // open. isSelected and isInUse are remember keys, so the lambda sees their
                    // current values.
                    trackVoiceManageClick(creatorBaseParam, "delete_voice", voiceItem.voiceId)
                    if (isSelected) {
                        shortToast(getString(R.string.home_voice_deselect_first))
                    } else if (isInUse) {
                        shortToast(getString(R.string.home_voice_in_use_deselect))
                    } else {
                        showBottomSheet.value = false
                        showDeleteDialog.value = true
                    }
                }
            }
        )
    }
    // Null ids and names are passed as empty strings, and a null source becomes empty through
    // orEmpty.
    if (showDeleteDialog.value) DeleteVoiceOverlay(
        creatorBaseParam,
        voiceId = voiceItem.voiceId ?: "",
        voiceItem.id ?: "",
        source.orEmpty(),
        voiceItem.name ?: "",
        remember { { showDeleteDialog.value = false } })

    // 显示修改音色名称的弹窗
    if (showRenameDialog.value) ModifyVoiceNameOverlay(
        creatorBaseParam,
        voiceId = voiceItem.voiceId ?: "",
        voiceItem.id ?: "",
        voiceItem.name ?: "",
        remember { { showRenameDialog.value = false } }
    )
}

/**
 * Previews a selected, non-cloned voice with stopped playback, so it shows the check icon and
 * labels but no playing animation or menu.
 */
@Preview(showBackground = true)
@Composable
private fun VoiceItemViewPreview() {
    VoiceItemView(
        creatorBaseParam = emptyMap(),
        voiceItem = VoiceItem(id = "1", name = "元气少年音", gender = "男性", ageGroup = "少年", showTags = listOf("阳光率真"), isCloned = false),
        playState = PlayState.Stopped(music = MusicParam.empty),
        isSelected = true,
        selectedMusic = null,
        onClick = {}
    )
}


private fun trackVoiceManageClick(creatorBaseParam: Map<String, String>, clickName: String, voiceId: String?) {
    // Builds a "voice_selection_panel_click" event with the click name, then every
    // creatorBaseParam entry, then the fixed tab name "my" and the voice id. The voice id is empty
    // when null.
    val eventBuilder: AppLogEventBuilder = AppLogEventBuilder.EventBuilderFactory.create("voice_selection_panel_click")
    eventBuilder.putString("click_name", clickName)
    eventBuilder.putAll(creatorBaseParam)
    eventBuilder.putString("tab_name", "my")
    eventBuilder.putString("voice_id", voiceId ?: "")

    // The event is sent through reportAsync, which returns to the caller without waiting for the
    // report.
    eventBuilder.reportAsync()
}
