package app.zendario

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import app.messagetypes.MellaZoCardState
import app.story.model.StoryType
import zendario.state.ErrorKind
import zendario.state.TaskStatus
import zendario.state.ZendaRioRechargeUiState
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.viewModelScope
import app.analytics2.PageTracker
import app.dubbing.tabs.DubbingEditViewModel
import app.story.model.QualityLevel
import app.zendario.data.AiImageData
import app.zendario.imagestate.ModifyRoleData
import com.callelor.moment.common.bean.wss.AdviceItem
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.zendario.data.RoleItem
import kotlinx.coroutines.launch
import zendario.onInterruptRequested
import zendario.onUndoEditConfirmed
import zendario.state.Gender
import zendario.state.InputMode
import zendario.state.ShareChannel

/**
 * The creator screen's callbacks (ZendaRioSupplier, ZendaRioStringFunction, ZendaRioBiFunction,
 * ZendaRioMapFunction, ZendaRioThunk): each is one step on the creator's view model.
 */
object ZendaRioHandlers {

    // region No-argument callbacks (ZendaRioSupplier)
    /** Older rounds of the project's history (GET project/messages). */
    @JvmStatic
    fun onLoadMore(viewModel: ZendaRioViewModel): Unit? {
        viewModel.viewModelScope.launch { fetchHistoryCoroutine(viewModel) }
        return Unit
    }

    /** The audio settings of the project (music and dubbing). */
    @JvmStatic
    fun onOpenSettings(viewModel: ZendaRioViewModel): Unit? = viewModel.dubbingEditViewModel.getAudioSetting()

    @JvmStatic
    fun onGenerateClicked(viewModel: ZendaRioViewModel): Unit? = viewModel.startGenerate()

    @JvmStatic
    fun onAdvanceClicked(viewModel: ZendaRioViewModel): Unit? = viewModel.sendStartCreation()

    @JvmStatic
    fun onBackClicked(viewModel: ZendaRioViewModel): Unit? = viewModel.requestExit()

    @JvmStatic
    fun onPublishClicked(viewModel: ZendaRioViewModel): Unit? = viewModel.enterPreview()

    /** The name shown for the chosen style. */
    @JvmStatic
    fun getSelectedLabel(viewModel: ZendaRioViewModel): String =
        viewModel.quateVik.value?.let { it.style_show_name ?: it.styleName }.orEmpty()

    @JvmStatic
    fun onDownloadClicked(viewModel: ZendaRioViewModel): Unit? = viewModel.showImageSavedHint()

    @JvmStatic
    fun onRetryClicked2(viewModel: ZendaRioViewModel): Unit? = viewModel.refreshCreator()

    /** Undoes the current round (WS 111). */
    @JvmStatic
    fun onUndoClicked(viewModel: ZendaRioViewModel): Unit? {
        viewModel.feedbackFlow.value?.anchorId?.let { viewModel.onUndoEditConfirmed(it) }
        return Unit
    }

    @JvmStatic
    fun onDoneClicked(viewModel: ZendaRioViewModel): Unit? = viewModel.submitForm()

    @JvmStatic
    fun onConfirmClicked(viewModel: ZendaRioViewModel): Unit? = viewModel.dismissPopup()

    @JvmStatic
    fun getPlaceholderText(viewModel: ZendaRioViewModel): String = viewModel.currentPrompt()

    /** Stops the running generation (WS 104). */
    @JvmStatic
    fun onRatioChanged(viewModel: ZendaRioViewModel): Unit? = viewModel.onInterruptRequested()

    @JvmStatic
    fun onFinishClicked(viewModel: ZendaRioViewModel): Unit? = viewModel.finishHandler?.invoke(viewModel.projectId.value)

    @JvmStatic
    fun onDismiss(viewModel: ZendaRioViewModel): Unit? = viewModel.dismiss()

    @JvmStatic
    fun onRefresh(viewModel: ZendaRioViewModel): Unit? = viewModel.refreshEnrichRoles()

    @JvmStatic
    fun onNextStepClicked(viewModel: ZendaRioViewModel): Unit? = onSubmitDraftClick(viewModel)

    @JvmStatic
    fun onRemoveClicked(viewModel: ZendaRioViewModel): Unit? = viewModel.clearSelection()

    @JvmStatic
    fun onRefreshRequested(viewModel: ZendaRioViewModel): Unit? = viewModel.refreshCreator()

