@file:JvmName("ReportDialogKt")

package app.feed.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.callelor.moment.home.R
import com.callelor.moment.home.page.home.feed.dialog.ReportItem
import app.feed.dialog.ContentKind as ReportEntryType
import app.feed.dialog.ContentKind as ReportMode

import kotlinx.coroutines.launch

import app.compose.widget.BottomButton
import app.compose.widget.FullScreenDialog
import app.compose.widget.LoadingIcon
import app.compose.widget.SafeBasicTextField
import app.compose.widget.TitleBar

import design.AppDimens
import icons.AppIcons
import androidx.compose.ui.res.painterResource
import logging.AppLogger
import app.ui.debounceClick
import app.ui.debugTestTag
import setting.SettingRadioItem
import theme.AppTheme

/**
 * Entry point of the dialog. Which of storyId, userId, commentId and isAuthorInput are set decides
 * the report kind. currentPage is the only page value that is required. The three callbacks are
 * not called here; they are passed to the view model in load, except that onDismiss is also wired
 * to the system dismiss and the title bar's close icon.
 */
@Composable
fun ReportDialog(
    storyId: String? = null,
    userId: String? = null,
    commentId: String? = null,
    storyAuthorId: String? = null,
    isAuthorInput: Boolean = false,
    commentAuthorId: String? = null,
    previousPage: String? = null,
    currentPage: String,
    pageSource: String? = null,
    onReportSuccess: ((ReportItem, String) -> Unit)? = null,
    onReportFinished: (() -> Unit)? = null,
    onDismiss: () -> Unit
) {
    // The view model comes from the nearest ViewModelStoreOwner, so its state outlives
    // recomposition. The DisposableEffect below is what clears it when the dialog leaves
    // composition.
    val viewModel: ReportViewModel = viewModel()
    // Each new uiState value recomposes the whole dialog body, and every derived flag below is
    // recomputed from it.
    val uiState by viewModel.uiState.collectAsState()
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    // Remembered so that the overlay tap and both forms' close buttons share one lambda instance.
    // A new instance is built only when the scope, focus manager or view model changes.
    val closeInput: () -> Unit = remember(scope, focusManager, viewModel) {
        album.TaskDispatch(scope, focusManager, viewModel, 8) as () -> Unit
    }
    // The order of the branches decides ties. isAuthorInput beats everything, a non-blank comment
    // id beats user and story, and USER needs a userId with a blank storyId. For example, storyId
    // "s1" with userId "u1" gives STORY, userId "u1" with commentId "c1" gives COMMENT, and all
    // nulls give STORY.
    val entryType = remember(storyId, userId, commentId, isAuthorInput) {
        when {
            isAuthorInput -> ReportEntryType.AUTHOR_INPUT
            !commentId.isNullOrBlank() -> ReportEntryType.COMMENT
            !userId.isNullOrBlank() && storyId.isNullOrBlank() -> ReportEntryType.USER
            else -> ReportEntryType.STORY
        }
    }
    // userId and isAuthorInput are not keys here because ReportParams does not carry them. Note
    // that the constructor takes storyAuthorId before commentId, which is a different order from
    // the key list.
    val params = remember(previousPage, currentPage, pageSource, storyId, commentId, storyAuthorId, commentAuthorId) {
        ReportParams(previousPage, currentPage, pageSource, storyId, storyAuthorId, commentId, commentAuthorId)
    }
    // Reruns load whenever an id, the params or the entry kind changes. A new onReportSuccess
    // lambda instance also counts as a change. onReportFinished and onDismiss are not keys, so
    // each run passes the values captured at that launch.
    LaunchedEffect(storyId, userId, commentId, onReportSuccess, params, entryType) {
        viewModel.load(entryType, params, storyId, userId, commentId, onReportSuccess, onReportFinished, onDismiss)
    }
    // The Unit key makes this effect run once per entry into composition. onDispose resets the
    // view model when the dialog is removed.
    DisposableEffect(Unit) {
        onDispose { viewModel.reset() }
    }

    // The mode flags read uiState.reportMode rather than the local entryType. Until load has set
    // the mode, the UI follows whatever mode the view model already holds.
    val isCommentMode = uiState.reportMode == ReportMode.COMMENT
    val isAuthorInputMode = uiState.reportMode == ReportMode.AUTHOR_INPUT
    val isStoryOrUserMode = uiState.reportMode == ReportMode.STORY || uiState.reportMode == ReportMode.USER
    // Decides whether the bottom panel is shown at all. Author input mode checks the comment list
    // as well. Story and user modes count as having items if either of their two lists is
    // non-empty.
    val hasItems = when {
        isCommentMode -> uiState.commentReportItems.isNotEmpty()
        isAuthorInputMode -> uiState.commentReportItems.isNotEmpty()
        else -> !(uiState.storyReportItems.isEmpty() && uiState.userReportItems.isEmpty())
    }
    // True if the selected item in any of the three slots (story, user or comment) has
    // requiresEmail set, whatever the current mode.
    val requiresEmail = uiState.storySelectedItem?.requiresEmail == true ||
        uiState.userSelectedItem?.requiresEmail == true ||
        uiState.commentSelectedItem?.requiresEmail == true
    var showEmailError by remember { mutableStateOf(false) }
    val canSubmit = when {
        isCommentMode && requiresEmail ->
            uiState.reportEmail.isNotBlank() && uiState.reportDescription.isNotBlank()
        isCommentMode -> uiState.commentSelectedItem != null
        isAuthorInputMode && requiresEmail ->
            uiState.reportEmail.isNotBlank() && uiState.reportDescription.isNotBlank()
        isAuthorInputMode -> uiState.commentSelectedItem != null
        requiresEmail -> uiState.reportEmail.isNotBlank() && uiState.reportDescription.isNotBlank()
        userId != null -> uiState.storySelectedItem != null || uiState.userSelectedItem != null
        else -> uiState.storySelectedItem != null
    }
    // The input overlay is shown above the list while a description or copyright form is open
    val showOverlay = (isStoryOrUserMode || isCommentMode || isAuthorInputMode) &&
        (uiState.showDescriptionInput || uiState.showCopyrightForm)

    // Runs on every recomposition of the dialog, not only when the overlay changes.
    AppLogger.d(
        "ReportDialog",
        "showOverlay=$showOverlay, reportMode=${uiState.reportMode}, isCommentMode=$isCommentMode, " +
            "showDescriptionInput=${uiState.showDescriptionInput}, showCopyrightForm=${uiState.showCopyrightForm}"
    )

    // The title-bar close icon and the dialog's dismiss request both go to onDismiss. Nothing here
    // confirms or saves state first.
    FullScreenDialog(true, true, false, onDismissRequest = onDismiss) {
        // Children of this Box are drawn in order: the list column, then the dim overlay, then the
        // bottom panel. Each later child sits on top of the earlier ones.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.background)
                    .statusBarsPadding()
            ) {
                TitleBar(
                    title = stringResource(R.string.home_feed_report),
                    navIcon = AppIcons.close,
                    onNavClick = onDismiss
                )
                // weight(1f) gives the list area all the height left under the title bar.
                Box(modifier = Modifier.weight(1f)) {
                    // Loading is checked first, so the spinner replaces any list or empty message
                    // while a load is running.
                    if (uiState.isLoading) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            LoadingIcon(color = AppTheme.colors.textPrimary)
                        }
                    } else if (uiState.reportMode == ReportMode.COMMENT) {
                        // Comment mode with no reasons shows only a centered message. hasItems is
                        // false in this case, so no submit panel is drawn either.
                        if (uiState.commentReportItems.isEmpty()) {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                Text(
                                    text = stringResource(R.string.home_feed_no_report_options),
                                    color = AppTheme.colors.textSecondary,
                                    fontSize = 16.sp
                                )
                            }
                        } else {
                            ReportItemsList(
                                title = stringResource(R.string.home_feed_report_comment),
                                reportItems = uiState.commentReportItems,
                                selectedType = uiState.commentSelectedItem?.reportType,
                                onItemClick = { viewModel.selectItem(it) }
                            )
                        }
                    } else if (uiState.reportMode == ReportMode.AUTHOR_INPUT) {
                        // Author input mode reads the comment reason list and the comment
                        // selection, the same slots comment mode uses.
                        if (uiState.commentReportItems.isEmpty()) {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                Text(
                                    text = stringResource(R.string.home_feed_no_report_options),
                                    color = AppTheme.colors.textSecondary,
                                    fontSize = 16.sp
                                )
                            }
                        } else {
                            // A null title makes ReportItemsList skip its header row, so author
                            // input shows the reasons with no heading.
                            ReportItemsList(
                                title = null,
                                reportItems = uiState.commentReportItems,
                                selectedType = uiState.commentSelectedItem?.reportType,
                                onItemClick = { viewModel.selectItem(it) }
                            )
                        }
                    } else if (uiState.storyReportItems.isEmpty() && uiState.userReportItems.isEmpty()) {
                        // Story or user mode with both lists empty shows the empty message instead
                        // of the list.
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                text = stringResource(R.string.home_feed_no_report_options),
                                color = AppTheme.colors.textSecondary,
                                fontSize = 16.sp
                            )
                        }
                    } else {
                        val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
                        // Leave room for the submit button and the navigation bar
                        val contentBottom = remember(bottomPadding) {
                            // The bottom padding lets the last row scroll clear of the overlaid
                            // submit panel. For example, with a 24dp navigation bar the padding is
                            // BottomButtonHeight + 48dp. The remember recomputes only when the
                            // inset changes.
                            AppDimens.BottomButtonHeight + bottomPadding + 24.dp
                        }
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .debugTestTag("report_comment_options_tableview")
                                .padding(horizontal = 18.dp),
                            contentPadding = PaddingValues(bottom = contentBottom)
                        ) {
                            // Each section starts with a 12dp spacer and is skipped entirely when
                            // its list is empty.
                            if (uiState.storyReportItems.isNotEmpty()) {
                                item { Spacer(modifier = Modifier.height(12.dp)) }
                                val storyItems = uiState.storyReportItems
                                // The "story_" prefix, and "user_" below, keep keys distinct when
                                // both lists contain the same reportType. This matters because
                                // LazyColumn requires keys to be unique across all of its items.
                                items(storyItems, key = { "story_" + it.reportType }) { item ->
                                    ReportItemView(
                                        item = item,
                                        isSelected = uiState.storySelectedItem?.reportType == item.reportType,
                                        isFirst = item == uiState.storyReportItems.first(),
                                        isLast = item == uiState.storyReportItems.last(),
                                        onClick = { viewModel.selectItem(item) }
                                    )
                                }
                            }
                            // The user section also needs a non-null userId. Loaded user reasons
                            // stay hidden when the dialog was opened without one.
                            if (uiState.userReportItems.isNotEmpty() && userId != null) {
                                item { Spacer(modifier = Modifier.height(12.dp)) }
                                val userItems = uiState.userReportItems
                                items(userItems, key = { "user_" + it.reportType }) { item ->
                                    ReportItemView(
                                        item = item,
                                        isSelected = uiState.userSelectedItem?.reportType == item.reportType,
                                        isFirst = item == uiState.userReportItems.first(),
                                        isLast = item == uiState.userReportItems.last(),
                                        onClick = { viewModel.selectItem(item) }
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The dim layer covers the list but lies under the bottom panel. Tapping it runs
            // closeInput, the same action as the forms' close buttons.
            if (showOverlay) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.colors.mask)
                        .debounceClick { closeInput() }
                )
            }
            // The submit panel is pinned to the bottom over the list. imePadding lifts it above
            // the keyboard and navigationBarsPadding keeps it above the system bar.
            if (hasItems) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .then(
                            if (showOverlay) {
                                // While a form is open, the panel becomes a rounded sheet on the
                                // surface colour so it stands out from the dim overlay.
                                Modifier.background(
                                    AppTheme.colors.surface,
                                    RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
                                )
                            } else {
                                // With no form open, the panel blends into the page background
                                // with square corners.
                                Modifier.background(AppTheme.colors.background, RoundedCornerShape(0.dp))
                            }
                        )
                        // Swallows taps so they do not reach the overlay below
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {}
                        .imePadding()
                        .navigationBarsPadding()
                ) {
                    if (showOverlay) {
                        if (uiState.showCopyrightForm) {
                            CopyrightReportInput(
                                email = uiState.reportEmail,
                                description = uiState.reportDescription,
                                showError = showEmailError,
                                onEmailChange = { viewModel.updateEmail(it) },
                                onDescriptionChange = { viewModel.updateDescription(it) },
                                onClose = closeInput
                            )
                        } else {
                            ReportDescriptionInput(
                                description = uiState.reportDescription,
                                onDescriptionChange = { viewModel.updateDescription(it) },
                                onClose = closeInput
                            )
                        }
                    }
                    // Disabled while a submit is running, so repeated taps cannot start a second
                    // submit until isSubmitting clears.
                    BottomButton(
                        modifier = Modifier
                            .debugTestTag("report_panel_submit_button")
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        enabled = canSubmit && !uiState.isSubmitting,
                        text = stringResource(R.string.home_feed_report_submit),
                        onClick = {
                            if (requiresEmail &&
                                (uiState.reportEmail.isBlank() || uiState.reportDescription.isBlank())
                            ) {
                                showEmailError = true
                            } else {
                                showEmailError = false
                                // The error flag is cleared first so that stale outlines disappear
                                // when the submit goes ahead.
                                viewModel.submit()
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Free-text form for a report description, with a title row holding a close button above a growing
 * text field. It reports every edit upward as a plain string.
 */
@Composable
private fun ReportDescriptionInput(
    description: String,
    onDescriptionChange: (String) -> Unit,
    onClose: () -> Unit
) {
    // remember has no key, so the field is seeded from description only when first composed. Later
    // changes to the argument do not overwrite what the user is typing.
    var descriptionValue by remember { mutableStateOf(TextFieldValue(description)) }
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Header row: the title takes the remaining width through weight(1f), and the close button
        // sits at the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.home_feed_report_description_title),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500
            )
            // A 28dp circular close button that calls onClose, which the dialog wires to
            // closeInput.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .debugTestTag("report_description_close_button")
                    .background(AppTheme.colors.backgroundSecondary, CircleShape)
                    .debounceClick { onClose() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(AppIcons.close),
                    contentDescription = stringResource(R.string.home_feed_report_close),
                    modifier = Modifier.size(16.dp),
                    colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary)
                )
            }
        }
        // The box starts at 48dp and grows with the text up to 170dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(48.dp, 170.dp)
                .background(AppTheme.colors.backgroundSecondary, RoundedCornerShape(24.dp))
                .padding(start = 16.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Example of the cut: pasting text that makes the field 130 characters long keeps the
            // first 120, and the view model receives those 120.
            SafeBasicTextField(
                value = descriptionValue,
                onValueChange = { newValue ->
                    // Description is limited to 120 characters
                    val text = if (newValue.text.length > 120) newValue.text.take(120) else newValue.text
                    descriptionValue = if (text != newValue.text) {
                        // The caret is moved to the end of the cut text because the incoming
                        // selection could point past the new length.
                        newValue.copy(text = text, selection = TextRange(text.length))
                    } else {
                        // An edit within the limit is kept whole, so its own selection and
                        // composition are preserved.
                        newValue
                    }
                    onDescriptionChange(text)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .debugTestTag("report_description_textview"),
                textStyle = TextStyle(
                    color = AppTheme.colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 28.sp
                )
            )
            // The placeholder shares the Box with the field and shows only while the text is
            // empty. Whitespace alone hides it.
            if (descriptionValue.text.isEmpty()) {
                Text(
                    text = stringResource(R.string.home_feed_report_description_placeholder),
                    style = TextStyle(
                        color = AppTheme.colors.textHint,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 28.sp
                    )
                )
            }
        }
    }
}

