package app.zendario

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.analytics2.PageTracker
import app.bridge.LoginInitParam
import app.creator.param.ZendaRioInitParam
import app.zendario.enrich.QuateVikViewModel
import com.callelor.moment.common.bean.wss.TrackInfo
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.page.zendario.data.RoleItem
import kotlinx.coroutines.flow.update
import navigation.DeepLinkContext
import zendario.state.Gender
import zendario.state.ShareChannel

/**
 * The creator screen's input, dialog and click callbacks (ActionDispatcher, ThunkDispatcher,
 * StateThunk, TriStringIntAction, StateCombiner, ListItemMapper, PairRenderer).
 */
object ZendaRioActions {

    // region Input (ActionDispatcher)
    @JvmStatic
    fun onTitleInput(viewModel: ZendaRioViewModel, title: String): Unit? {
        viewModel.coverText.value = title
        return Unit
    }

    @JvmStatic
    fun onDescriptionInput(viewModel: ZendaRioViewModel, text: String): Unit? = viewModel.setPrompt(text)

    @JvmStatic
    fun onTagInput(viewModel: ZendaRioViewModel, tag: String): Unit? = ZendaRioHandlers.onTagAdded(viewModel, tag)

    @JvmStatic
    fun onRoleSelected(viewModel: ZendaRioViewModel, role: RoleItem): Unit? = viewModel.selectRole(role)

    @JvmStatic
    fun onGenderSelected(viewModel: ZendaRioViewModel, gender: Gender): Unit? = app.zendario.onGenderSelected(viewModel, gender)

    @JvmStatic
    fun onTabSelected(viewModel: ZendaRioViewModel, index: Int): Unit? = viewModel.setPageIndex(index, null)

    /** A spoken sentence is sent as the next edit suggestion (WS 103). */
    @JvmStatic
    fun onVoiceInput(viewModel: ZendaRioViewModel, text: String): Unit? = viewModel.sendMessage(text)

    @JvmStatic
    fun onKeywordInput(viewModel: ZendaRioViewModel, keyword: String): Unit? = viewModel.updatePrompt(keyword)

    @JvmStatic
    fun onGenderChanged(viewModel: ZendaRioViewModel, gender: Gender): Unit? {
        viewModel.reportGenderSelection("gender_select", gender)
        viewModel.selectGender(gender)
        return Unit
    }

    @JvmStatic
    fun onQuateVikSelected(viewModel: ZendaRioViewModel, style: QuateVikItem): Unit? = viewModel.selectQuateVik(style)
    // endregion

    // region Clicks and dialogs (ThunkDispatcher)
    @JvmStatic
    fun onBackClick(viewModel: ZendaRioViewModel): Unit? = viewModel.requestExit()

    /** Leaves the creator without saving. */
    @JvmStatic
    fun onCloseClick(viewModel: ZendaRioViewModel): Unit? = viewModel.backToCreatorHome()

    /** The gender sheet is skipped: it closes and the role keeps its gender. */
    @JvmStatic
    fun onConfirmClick(viewModel: ZendaRioViewModel): Unit? {
        viewModel.uiState.update { it.copy(showGenderDialog = false, genderDialogRoleIndex = -1) }
        return Unit
    }

    @JvmStatic
    fun onRetryClick(viewModel: ZendaRioViewModel): Unit? = viewModel.refreshCreator()

    @JvmStatic
    fun onShareClick(viewModel: ZendaRioViewModel): Unit? =
        viewModel.publishedStory.value?.let { viewModel.shareToFriends(it, ShareChannel.WECHAT) }

    /** The feedback dialog is done. */
    @JvmStatic
    fun onSaveClick(viewModel: ZendaRioViewModel): Unit? = viewModel.dismissFeedBackDialog()

    @JvmStatic
    fun onGenerateClick(viewModel: ZendaRioViewModel): Unit? = viewModel.startGenerate()

    @JvmStatic
    fun onPreviewClick(viewModel: ZendaRioViewModel): Unit? = viewModel.enterPreview()

    @JvmStatic
    fun onEditClick(viewModel: ZendaRioViewModel): Unit? = viewModel.editPicture()

    /** The delete confirmation closes. */
    @JvmStatic
    fun onDeleteClick(viewModel: ZendaRioViewModel): Unit? = viewModel.clearDeleteTarget()

    /** The tip dialog closes. */
    @JvmStatic
    fun onHelpClick(viewModel: ZendaRioViewModel): Unit? = viewModel.dismissPopup()

    /** The loading layer closes. */
    @JvmStatic
    fun onRefreshClick(viewModel: ZendaRioViewModel): Unit? {
        viewModel.uiState.update { it.copy(isLoading = false, showStartGenerateLoading = false) }
        return Unit
    }

    /** The saving layer closes. */
    @JvmStatic
    fun onSettingsClick(viewModel: ZendaRioViewModel): Unit? = viewModel.dismissSavingDialog()
    // endregion

    // region Tracking (StateThunk)
    @JvmStatic
    fun onEventTracked(viewModel: ZendaRioViewModel, pageTracker: PageTracker): Unit? = pageTracker.trackPageView()

    /** The page's stay ends with the creator session. */
    @JvmStatic
    fun onSessionChanged(viewModel: ZendaRioViewModel, pageTracker: PageTracker): Unit? {
        pageTracker.trackPageEnd()
        viewModel.switchSession()
        return Unit
    }
    // endregion