    @JvmStatic
    fun getSelectedRoleName(viewModel: ZendaRioViewModel): String? = viewModel.editingRole.value?.name

    @JvmStatic
    fun onSubmitClicked(viewModel: ZendaRioViewModel): Unit? = viewModel.submitForm()

    /** The pinecone balance is read again: JalvaRio's reloadPointsAfterRecharge. */
    @JvmStatic
    fun onReloadClicked(viewModel: ZendaRioViewModel): Unit? = reloadPointsAfterRecharge(viewModel)

    /** The published story goes to the WeChat share. */
    @JvmStatic
    fun onShareClicked(viewModel: ZendaRioViewModel): Unit? =
        viewModel.publishedStory.value?.let { viewModel.shareToFriends(it, ShareChannel.WECHAT) }

    @JvmStatic
    fun getSelectedPhotoUrl(viewModel: ZendaRioViewModel): String? =
        viewModel.imageListFlow.value.firstOrNull()?.let { it.cdnPath.ifBlank { it.path } }

    /** The published story is shared in the app only. */
    @JvmStatic
    fun onShareClicked2(viewModel: ZendaRioViewModel): Unit? =
        viewModel.publishedStory.value?.let { viewModel.shareToFriends(it, ShareChannel.NO_SHARE) }

    @JvmStatic
    fun getPromptText(viewModel: ZendaRioViewModel): String = viewModel.currentPrompt()

    @JvmStatic
    fun onOpenGallery(viewModel: ZendaRioViewModel): Unit? = viewModel.addPhoto()

    @JvmStatic
    fun onDraftCleared(viewModel: ZendaRioViewModel): Unit? = viewModel.resetDraftState()

    @JvmStatic
    fun onCancelClicked(viewModel: ZendaRioViewModel): Unit? = viewModel.cancelQueue()
    // endregion

    // region One-argument callbacks (ZendaRioStringFunction)
    @JvmStatic
    fun onModelSelected(viewModel: ZendaRioViewModel, method: String): Unit? = viewModel.selectMethod(method)

    @JvmStatic
    fun onStylesLoaded(viewModel: ZendaRioViewModel, styles: List<*>): Unit? {
        if (viewModel.quateVik.value == null) viewModel.selectQuateVik(styles.firstOrNull() as? QuateVikItem)
        return Unit
    }

    @JvmStatic
    fun onCaptionChanged(viewModel: ZendaRioViewModel, caption: String): Unit? {
        viewModel.coverText.value = caption
        return Unit
    }

    /** The creator's socket listener and jobs end with the screen. */
    @JvmStatic
    fun registerEffect(viewModel: ZendaRioViewModel, scope: DisposableEffectScope): DisposableEffectResult =
        scope.onDispose { viewModel.cleanUp() }

    @JvmStatic
    fun onNameChanged(viewModel: ZendaRioViewModel, name: String): Unit? = viewModel.setRoleName(name)

    @JvmStatic
    fun onInputChanged(viewModel: ZendaRioViewModel, text: String): Unit? = viewModel.setPrompt(text)

    @JvmStatic
    fun onRoleDataChanged(viewModel: ZendaRioViewModel, data: ModifyRoleData): Unit? {
        viewModel.roleData.value = data
        return Unit
    }

    @JvmStatic
    fun onUrlChanged(viewModel: ZendaRioViewModel, url: String): Unit? = viewModel.setSelectedImages(listOf(url))

    @JvmStatic
    fun onTitleChanged2(viewModel: ZendaRioViewModel, title: String): Unit? = onCaptionChanged(viewModel, title)

    @JvmStatic
    fun onLanguageSelected(viewModel: ZendaRioViewModel, language: String): Unit? =
        viewModel.trackProjectEditClick("language", questionInfo = language)

    @JvmStatic
    fun onTagSelected(viewModel: ZendaRioViewModel, tag: String): Unit? = viewModel.trackProjectEditClick(tag)

    @JvmStatic
    fun onAnchorSelected(viewModel: ZendaRioViewModel, anchorId: String): Unit? = viewModel.setEditingAnchor(anchorId)

    @JvmStatic
    fun onTitleChanged(viewModel: ZendaRioViewModel, title: String): Unit? = onCaptionChanged(viewModel, title)

