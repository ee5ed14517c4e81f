/*
 * Renders two private question-card composables, one for image questions and one for choice
 * questions. The image composable shows either an upload prompt card or a media box. Tapping the
 * media box flips a per-URL preview flag, and that flag picks between a fitted image and a
 * width-filling image scaled by a remembered factor. The choice composable lists the response
 * options and hands each toggled selection back to the caller as a new index set, coloring
 * selected options by correctness. Small helpers read and write the MutableState holders, so the
 * composables never touch .value directly.
 */
package zendario.velronix

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.data.QuestionItem
import app.audiocache.clipRounded
import app.ui.debounceClick
import shadow.commonShadow
import theme.AppTheme

/**
 * Reads the scale during composition, so any write to the holder recomposes the image branch that
 * depends on it.
 */
private fun scaleOf(imageScale: MutableState<Float>): Float = imageScale.value

/**
 * A write here makes the next composition recompute both the clamped scale and the out-of-range
 * check from the new raw value.
 */
private fun setScale(imageScale: MutableState<Float>, value: Float) {
    imageScale.value = value
}

/**
 * Takes the preview flag that ImageQuestionContent creates; the parameter keeps the name
 * isDragging.
 */
private fun isPreviewing(isDragging: MutableState<Boolean>): Boolean = isDragging.value

/**
 * Writing the flag recomposes ImageQuestionContent, which moves it between the fitted view and the
 * scaled view.
 */
private fun setPreviewing(isDragging: MutableState<Boolean>, value: Boolean) {
    isDragging.value = value
}

/**
 * Chooses between a media box, used when an image is to be shown and its URL is non-empty, and a
 * tappable upload card for every other case.
 */
@Composable
private fun ImageQuestionContent(
    question: QuestionItem.ImageQuestion,
    description: String = "",
    imageUrl: String?,
    showImage: Boolean,
    onClick: () -> Unit,
    onPreviewClick: () -> Unit,
    /** 为 true 时卡片不可点击 */
    disabled: Boolean = false
) {
    // 图片缩放比例
    val imageScale = remember(imageUrl) { mutableStateOf(0.75f) }
    // Both holders are keyed by imageUrl, so a new URL resets the preview flag to false and the
    // scale to 0.75.
    val isPreviewing = remember(imageUrl) { mutableStateOf(false) }
    // True only while not previewing, so a freshly loaded image starts in the fitted view.
    val showFit = showImage && !imageUrl.isNullOrEmpty() && !isPreviewing(isPreviewing)
    // 比例限制在 9:16 到 16:9 之间
    val clampedScale = scaleOf(imageScale).coerceIn(0.5625f, 1.7777778f)
    // Checks the raw value, not the clamped one. With the starting 0.75 this is false because 0.75
    // lies inside the range, so clampedScale is also 0.75.
    val isScaleOutOfRange = scaleOf(imageScale) !in 0.5625f..1.7777778f

    // showFit already covers the not-previewing case, so this reduces to showImage plus a
    // non-empty URL. Null, empty URL or showImage false all fall through to the upload card.
    if (showImage && !imageUrl.isNullOrEmpty() && (isPreviewing(isPreviewing) || showFit)) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The media box is sized to the full incoming constraints, so the image area matches
            // whatever space the parent gives this content.
            val containerWidth = maxWidth
            val containerHeight = maxHeight

            val mediaBackgroundShape = RoundedCornerShape(12.dp)

            // A tap flips the preview flag first and then calls onPreviewClick. The disabled
            // parameter is not read anywhere in this branch.
            Box(
                modifier = Modifier
                    .size(width = containerWidth, height = containerHeight)
                    .clip(mediaBackgroundShape)
                    .background(AppTheme.colors().mediaBackground)
                    .debounceClick { setPreviewing(isPreviewing, !isPreviewing(isPreviewing)); onPreviewClick() }
            ) {
                // Trace: not previewing gives the fitted image. While previewing, a raw scale of
                // 2.0 is out of range and also gives the fitted image, whereas the default 0.75
                // takes the scaled branch below.
                if (showFit || isScaleOutOfRange) {
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = "Question image",
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.fillMaxSize()
                    )
                } else {
                    // graphicsLayer scaling is applied at draw time around the layer center, so
                    // the width-filling, top-aligned image grows or shrinks visually without
                    // changing the space it measures.
                    Image(
                        painter = rememberAsyncImagePainter(
                            model = imageUrl,
                            contentScale = ContentScale.FillWidth,
                        ),
                        contentDescription = "Question image",
                        contentScale = ContentScale.FillWidth,
                        alignment = Alignment.TopCenter,
                        modifier = Modifier
                            .fillMaxWidth()
                            .graphicsLayer {
                                scaleX = clampedScale
                                scaleY = clampedScale
                            }
                    )
                }
            }
        }
    } else {
        // The larger 24dp radius is shared by the shadow and the clip, so the shadow outline
        // follows the clipped card edge.
        val cardRadius = 24.dp

        // The click handler sits after the clip and background and before the padding, so the
        // whole rounded card, padded edge included, responds to taps unless disabled.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .commonShadow(cardRadius)
                .clipRounded(cardRadius)
                .background(AppTheme.colors().cardBackground)
                .then(if (!disabled) Modifier.debounceClick(onClick = onClick) else Modifier)
                .padding(horizontal = 20.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) lets the question text take all the height left over after the upload
            // row.
            QuestionTextContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                questionText = run {
                    // Optional questions get the localized optional suffix appended; required
                    // questions show their text alone.
                    if (question.isRequired()) question.getQuestionText() else question.getQuestionText() + stringResource(HomeStringIds.home_qa_optional_suffix)
                },
               description = description
            )

            // This row has no click handler of its own, so taps on it reach the card's handler and
            // follow the same disabled rule.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(60.dp))
                    .padding(horizontal = 14.dp, vertical = 9.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(HomeDrawableIds.icon_photo_add_filled),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppTheme.colors().highlight
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = stringResource(HomeStringIds.home_qa_click_upload_image),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    color = AppTheme.colors().highlight
                )
            }
        }
    }
}