    // region Edits of one page (TriStringIntAction)
    @JvmStatic
    fun onCaptionEdited(viewModel: ZendaRioViewModel, caption: String, reason: String, content: String, position: Int): Unit? {
        viewModel.trackSinglePicEditClick("caption", position)
        viewModel.createDraft(caption, reason, content)
        return Unit
    }

    @JvmStatic
    fun onPromptEdited(viewModel: ZendaRioViewModel, prompt: String, reason: String, content: String, position: Int): Unit? {
        viewModel.trackSinglePicEditClick("prompt", position)
        viewModel.createDraft(prompt, reason, content)
        return Unit
    }

    @JvmStatic
    fun onStyleEdited(viewModel: ZendaRioViewModel, style: String, reason: String, content: String, position: Int): Unit? {
        viewModel.trackSinglePicEditClick("style", position)
        viewModel.createDraft(style, reason, content)
        return Unit
    }

    @JvmStatic
    fun onCreateDraft(viewModel: ZendaRioViewModel, prompt: String, reason: String, content: String, position: Int): Unit? =
        viewModel.createDraft(prompt, reason, content)
    // endregion

    // region Edit sheet (StateCombiner)
    /** The sheet closes and hands its input on. */
    @JvmStatic
    fun onSheetStateChanged(
        viewModel: ZendaRioViewModel,
        onResult: (Any?) -> Any?,
        onEdit: (Any?, Any?, Any?, Any?) -> Any?,
        inputState: State<*>,
        configState: State<*>,
        visibleState: MutableState<Boolean>,
    ): Unit? {
        visibleState.value = false
        onResult(inputState.value)
        return Unit
    }

    /** The style grid's add cell: JalvaRio's onAddCustomStyleClick. */
    @JvmStatic
    fun bindScreenState(
        viewModel: ZendaRioViewModel,
        onLoginRequired: ((LoginInitParam) -> Unit)?,
        quateVikViewModel: QuateVikViewModel,
        onCustomStyleOpen: ((String, String, String?, String?) -> Unit)?,
        promptState: State<String>,
        trackInfoState: State<TrackInfo>,
        showStyleAgreementState: MutableState<Boolean>,
    ): Unit? {
        onAddCustomStyleClick(viewModel, onLoginRequired, quateVikViewModel, onCustomStyleOpen, promptState, trackInfoState,
            showStyleAgreementState)
        return Unit
    }

    /** The sheet closes and its input, with the chosen option, goes to the edit of the current page. */
    @JvmStatic
    fun onSubmitEdits(
        viewModel: ZendaRioViewModel,
        onResult: (Any?) -> Any?,
        onEdit: (Any?, Any?, Any?, Any?) -> Any?,
        inputState: State<*>,
        configState: State<*>,
        visibleState: MutableState<Boolean>,
    ): Unit? {
        visibleState.value = false
        onEdit(inputState.value?.toString().orEmpty(), configState.value?.toString().orEmpty(), viewModel.currentPrompt(),
            viewModel.uiState.value.currentSelectPagerIndex)
        return Unit
    }
    // endregion

    /** A list's item key: the item itself, or its index past the end. */
    @JvmStatic
    fun getItemKeyAt(index: Int, items: List<*>): Any = items.getOrNull(index) ?: index

    /** The creator screen's restart: composes it again with the same arguments. */
    @JvmStatic
    fun renderScreen(
        navKey: DeepLinkContext,
        initParams: ZendaRioInitParam,
        onLeave: (ZendaRioInitParam) -> Unit,
        onPublish: ((com.callelor.moment.common.bean.user.BaseStory, ShareChannel, Boolean) -> Unit)?,
        onCrop: ((role.crop.RoleCropInitParam) -> Unit)?,
        onOpenAlbumPicker: ((app.bridge.AlbumPickerInitParam) -> Unit)?,
        onRequestLogin: ((LoginInitParam) -> Unit)?,
        onShowStoryShareDialog: ((com.callelor.moment.common.bean.user.BaseStory, ShareChannel) -> Unit)?,
        onPublishSuccessAction: ((String, String, String, String?) -> Unit)?,
        startGenerateImage: ((String) -> Unit)?,
        changed: Int,
        defaults: Int,
        composer: Composer,
        force: Int,
    ): Unit? {
        val content: @Composable () -> Unit = {
            JalvaRio(navKey, initParams, onLeave, onPublish, onCrop, onOpenAlbumPicker, onRequestLogin, onShowStoryShareDialog,
                onPublishSuccessAction, startGenerateImage)
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, changed or 1)
        return Unit
    }
}

/** The creator's option sheets (ActionDispatcher, ThunkDispatcher). */
object ZendaRioSheets {
    /** The chosen option is the quality level of the story. */
    @JvmStatic
    fun onOptionSelected(viewModel: ZendaRioViewModel, option: Int): Unit? = viewModel.setQualityLevel(option)

    @JvmStatic
    fun onSheetDismissed(viewModel: ZendaRioViewModel): Unit? = viewModel.dismissPopup()
}

/** The creator's session start (ThunkDispatcher). */
object ZendaRioEffects {
    /** The project id is asked for, once, and the project's messages are listened to from then on. */
    @JvmStatic
    fun startSession(viewModel: ZendaRioViewModel): Unit? = viewModel.checkAndGenProjectId()
}