    /** A suggestion tag is kept in the input history. */
    @JvmStatic
    fun onTagAdded(viewModel: ZendaRioViewModel, tag: String): Unit? {
        if (tag !in viewModel.inputHistory) viewModel.inputHistory.add(tag)
        return Unit
    }

    @JvmStatic
    fun onNoteChanged(viewModel: ZendaRioViewModel, note: String): Unit? = viewModel.setPrompt(note)

    @JvmStatic
    fun onSearchQueryChanged(viewModel: ZendaRioViewModel, query: String): Unit? = viewModel.setPrompt(query)

    @JvmStatic
    fun onFilterChanged(viewModel: ZendaRioViewModel, mode: InputMode): Unit? = onInputModeSelected(viewModel, mode)

    @JvmStatic
    fun onLevelChanged(viewModel: ZendaRioViewModel, level: QualityLevel): Unit? = viewModel.setQualityLevel(level.level)

    @JvmStatic
    fun onMethodChanged(viewModel: ZendaRioViewModel, method: String): Unit? = viewModel.selectMethod(method)

    @JvmStatic
    fun onEmailChanged(viewModel: ZendaRioViewModel, text: String): Unit? = viewModel.setStoryText(text)

    @JvmStatic
    fun onImagesLoaded(viewModel: ZendaRioViewModel, images: List<*>): Unit? =
        viewModel.updatePageCards(images.filterIsInstance<AiImageData>())

    @JvmStatic
    fun onTextSubmitted(viewModel: ZendaRioViewModel, text: String): Unit? = viewModel.sendMessage(text)

    @JvmStatic
    fun onRoleCardClicked(viewModel: ZendaRioViewModel, role: RoleItem): Unit? = viewModel.selectRole(role)

    @JvmStatic
    fun onIndexSelected(viewModel: ZendaRioViewModel, index: Int): Unit? = viewModel.selectPreviewPage(index)

    @JvmStatic
    fun onQuateVikSelected(viewModel: ZendaRioViewModel, style: QuateVikItem): Unit? = viewModel.selectQuateVik(style)

    @JvmStatic
    fun onKeywordChanged(viewModel: ZendaRioViewModel, keyword: String): Unit? = viewModel.setPrompt(keyword)

    @JvmStatic
    fun onCategoryChanged(viewModel: ZendaRioViewModel, mode: InputMode): Unit? = viewModel.updateInputMode(mode)

    @JvmStatic
    fun onSearchQueryChanged2(viewModel: ZendaRioViewModel, query: String): Unit? = viewModel.updatePrompt(query)

    @JvmStatic
    fun updateTagList(viewModel: ZendaRioViewModel, roles: List<*>): Unit? = viewModel.updateRoleItems(roles)

    /** The role's new data is kept and its photo is picked from the album. */
    @JvmStatic
    fun onPhotoPicked(viewModel: ZendaRioViewModel, data: ModifyRoleData): Unit? {
        viewModel.roleData.value = data
        viewModel.pickRoleImage()
        return Unit
    }
    // endregion

    // region Two-argument callbacks (ZendaRioBiFunction)
    @JvmStatic
    fun onNamedClickWithItem(viewModel: ZendaRioViewModel, name: String, gender: Gender): Unit? {
        viewModel.selectGender(gender)
        viewModel.reportGenderSelection(name, gender)
        return Unit
    }

    /** A question's answers (tag to value) are the next edit suggestion (WS 103). */
    @JvmStatic
    fun onTagSubmit(viewModel: ZendaRioViewModel, key: String, answers: Map<*, *>): Unit? =
        viewModel.sendEditSuggestionRequest(answers.values.joinToString(" ").ifBlank { key })

    /** An advice option of the round is sent as the next edit suggestion (WS 103). */
    @JvmStatic
    fun onAdviceSelected(viewModel: ZendaRioViewModel, adviceText: String, advice: AdviceItem): Unit? {
        viewModel.trackProjectEditClick("advice", questionInfo = advice.title)
        viewModel.sendEditSuggestionRequest(advice.title ?: adviceText)
        return Unit
    }

    @JvmStatic
    fun onNamedClick(viewModel: ZendaRioViewModel, label: String, gender: Gender): Unit? =
        onFieldClicked(viewModel, label, gender)
    // endregion

