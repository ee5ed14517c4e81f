/*
 * Shows a modal bottom sheet where the user picks one of two genders, then confirms with a done
 * button or leaves through a skip action. The choice lives in one remembered state value: tapping
 * a card sets it, and the done button stays inert until it is non-null. Every tap first reports a
 * panel event string through onPanelClick; skip and done then call onSkip or onGenderSelected. The
 * sheet ignores back presses, dismiss requests and vertical drags, so only those two callbacks end
 * it, and only if the caller then removes it from composition.
 */
package zendario.dialog

import zendario.state.Gender
import app.ui.debounceClick
import androidx.activity.compose.BackHandler
import com.callelor.moment.home.HomeDrawableIds as HomeDrawableRes
import com.callelor.moment.home.HomeStringIds as HomeStringRes
import theme.AppTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The gender cards clip, fill and outline with this shape, so the selection border follows the
 * same rounded corners as the card.
 */
private val CardRadius = RoundedCornerShape(28.dp)
/**
 * The done button and SheetButton both clip to this pill shape before filling, so the background
 * colour stays inside the rounded corners.
 */
private val ButtonRadius = RoundedCornerShape(28.dp)

/**
 * Bottom sheet for choosing a gender in the AI creator flow.
 * Uses ModalBottomSheet from Material3; the sheet cannot be hidden by the user.
 *
 * @param onGenderSelected Callback with the chosen gender when the user taps done
 * @param onSkip Callback when user skips gender selection
 * @param onPanelClick Callback for each panel action ("skip", "girl", "boy", "complete") with the selected gender
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GenderSelectionBottomSheet(
    onGenderSelected: (Gender) -> Unit,
    onSkip: () -> Unit,
    onPanelClick: (String, Gender?) -> Unit
) {
    // Selected gender state
    var selectedGender by remember { mutableStateOf<Gender?>(null) }

    // With skipPartiallyExpanded set, the sheet opens straight to its expanded state.
    // confirmValueChange is asked before each state change, and a false result vetoes that change.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = chat.ui.DispatchFunction(13) as (SheetValue) -> Boolean
    )

    // Swallow the back press so it does not close the sheet
    BackHandler(enabled = true) {
    }

    // The empty onDismissRequest means a scrim tap does nothing. With dragHandle null there is
    // also no handle to grab, so the content below is the only way out.
    ModalBottomSheet(
        onDismissRequest = {},
        sheetState = sheetState,
        sheetMaxWidth = Dp.Unspecified,
        shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp),
        containerColor = AppTheme.colors.backgroundPrimary,
        scrimColor = AppTheme.colors.textSecondary,
        dragHandle = null
    ) {
        // Padding for the navigation bar comes before the 12dp bottom padding, so the button sits
        // above the system bar with a fixed gap below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .pointerInput(Unit) {
                    // Each vertical drag change is consumed inside the content. Drag handling on
                    // the enclosing sheet sees these events after its children, finds them already
                    // consumed and does not move the sheet.
                    detectVerticalDragGestures { change, _ -> change.consume() }
                }
                .navigationBarsPadding()
                .padding(bottom = 12.dp),
        ) {
            // Header - centered title with a "Skip" action on the right
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 18.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Balance spacer for right "Skip"
                Spacer(Modifier.width(48.dp))

                // weight(1f) takes all the width left between the 48dp spacer and the 48dp skip
                // label. Because both sides are the same width, the title stays centred on the
                // row.
                Text(
                    text = stringResource(HomeStringRes.home_ai_set_gender),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )

                // The skip label is exactly as wide as the left spacer; changing one width without
                // the other shifts the title off centre.
                Text(
                    text = stringResource(HomeStringRes.home_ai_skip),
                    modifier = Modifier
                        .width(48.dp)
                        .debounceClick {
                            // The panel event is sent before onSkip, with no gender attached even
                            // when a card is already selected.
                            onPanelClick("skip", null)
                            onSkip()
                        },
                    color = AppTheme.colors.textSecondary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.End
                )
            }

            // Gender selection buttons - horizontal layout
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 27.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Girl button
                GenderCard(
                    modifier = Modifier.weight(1f),
                    gender = Gender.FEMALE,
                    label = stringResource(HomeStringRes.home_ai_gender_female),
                    isSelected = selectedGender == Gender.FEMALE,
                    onClick = {
                        selectedGender = Gender.FEMALE
                        onPanelClick("girl", null)
                    }
                )

                // Boy button
                GenderCard(
                    modifier = Modifier.weight(1f),
                    gender = Gender.MALE,
                    label = stringResource(HomeStringRes.home_ai_gender_male),
                    isSelected = selectedGender == Gender.MALE,
                    onClick = {
                        selectedGender = Gender.MALE
                        onPanelClick("boy", null)
                    }
                )
            }

            // Spacing above the done button
            Spacer(modifier = Modifier.height(36.dp))

            // Done button
            val isDoneEnabled = selectedGender != null
            // The done button's colour, text colour and clickability all come from isDoneEnabled,
            // so they change together whenever selectedGender changes.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .height(56.dp)
                    .clip(ButtonRadius)
                    .background(
                        if (isDoneEnabled) AppTheme.colors.textPrimary else AppTheme.colors.backgroundDisabled
                    )
                    .then(
                        Modifier.then(
                            if (isDoneEnabled) {
                                // The click modifier exists only while a gender is selected. When
                                // it is missing, taps on the grey button do nothing and show no
                                // ripple.
                                Modifier.clickable {
                                    // Only the complete event carries a gender; the card events
                                    // girl and boy always send null.
                                    onPanelClick("complete", selectedGender)
                                    // let calls onGenderSelected only with a non-null value. It
                                    // runs after the panel event, so listeners see complete before
                                    // the result.
                                    selectedGender?.let(onGenderSelected)
                                }
                            } else Modifier
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(HomeStringRes.home_ai_done),
                    color = if (isDoneEnabled) AppTheme.colors.backgroundPrimary else AppTheme.colors.textDisabled,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * Gender selection card with image and label below.
 */
