/*
 * Shows a full-screen feedback form with a title bar, a rounded text box and a submit button.
 * FeedBackDialog creates the view model, the text state and a focus requester, then hands them to
 * FeedBackDialogContent. On submit, the click handler checks projectId and the text, sets
 * viewModel.loading to true and sends the text through viewModel.repository.submitReport. It
 * passes a FeedbackCallback, which clears loading and runs onSuccess once the request finishes.
 * onSuccess also acts as the dismiss and close action. feedBackDialogUpdate composes
 * FeedBackDialog again with the captured arguments.
 */
@file:JvmName("FeedBackDialogKt")

package com.callelor.moment.home.page.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.audiocache.UiHelpers.backgroundRounded
import app.compose.widget.BottomButton
import app.compose.widget.FullScreenDialog
import app.compose.widget.SafeBasicTextField
import app.compose.widget.TitleBar
import icons.AppIcons
import app.locale.LocaleStrings
import logging.AppLogger
import theme.AppTheme
import ui.toast.ToastUtils
import com.callelor.moment.home.HomeStringIds

/**
 * onSuccess does two jobs: it runs after a successful submit, and it also handles the dismiss
 * request and the close icon. Its default does nothing.
 */
@Composable
fun FeedBackDialog(projectId: String, onSuccess: () -> Unit = { }) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so loading and
    // repository outlive recomposition.
    val viewModel: FeedbackViewModel = viewModel()
    // The text starts empty, so at first the placeholder shows and the button is not primary.
    val state = remember {
        mutableStateOf(TextFieldValue(""))
    }
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, this runs only on the first composition, so focus is requested once and not
    // on every recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // A dismiss request calls onSuccess, the same as a successful submit.
    FullScreenDialog(onDismissRequest = onSuccess) {
        FeedBackDialogContent(onSuccess, focusRequester, state, viewModel, projectId)
    }
}

@Composable
private fun FeedBackDialogContent(
    onSuccess: () -> Unit,
    focusRequester: FocusRequester,
    state: MutableState<TextFieldValue>,
    viewModel: FeedbackViewModel,
    projectId: String,
) {
    // The system-bar and IME paddings keep the form and the button clear of the status bar, the
    // navigation bar and the keyboard.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize()
            .navigationBarsPadding()
            .statusBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleBar(
            modifier = Modifier.fillMaxWidth(),
            stringResource(HomeStringIds.home_feedback_dialog_title),
            onActionClick = onSuccess,
            actionIcon = AppIcons.close
        )
        // Both this box and the button box take weight(1f), so they split the height left under
        // the title bar equally.
        Box(
            modifier = backgroundRounded(
                20,
                modifier = Modifier
                    .padding(16.dp)
                    .weight(1f),
                fillColor = AppTheme.colors.surface
            )
                .fillMaxWidth()
                .padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            SafeBasicTextField(
                value = state.value,
                onValueChange = {
                    state.value = it
                },
                modifier = Modifier
                    .fillMaxSize()
                    .focusRequester(focusRequester),
                textStyle = TextStyle(color = AppTheme.colors.textPrimary, fontSize = 17.sp)
            )
            // The hint sits in the same TopStart box, over the field, and shows only while the
            // text is empty.
            if (state.value.text.isEmpty()) {
                Text(
                    modifier = Modifier.padding(start = 0.dp, top = 0.dp),
                    text = stringResource(HomeStringIds.home_feedback_free_input_hint),
                    style = TextStyle(color = AppTheme.colors.textSecondary, fontSize = 17.sp)
                )
            }
        }
        Box(
            Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The label and isPrimary read viewModel.loading, so they recompose when
            // FeedbackCallback sets it back to false.
            BottomButton(
                modifier = Modifier
                    .padding(16.dp)
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                buttonText = stringResource(
                    if (viewModel.loading.value) HomeStringIds.home_feedback_submitting
                    else HomeStringIds.home_feedback_submit_action
                ),
                isPrimary = state.value.text.isNotEmpty() && !viewModel.loading.value,
                onClick = {
                    val content = state.value.text
                    if (projectId.isEmpty()) {
                        // The project id is checked first, so an empty id shows this toast even
                        // when text has been typed.
                        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_feedback_project_id_missing))
                        return@BottomButton
                    }
                    if (content.isBlank()) {
                        // isBlank rejects text made only of whitespace, while isPrimary only
                        // checks isNotEmpty. For example, "  " makes the button primary but still
                        // ends here without setting loading.
                        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_feedback_enter_content))
                        return@BottomButton
                    }
                    viewModel.loading.value = true
                    viewModel.repository.submitReport(
                        projectId,
                        content,
                        viewModel.viewModelScope,
                        FeedbackCallback(
                            viewModel,
                            onSuccess
                        )
                    )
                    AppLogger.logFeedbackSubmit()
                }
            )
        }
    }
}

/** [app.audiocache.UiHelpers.backgroundRounded] under the colour name this dialog passes. */
private fun backgroundRounded(radius: Number, modifier: Modifier, fillColor: androidx.compose.ui.graphics.Color): Modifier =
    app.audiocache.UiHelpers.backgroundRounded(radius, modifier, fillColor)

/** Restart of [FeedBackDialog] with its captured arguments; bit 1 of [default] marks an omitted onSuccess. */
fun feedBackDialogUpdate(changed: Int, projectId: String, onSuccess: (() -> Unit)?, default: Int, composer: androidx.compose.runtime.Composer, force: Int): Any {
    // If bit value 2 of default is set, or onSuccess is null, the one-argument call is used, so
    // onSuccess falls back to its no-op default.
    val content: @Composable () -> Unit = {
        if (default and 2 != 0 || onSuccess == null) FeedBackDialog(projectId) else FeedBackDialog(projectId, onSuccess)
    }
    // The lambda is run through the composer with changed, its lowest bit forced to 1.
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    // Unit is returned so the caller always gets a non-null Any.
    return Unit
}
