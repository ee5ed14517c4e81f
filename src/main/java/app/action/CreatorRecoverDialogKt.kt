/*
 * Shows a full-screen dialog that asks whether to continue editing, with a cover image, a question
 * and two buttons. The composable gets a CreatorRecoverViewModel from the current
 * ViewModelStoreOwner and gives it its navigation callbacks once. It then hands the view model the
 * ZendaRioViewModel and the theme colors. After that it draws the dialog from three flows the view
 * model exposes: cover image, cover source and a generating flag. Button taps go straight to view
 * model methods, and while the flag is true a saving overlay is composed over the dialog.
 */
@file:JvmName("CreatorRecoverDialogKt")

package app.action

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import coil3.compose.AsyncImage

import com.callelor.moment.home.HomeStringIds

import app.zendario.ZendaRioViewModel
import app.compose.widget.DialogButton
import app.compose.widget.ButtonConfig as DialogButtonConfig
import app.compose.widget.FullScreenDialog
import app.compose.widget.LoadingIcon
import app.navigation.backstack.BackStackManager
import app.story.model.StoryType
import app.ui.debounceClick
import app.ui.debugTestTag
import image.DownloadModelProvider
import shadow.commonShadow
import theme.AppTheme

/**
 * AI创建恢复对话框
 *
 * 显示此对话框询问是否继续编辑。
 */