    // region Tracked callbacks (ZendaRioMapFunction)
    private fun track(pageTracker: PageTracker, event: String, clickName: String, params: Map<*, *>, viewModel: ZendaRioViewModel): Unit? {
        val builder = app.analytics2.AppLogEventBuilder.create(event)
        builder.putString("click_name", clickName)
        builder.putString("current_page", pageTracker.pageName)
        params.forEach { (k, v) -> builder.putString(k.toString(), v?.toString()) }
        builder.putAll(viewModel.buildCreatorBaseMap())
        builder.reportAsync()
        return Unit
    }

    @JvmStatic
    fun onTrackSelected(viewModel: ZendaRioViewModel, pageTracker: PageTracker, name: String, params: Map<*, *>): Unit? =
        track(pageTracker, "page_click", name, params, viewModel)

    @JvmStatic
    fun onCollectionChanged(viewModel: ZendaRioViewModel, pageTracker: PageTracker, name: String, params: Map<*, *>): Unit? =
        track(pageTracker, "page_show", name, params, viewModel)

    @JvmStatic
    fun onTrackedAction(viewModel: ZendaRioViewModel, pageTracker: PageTracker, name: String, params: Map<*, *>): Unit? =
        track(pageTracker, "creator_action", name, params, viewModel)

    /** The draft is generated, tracked with the given click name. */
    @JvmStatic
    fun onSubmitDraft(viewModel: ZendaRioViewModel, pageTracker: PageTracker, name: String, params: Map<*, *>): Unit? {
        track(pageTracker, "page_click", name, params, viewModel)
        viewModel.submitDraft()
        return Unit
    }

    @JvmStatic
    fun onEffectApplied(viewModel: ZendaRioViewModel, pageTracker: PageTracker, name: String, params: Map<*, *>): Unit? =
        track(pageTracker, "popup_show", name, params, viewModel)
    // endregion

    // region The audio panel's callbacks (ZendaRioThunk)
    @JvmStatic
    fun onItemReady(viewModel: DubbingEditViewModel): Unit? = viewModel.getAudioSetting()

    @JvmStatic
    fun onItemDismissed(viewModel: DubbingEditViewModel): Unit? = viewModel.onDismissRequest?.invoke()

    @JvmStatic
    fun onItemClick(viewModel: DubbingEditViewModel): Unit? = viewModel.checkDubbingChanges()

    /** The recharge overlay's content: the points still short (none when the balance is the reason) and the recharge button. */
    @JvmStatic
    @Composable
    fun renderFooterButton(reason: ErrorKind, taskStatus: TaskStatus, viewModel: ZendaRioViewModel, onRechargeClick: () -> Unit, rechargeState: State<ZendaRioRechargeUiState>, scope: BoxScope): Unit? {
        with(scope) { RechargeOverlayContent(reason, taskStatus, viewModel, onRechargeClick, rechargeState) }
        return Unit
    }

    /** The enrich layout's picture card: JalvaRio's MellaZoCardPreview. */
    @JvmStatic
    @Composable
    fun renderImageGrid(cards: List<MellaZoCardState>, storyType: StoryType, taskStatus: TaskStatus, imageListState: State<List<ImageData>>, collapseProgressState: State<Float>, scope: BoxWithConstraintsScope): Unit? {
        with(scope) { MellaZoCardPreview(cards, storyType, taskStatus, imageListState, collapseProgressState) }
        return Unit
    }
    // endregion

    // region No-argument defaults (ConfigSupplier): a callback that is left out does nothing
    @JvmStatic
    fun onCloseClick(): Unit? = Unit

    @JvmStatic
    fun onBackClick(): Unit? = Unit

    @JvmStatic
    fun onRetryClick(): Unit? = Unit

    @JvmStatic
    fun onConfirmClick(): Unit? = Unit

    @JvmStatic
    fun onCancelClick(): Unit? = Unit

    @JvmStatic
    fun onDismissRequest(): Unit? = Unit

    @JvmStatic
    fun onShareClick(): Unit? = Unit

    @JvmStatic
    fun onSaveClick(): Unit? = Unit

    @JvmStatic
    fun onRefresh(): Unit? = Unit

    @JvmStatic
    fun onLoadMore(): Unit? = Unit

    @JvmStatic
    fun onExpand(): Unit? = Unit

    @JvmStatic
    fun onCollapse(): Unit? = Unit

    @JvmStatic
    fun onDone(): Unit? = Unit
    // endregion
}