/**
 * Stateless option list: selection lives with the caller, which passes selectedOptionIndices in
 * and receives every toggled set through onOptionSelected.
 */
@Composable
private fun ChoiceQuestionContent(
    question: QuestionItem.ChoiceQuestion,
    selectedOptionIndices: Set<Int>,
    onOptionSelected: (Set<Int>) -> Unit,
    onQuestionTypeChange: (String) -> Unit,
    /** 为 true 时隐藏转换题型按钮 */
    disabled: Boolean = false
) {

    val rememberOnOptionSelected = remember(onOptionSelected) {
        onOptionSelected
    }
    val rememberOnQuestionTypeChange = remember(onQuestionTypeChange) {
        onQuestionTypeChange
    }

    // The question text is the only weighted child, so its 0.5 weight still gives it all the
    // leftover height after the list and the button are measured.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 题目文本
        QuestionTextContent(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.5f),
            questionText = if (question.isRequired()) question.getQuestionText() else question.getQuestionText() + stringResource(
                HomeStringIds.home_qa_optional_suffix
            ),
            questionType = question.getType()
        )

        // 选项列表
        if (question.getResponse().isEmpty())
            // Shown in place of the list when the question has no response options, so nothing can
            // be selected.
            Box(
                modifier = Modifier
                    .wrapContentSize()
            ) {
                Text(
                    text = stringResource(HomeStringIds.home_qa_question_option_empty),
                    fontSize = 12.sp,
                    color = AppTheme.colors().secondaryText,
                    textAlign = TextAlign.Center
                )
            }
        else
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Indices are positions in getResponse(), so the caller's selected set must use
                // the same ordering of options.
                question.getResponse().forEachIndexed { index, option ->
                    val isSelected = selectedOptionIndices.contains(index)
                    val isSelectable = onOptionSelected != null

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                if (isSelected) {
                                    // 选中时：根据 isCorrect 使用不同颜色
                                    if (option.getCorrect()) {
                                        // 正确选项：淡蓝色背景 (#EEF3FF)
                                        Color(0xFFEEF3FF)
                                    } else {
                                        // 错误选项：淡红色背景 (#FFE6E9)
                                        Color(0xFFFFE6E9)
                                    }
                                } else {
                                    // 未选中时：AppTheme.colors().highlight
                                    AppTheme.colors().highlight
                                }
                            )
                            .padding(horizontal = 12.dp, vertical = 10.dp)
                            .then(
                                if (isSelectable) {
                                    // Toggles this index in an immutable copy. Example: with {0,
                                    // 2} selected, tapping option 2 yields {0}, and tapping option
                                    // 1 yields {0, 1, 2}.
                                    Modifier.noRippleClickable {
                                        val newSelection =
                                            if (selectedOptionIndices.contains(index)) {
                                                selectedOptionIndices - index
                                            } else {
                                                selectedOptionIndices + index
                                            }
                                        // Nothing changes on screen until the caller passes the
                                        // new set back as selectedOptionIndices.
                                        onOptionSelected.invoke(newSelection)
                                    }
                                } else {
                                    Modifier
                                }
                            ),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Text color follows the same three cases as the background: selected and
                        // correct, selected and incorrect, and unselected. Long option text is cut
                        // to three lines with an ellipsis.
                        Text(
                            text = option.getText(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W500,
                            color = when {
                                isSelected && option.getCorrect() -> Color(0xFF2081EC)
                                isSelected && !option.getCorrect() -> Color(0xFFFF395A)
                                else -> AppTheme.colors().secondaryText
                            },
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }

        if (!disabled) {
            // Always requests conversion to QuestionType.JUDGMENT. The click handler comes after
            // the padding, so only the area inside the padding reacts to taps, while the pill
            // background covers the padded area.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(60.dp))
                    .background(color = AppTheme.colors().highlight)
                    .padding(vertical = 5.dp, horizontal = 10.dp)
                    .debounceClick(
                        onClick = { onQuestionTypeChange(QuestionType.JUDGMENT) }
                    ),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(HomeDrawableIds.icon_switch),
                    contentDescription = null,
                    modifier = Modifier.size(17.dp),
                    tint = AppTheme.colors().onHighlight
                )
                Text(
                    text = stringResource(HomeStringIds.home_qa_convert_to_judgment),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W700,
                    color = AppTheme.colors().onHighlight
                )
            }
        }
    }
}