@Composable
fun CreatorRecoverDialog(
    zendaRioViewModel: ZendaRioViewModel,
    backStackManager: BackStackManager,
) {
    // viewModel returns the instance already held in the owner's store, so recompositions reuse
    // one CreatorRecoverViewModel. checkNotNull throws IllegalStateException with the given
    // message when no owner is provided.
    val recoverViewModel: CreatorRecoverViewModel = viewModel(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        },
        extras = if (LocalViewModelStoreOwner.current is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
            (LocalViewModelStoreOwner.current as androidx.lifecycle.HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
        } else {
            // Owners that do not implement HasDefaultViewModelProviderFactory get
            // CreationExtras.Empty, so no creation extras reach the view model in that case.
            androidx.lifecycle.viewmodel.CreationExtras.Empty
        }
    )

    // 设置导航依赖
    LaunchedEffect(Unit) {
        // Keyed on Unit, so these callbacks are assigned once each time the dialog enters
        // composition.
        val navigationKeysSetup = NavigationKeysSetup(recoverViewModel, backStackManager)
        // The deep link context is passed through unchanged to NavigationKeysSetup.moveToTop,
        // together with the same backStackManager the setup object was built with.
        recoverViewModel.navigateToZendaRio = { navDeepLinkContext ->
            navigationKeysSetup.moveToTop(backStackManager, navDeepLinkContext)
        }
        // Forwards the given key to backStackManager.removeFromBackStack.
        recoverViewModel.removeNavKeyFromBackStack = { navKey ->
            backStackManager.removeFromBackStack(navKey)
        }
    }

    // 设置 AI Creator ViewModel 并绑定进度 Flow
    val themeColors = AppTheme.colors
    // Keyed on zendaRioViewModel, so the effect reruns only when a different instance is passed.
    // The colors were read during composition and captured above, so a theme change by itself does
    // not rerun update with new colors.
    LaunchedEffect(zendaRioViewModel) {
        // The reference is assigned before UpdateCreatorViewModel is built and update() runs, so
        // the view model already holds it when update starts.
        recoverViewModel.zendaRioViewModel = zendaRioViewModel
        val realColors = themeColors
        UpdateCreatorViewModel(recoverViewModel, zendaRioViewModel, realColors).update()
    }

    // collectAsState without an initial value only exists for StateFlow. These three reads
    // therefore start from the flows' current values, and each emission recomposes the dialog.
    val coverImage by recoverViewModel.coverImageFlow.collectAsState()
    val pageType by recoverViewModel.coverSourceFlow.collectAsState()
    val isGenerating by recoverViewModel.isGeneratingFlow.collectAsState()

    // The dialog box and the saving overlay are both children of this content lambda.
    FullScreenDialog(heightRatio = 0.45f) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .debounceClick {},
            contentAlignment = Alignment.Center
        ) {
            // Dialog内容
            Column(
                modifier = Modifier
                    .width(280.dp)
                    .commonShadow()
                    .clip(RoundedCornerShape(36.dp))
                    .background(color = AppTheme.colors.surface),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 封面图片区域
                AsyncImage(
                    model = DownloadModelProvider.getDownloadImageUrl(coverImage),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(280.dp)
                        .background(color = AppTheme.colors.surfaceVariant),
                    contentScale = ContentScale.Crop
                )

                val question = stringResource(HomeStringIds.home_recover_continue_edit_question)
                Text(
                    text = question,
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .padding(top = 12.dp, bottom = 24.dp),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600
                )

                // Only the button label depends on the cover source. For example, when pageType
                // equals StoryType.ADD_STORY_TYPE the label reads as the abandon string, yet the
                // tap still calls handleSaveDraftClicked, the same as for every other type.
                val abandonTxt = if (pageType == StoryType.ADD_STORY_TYPE) {
                    stringResource(HomeStringIds.home_dialog_abandon)
                } else {
                    stringResource(HomeStringIds.home_ai_save_draft)
                }
                val continueEditTxt = stringResource(HomeStringIds.home_continue_edit)
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Secondary-style button: textPrimary text on surfaceVariant, with a
                    // textSecondary border and divider as the pressed color.
                    val saveDraftButtonConfig = DialogButtonConfig(
                        text = abandonTxt,
                        textColor = AppTheme.colors.textPrimary,
                        fontSize = 15.sp,
                        backgroundColor = AppTheme.colors.surfaceVariant,
                        borderColor = AppTheme.colors.textSecondary,
                        pressedColor = AppTheme.colors.divider,
                        fontWeight = FontWeight.W500,
                        onClick = { recoverViewModel.handleSaveDraftClicked() }
                    )
                    // Both buttons take weight 1f, so they split the row equally. With the 280dp
                    // column, 16dp padding on each side and the 12dp gap, each gets (280 − 32 −
                    // 12) / 2 = 118dp. fillMaxHeight makes each one fill the row's 48dp.
                    DialogButton(
                        modifier = Modifier
                            .debugTestTag("dialog_secondary_button")
                            .fillMaxHeight()
                            .weight(1f),
                        config = saveDraftButtonConfig,
                        shape = RoundedCornerShape(26.dp)
                    )

                    // The colors are inverted compared with the secondary button: the background
                    // uses textPrimary and the text uses primaryButton. The tap calls
                    // handContinueEdit, spelled as the view model declares it.
                    val continueEditButtonConfig = DialogButtonConfig(
                        text = continueEditTxt,
                        textColor = AppTheme.colors.primaryButton,
                        fontSize = 15.sp,
                        backgroundColor = AppTheme.colors.textPrimary,
                        borderColor = AppTheme.colors.textDisabled,
                        pressedColor = AppTheme.colors.textHint,
                        fontWeight = FontWeight.W500,
                        onClick = { recoverViewModel.handContinueEdit() }
                    )
                    // The test tags dialog_confirm_button and dialog_secondary_button tell the two
                    // buttons apart in UI tests.
                    DialogButton(
                        modifier = Modifier
                            .debugTestTag("dialog_confirm_button")
                            .fillMaxHeight()
                            .weight(1f),
                        config = continueEditButtonConfig,
                        shape = RoundedCornerShape(26.dp)
                    )
                }
            }
        }

        // 保存中的加载覆盖层
        if (isGenerating) {
            // Composed after the dialog box and only while isGenerating is true, so it appears and
            // disappears as isGeneratingFlow emits. It covers the whole area with the scrim color
            // and has an empty click handler.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.scrim)
                    .debounceClick {},
                contentAlignment = Alignment.Center
            ) {
                // Centered pill made of the spinner and the saving text, drawn on
                // loadingBackground with 16dp corners.
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .background(AppTheme.colors.loadingBackground, RoundedCornerShape(16.dp))
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The spinner and the label share the accent color, and the label sits 8dp to
                    // the right of the spinner.
                    LoadingIcon(color = AppTheme.colors.accent)
                    Text(
                        text = stringResource(HomeStringIds.home_loading_saving),
                        modifier = Modifier.padding(start = 8.dp),
                        color = AppTheme.colors.accent,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500
                    )
                }
            }
        }
    }
}

/**
 * Returns whatever handleSaveDraftClicked returns, typed as Any. It triggers the same call as the
 * secondary button, whichever label that button shows.
 */
fun handleSaveDraftClicked(recoverViewModel: CreatorRecoverViewModel): Any = recoverViewModel.handleSaveDraftClicked()

/**
 * Forwards to handContinueEdit, the same method the confirm button calls, and returns its result
 * typed as Any.
 */
fun handleContinueEdit(recoverViewModel: CreatorRecoverViewModel): Any = recoverViewModel.handContinueEdit()

/** A tap on the dialog's box: nothing. */
fun onDismissClick(): Any = Unit

/** A tap on the saving scrim: nothing. */
fun onBackgroundClick(): Any = Unit