@Composable
private fun CopyrightReportInput(
    email: String,
    description: String,
    showError: Boolean,
    onEmailChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onClose: () -> Unit
) {
    // Both fields are seeded once from the arguments and then own their text, as in the
    // description form.
    var emailValue by remember { mutableStateOf(TextFieldValue(email)) }
    var descriptionValue by remember { mutableStateOf(TextFieldValue(description)) }
    // Blankness is read from the local field text, so an outline clears as soon as the user types
    // something other than spaces.
    val isEmailBlank = emailValue.text.isBlank()
    val isDescriptionBlank = descriptionValue.text.isBlank()
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.home_report_reason_required),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500
            )
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .background(AppTheme.colors.backgroundSecondary, CircleShape)
                    .debounceClick { onClose() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(AppIcons.close),
                    contentDescription = stringResource(R.string.home_feed_report_close),
                    modifier = Modifier.size(16.dp),
                    colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary)
                )
            }
        }
        // The email box has a fixed height of 48dp and one line of input. The error border is
        // added only when an error is shown and the email is blank.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(AppTheme.colors.backgroundSecondary, RoundedCornerShape(24.dp))
                .then(
                    if (showError && isEmailBlank) {
                        Modifier.border(1.dp, AppTheme.colors.error, RoundedCornerShape(24.dp))
                    } else {
                        Modifier
                    }
                )
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The email is stored and forwarded exactly as typed, with no length limit, trimming
            // or format check.
            SafeBasicTextField(
                value = emailValue,
                onValueChange = { newValue ->
                    emailValue = newValue
                    onEmailChange(newValue.text)
                },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(
                    color = AppTheme.colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 28.sp
                ),
                singleLine = true
            )
            if (emailValue.text.isEmpty()) {
                Text(
                    text = stringResource(R.string.home_feedback_email_hint),
                    style = TextStyle(
                        color = AppTheme.colors.textHint,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 28.sp
                    )
                )
            }
        }
        // Error text under the email box, indented to line up with the field's inner padding.
        if (showError && isEmailBlank) {
            Text(
                text = stringResource(R.string.home_report_email_empty),
                modifier = Modifier.padding(start = 16.dp),
                color = AppTheme.colors.error,
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The description box grows from 48dp to at most 120dp and gets the same error border rule
        // as the email box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(48.dp, 120.dp)
                .background(AppTheme.colors.backgroundSecondary, RoundedCornerShape(24.dp))
                .then(
                    if (showError && isDescriptionBlank) {
                        Modifier.border(1.dp, AppTheme.colors.error, RoundedCornerShape(24.dp))
                    } else {
                        Modifier
                    }
                )
                .padding(start = 16.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Uses the same 120-character cut and caret rule as the description form.
            SafeBasicTextField(
                value = descriptionValue,
                onValueChange = { newValue ->
                    // Description is limited to 120 characters
                    val text = if (newValue.text.length > 120) newValue.text.take(120) else newValue.text
                    descriptionValue = if (text != newValue.text) {
                        newValue.copy(text = text, selection = TextRange(text.length))
                    } else {
                        newValue
                    }
                    onDescriptionChange(text)
                },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(
                    color = AppTheme.colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 28.sp
                )
            )
            if (descriptionValue.text.isEmpty()) {
                Text(
                    text = stringResource(R.string.home_report_desc_placeholder),
                    style = TextStyle(
                        color = AppTheme.colors.textHint,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 28.sp
                    )
                )
            }
        }
        // Error text under the description box, shown only while the description is blank and an
        // error has been raised.
        if (showError && isDescriptionBlank) {
            Text(
                text = stringResource(R.string.home_report_desc_empty),
                modifier = Modifier.padding(start = 16.dp),
                color = AppTheme.colors.error,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * One lazy list of reasons with an optional heading, used for comment and author input modes. Keys
 * are the raw reportType because only one list is shown, so each reportType must appear once.
 */
@Composable
private fun ReportItemsList(
    title: String? = null,
    reportItems: List<ReportItem>,
    selectedType: String?,
    onItemClick: (ReportItem) -> Unit
) {
    // Same bottom padding as the story and user list, so the last row scrolls clear of the submit
    // panel and the navigation bar.
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // Leave room for the submit button and the navigation bar
    val contentBottom = remember(bottomPadding) {
        AppDimens.BottomButtonHeight + bottomPadding + 24.dp
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 18.dp),
        contentPadding = PaddingValues(bottom = contentBottom)
    ) {
        // A null or blank title adds no header item. offset moves the heading 20dp right when
        // drawn without changing its measured width.
        if (!title.isNullOrBlank()) {
            item {
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(top = 12.dp, bottom = 8.dp)
                        .offset(x = 20.dp),
                    color = AppTheme.colors.textSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500
                )
            }
        }
        // isFirst and isLast compare each item with the first and last elements by equality, which
        // is what gives the rows their rounded group shape.
        items(reportItems, key = { it.reportType }) { item ->
            ReportItemView(
                item = item,
                isSelected = item.reportType == selectedType,
                isFirst = item == reportItems.first(),
                isLast = item == reportItems.last(),
                onClick = { onItemClick(item) }
            )
        }
    }
}

/**
 * Draws one reason row as part of a single rounded card. The first row gets 18dp padding and 20dp
 * corners on top, and the last row gets them on the bottom. A list with one item gets both.
 */
@Composable
private fun ReportItemView(
    item: ReportItem,
    isSelected: Boolean,
    isFirst: Boolean,
    isLast: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(top = if (isFirst) 18.dp else 0.dp, bottom = if (isLast) 18.dp else 0.dp)
            .background(
                AppTheme.colors.backgroundSecondary,
                RoundedCornerShape(
                    topStart = if (isFirst) 20.dp else 0.dp,
                    topEnd = if (isFirst) 20.dp else 0.dp,
                    bottomEnd = if (isLast) 20.dp else 0.dp,
                    bottomStart = if (isLast) 20.dp else 0.dp
                )
            )
    ) {
        // The row has a fixed height of 56dp. Its selected state comes only from the caller;
        // tapping it calls onClick.
        SettingRadioItem(
            Modifier.height(56.dp),
            0,
            title = item.reportDesc,
            onClick = onClick,
            selected = isSelected
        )
        // Rows other than the last get a thin divider in the page background colour, so the rows
        // look separated by a gap.
        if (!isLast) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 20.dp, end = 16.dp),
                thickness = 0.5.dp,
                color = AppTheme.colors.background
            )
        }
    }
}