@Composable
private fun GenderCard(
    modifier: Modifier = Modifier,
    gender: Gender,
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // This when has no else branch, so it covers every Gender value only while MALE and FEMALE are
    // the only cases.
    val genderIconRes = when (gender) {
        Gender.MALE -> HomeDrawableRes.home_icon_male
        Gender.FEMALE -> HomeDrawableRes.home_icon_female
    }

    // One shape is passed to clip, background and border so all three share the same outline.
    val shape = CardRadius
    // The border is drawn only when selected and comes after the background, so it paints over the
    // card's edge. Tapping an already-selected card sets the same value again and does not
    // deselect it.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .clip(shape)
            .background(AppTheme.colors.backgroundSecondary, shape)
            .then(
                if (isSelected) {
                    // At 3dp the border sits inside the card's own bounds, so selecting a card
                    // does not change its size or shift its neighbour.
                    Modifier.border(3.dp, AppTheme.colors.textPrimary, shape)
                } else {
                    // An empty Modifier leaves the chain unchanged, so an unselected card is just
                    // the filled rounded square.
                    Modifier
                }
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null, // No ripple
                onClick = onClick
            )
    ) {
        // Icon positioned horizontally centered, above the middle
        Image(
            painter = painterResource(id = genderIconRes),
            contentDescription = label,
            modifier = Modifier
                .size(50.dp)
                .align(BiasAlignment(0f, -0.27272728f))
        )

        // Label at bottom
        Text(
            text = label,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp),
            color = AppTheme.colors.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * The preview supplies empty content to AppTheme, so none of the sheet's parts are placed in it.
 */
@Preview(showBackground = true)
@Composable
private fun GenderSelectionBottomSheetPreview() {
    AppTheme { }
}

/**
 * Returns Unit typed as Any and reads no input.
 */
internal fun noOpDismiss(): Any = Unit

/**
 * Also returns Unit typed as Any, with no side effect.
 */
internal fun noOpAction(): Any = Unit

/** The gender sheet cannot be swiped closed: it refuses the hidden value. */
fun isSheetNotHidden(value: SheetValue): Boolean = value != SheetValue.Hidden

/** A sheet button: [text] in [textColor] on a [background] pill [height] dp tall; a tap calls [onClick]. */
@Composable
private fun SheetButton(
    modifier: Modifier,
    height: Int,
    background: androidx.compose.ui.graphics.Color,
    text: String,
    textColor: androidx.compose.ui.graphics.Color,
    onClick: () -> Unit,
) {
    // height is a plain Int turned into dp here, so a value of 56 gives the same height as the
    // done button above.
    Box(
        modifier = modifier
            .height(height.dp)
            .clip(ButtonRadius)
            .background(background)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The label uses the same 17sp medium style as the done button's text.
        Text(text = text, color = textColor, fontSize = 17.sp, fontWeight = FontWeight.Medium)
    }
}

/** SheetButton's restart: composes it again with the same arguments (colours as packed values). */
fun renderGenderSheet(
    modifier: Modifier, height: Int, background: Long, text: String, textColor: Long, onClick: () -> Unit,
    changed: Int, composer: androidx.compose.runtime.Composer, force: Int,
): Any {
    // The two Long colours go through toULong and into Color's packed-value constructor, so their
    // bits are used as is and not read as ARGB integers.
    val content: @Composable () -> Unit = {
        SheetButton(modifier, height, androidx.compose.ui.graphics.Color(background.toULong()), text, androidx.compose.ui.graphics.Color(textColor.toULong()), onClick)
    }
    // The composable lambda is cast to a function taking a Composer and an Int, then called
    // directly with the given composer.
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    // Unit is returned as Any whatever the composition produced.
    return Unit
}