// The description input composed again with the same arguments ([changed] is the caller's change mask).
@Composable
internal fun recomposeReportDescriptionInput(description: String, onDescriptionChange: (String) -> Unit, onClose: () -> Unit, changed: Int): Any {
    // Composes the description form with the given arguments and returns Unit typed as Any.
    ReportDescriptionInput(description, onDescriptionChange, onClose)
    return Unit
}

// The report forms' fields (ValueChangeHandler): the copyright form's email is kept as typed; both
// descriptions are cut to 120 characters, the caret following a cut.
internal fun onCopyrightInputChanged(onEmailChange: (String) -> Unit, emailValue: MutableState<TextFieldValue>, newValue: TextFieldValue): Any {
    // The email is stored as typed before it is forwarded, so the field and the view model hold
    // the same text.
    emailValue.value = newValue
    onEmailChange(newValue.text)
    return Unit
}

/**
 * Shared description rule: text over 120 characters is cut to its first 120, with the caret at the
 * end. Text within the limit passes through with its selection unchanged.
 */
internal fun onDescriptionInputChanged(onDescriptionChange: (String) -> Unit, descriptionValue: MutableState<TextFieldValue>, newValue: TextFieldValue): Any {
    // For example, 121 characters become 120, while exactly 120 are left as they are because the
    // test is strictly greater than.
    val text = if (newValue.text.length > 120) newValue.text.take(120) else newValue.text
    // The field state is written before onDescriptionChange runs, so the field shows the cut text
    // even if the callback fails.
    descriptionValue.value = if (text != newValue.text) newValue.copy(text = text, selection = TextRange(text.length)) else newValue
    onDescriptionChange(text)
    return Unit
}

internal fun onCopyrightTextChanged(onDescriptionChange: (String) -> Unit, descriptionValue: MutableState<TextFieldValue>, newValue: TextFieldValue): Any =
    onDescriptionInputChanged(onDescriptionChange, descriptionValue, newValue)

/** The report form's description field changed. */
fun onDescriptionEdited(viewModel: ReportViewModel, description: String): Unit? = viewModel.updateDescription(description)

/** A reason of the list was chosen. */
fun onReportItemSelected(viewModel: ReportViewModel, item: ReportItem): Unit? = viewModel.selectItem(item)

/** A reason's row was tapped. */
fun onReportItemTapped(viewModel: ReportViewModel, item: ReportItem): Unit? = viewModel.selectItem(item)

/** The dialog's effect: leaving the dialog resets the report state. */
fun createDisposableEffect(viewModel: ReportViewModel, scope: DisposableEffectScope): DisposableEffectResult =
    scope.onDispose { viewModel.reset() }

/** The copyright form's email field changed. */
fun updateReportEmail(viewModel: ReportViewModel, email: String): Unit? = viewModel.updateEmail(email)

/** The email field changed. */
fun onEmailEdited(viewModel: ReportViewModel, email: String): Unit? = viewModel.updateEmail(email)

/** Key of a report type row. */
fun reportTypeKey(item: com.callelor.moment.home.page.home.feed.dialog.ReportItem): Any = item.reportType

/** Key of a story report row. */
fun storyItemKey(item: com.callelor.moment.home.page.home.feed.dialog.ReportItem): Any = item.reportType

/** Restart of [ReportDialog] with its captured arguments. */
fun recomposeReportPanel(
    storyId: String?, userId: String?, commentId: String?, storyAuthorId: String?, isAuthorInput: Boolean, commentAuthorId: String?,
    previousPage: String?, currentPage: String, pageSource: String?, onReportSuccess: ((ReportItem, String) -> Unit)?,
    onReportFinished: (() -> Unit)?, onDismiss: () -> Unit, changed: Int, changed1: Int, defaults: Int,
    composer: androidx.compose.runtime.Composer, force: Int,
): Any {
    // Wraps a call to ReportDialog, with all the given arguments, in a composable lambda.
    val content: @Composable () -> Unit = {
        ReportDialog(storyId, userId, commentId, storyAuthorId, isAuthorInput, commentAuthorId, previousPage, currentPage, pageSource,
            onReportSuccess, onReportFinished, onDismiss)
    }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    // Returns Unit typed as Any.
    return Unit
}

/** The user-report list's item key, as in ReportDialog's items key. */
fun userItemKey(item: com.callelor.moment.home.page.home.feed.dialog.ReportItem): Any = "user_" + item.reportType

/** Closing the input (TaskDispatch case 8): focus leaves the field, then the input panel closes. */
fun launchFocusAction(scope: kotlinx.coroutines.CoroutineScope, focusManager: androidx.compose.ui.focus.FocusManager, viewModel: ReportViewModel): Any =
    scope.launch {
        // Focus is cleared before the view model closes the panel, so the text field stops being
        // focused before its form is removed. The launched Job is returned, typed as Any.
        focusManager.clearFocus()
        viewModel.closeInputPanel()
    }
