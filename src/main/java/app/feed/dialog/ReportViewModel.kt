/*
 * Holds the state of a report sheet for stories, users and comments and exposes it as a StateFlow
 * of ReportUiState. Callers observe that flow and assign callbacks such as onSubmit and onDismiss
 * from outside. Report choices come from two use-case loaders and from the comment config in
 * ConfigManager. Each load path writes its list into the state and hides the action sheet, and a
 * fixed whitelist of report types turns requiresEmail on. Opening the author sheet resets the
 * state, starts a load in viewModelScope and sends a panel show event once. The analytics methods
 * read reportContext, so it must be set first or they send nothing.
 */
package app.feed.dialog

import app.analytics2.AppLogEventBuilder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.callelor.moment.common.bean.config.CommonConfigData
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.home.feed.dialog.ReportItem
import com.callelor.moment.home.page.home.feed.dialog.ReportUiState
import app.config.ConfigManager
import config.ArtStyleResult as FeedConfigUseCase
import usecase.QuateVikResult.FeedConfigResult
import json.GsonHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.locale.LocaleStrings
import logging.logE
import usecase.GetReportItemsUseCase
import usecase.GetReportUserUseCase

/**
 * 举报面板 ViewModel
 */
class ReportViewModel : ViewModel() {

    /**
     * Loader for the story report choices; its result becomes storyReportItems.
     */
    private val choicesLoader = GetReportItemsUseCase()
    /**
     * Loader for the user report choices; userLoader exposes this same instance.
     */
    private val userChoicesLoader = GetReportUserUseCase()
    /** The loader of the user report choices. */
    internal val userLoader: FeedConfigUseCase<List<ReportItem>> get() = userChoicesLoader

    /**
     * Single source of UI state. Every write goes through update, which applies its lambda
     * atomically, so writes from coroutines and config callbacks do not overwrite each other.
     */
    internal val _uiState = MutableStateFlow(ReportUiState())
    /** 对外可见的 UI 状态流 */
    val uiStateFlow: StateFlow<ReportUiState> = _uiState.asStateFlow()

    /** 当前举报步骤 */
    var reportStep: ContentKind = ContentKind.STORY
        private set
    /** [reportStep] under the name the report loader (SuspendTaskLambda 14) reads it by. */
    val contentKind get() = reportStep

    /** 记录当前举报目标的作者 ID */
    var authorId: String? = null
        private set

    /** 记录当前举报目标的 Story ID */
    var storyId: String? = null

    var onReportResult: ((Any?, Any?) -> Unit)? = null

    /** What submit sends; set when the sheet is opened. */
    var step: ReportStep = ReportStep.STORY_AND_USER

    /** The reported user's id for user reports, else the comment id. */
    var commentId: String? = null

    /** Receives the picked comment reason and, when it needs one, the email. */
    var onSubmit: ((ReportItem, String?) -> Unit)? = null

    /** Called after a prompt report was accepted. */
    var onFeedbackSubmitted: (() -> Unit)? = null

    /** 举报完成回调 */
    var onReportCompleted: (() -> Unit)? = null

    /** 面板关闭回调 */
    var onDismiss: () -> Unit = {}

    /** 当前举报面板类型 */
    internal var targetType: TargetType = TargetType.STORY

    // ==================== 统计上下文 ====================

    /** 当前举报面板的统计上下文 */
    var reportContext: ReportAnalyticsContext? = null

    /** 面板是否已上报 show 事件，防止重复 */
    internal var panelShown = false

    // ==================== 初始化 & 加载 ====================

    /**
     * 触发举报项数据加载（只加载 STORY + USER 类型）
     * 评论配置通过 loadCommentReportItems() 单独加载
     * 结果写入 [uiStateFlow] 状态流，[reportStep] 保持不变
     */
    fun loadReportItems() {
        // Tied to viewModelScope, so a load that is still running is cancelled when the ViewModel
        // is cleared.
        viewModelScope.launch {
            loadBothTypeReportItems()
        }
    }

    /**
     * 同时加载 STORY 和 USER 举报项
     */
    internal suspend fun loadBothTypeReportItems() {
        // The two loaders run one after the other, not in parallel, so the total wait is the sum
        // of both calls.
        val storyResult = choicesLoader.execute()
        val userResult = userChoicesLoader.execute()
        // A success with null data and an error both give an empty list, so the sheet never shows
        // a null list.
        val storyItems = when (storyResult) {
            is FeedConfigResult.FeedConfigSuccess -> storyResult.data ?: emptyList()
            is FeedConfigResult.FeedConfigError -> {
                // Only logged; the caller gets no error state, only an empty story list.
                logE("加载作品举报选项失败: ${storyResult.message}", TAG)
                emptyList()
            }
        }
        val userItems = when (userResult) {
            is FeedConfigResult.FeedConfigSuccess -> userResult.data ?: emptyList()
            is FeedConfigResult.FeedConfigError -> {
                logE("加载用户举报选项失败: ${userResult.message}", TAG)
                emptyList()
            }
        }
        // Both lists land in one update, so observers never see the story choices without the user
        // choices.
        _uiState.update { value -> value.copy(
            showActionSheet = false,
            storyReportItems = applyEmailWhitelist(storyItems),
            userReportItems = applyEmailWhitelist(userItems)
        ) }
    }

    /**
     * 通过评论配置加载评论举报项，配置为空时使用 [DEFAULT_COMMENT_REPORT_ITEMS]
     */
    internal suspend fun loadCommentReportItems() {
        // Reads whatever config is cached now, which may be null; the parser then returns an empty
        // list.
        val parsed = loadCommentReportItemsFromConfig(ConfigManager.getCommonConfigData())
        // An empty or unusable config falls back to the built-in list, so the comment sheet always
        // has choices right away.
        val items = parsed.ifEmpty { DEFAULT_COMMENT_REPORT_ITEMS }
        logE("loadCommentReportItems: ${items.size} items, emailItems=${items.filter { it.requiresEmail }.map { it.reportType }}", TAG)
        // Shows the cached or default choices before the refresh below completes.
        _uiState.update { value -> value.copy(showActionSheet = false, commentReportItems = items) }
        // 后台刷新配置，回调中用最新配置更新评论举报项
        ConfigManager.fetchConfig { config ->
            val latest = loadCommentReportItemsFromConfig(config)
            if (latest.isNotEmpty()) {
                _uiState.update { value -> value.copy(commentReportItems = latest) }
            }
        }
    }

    /**
     * 加载单个类型的举报项，结果写入用户举报项
     * @param loader 数据加载器
     * @param label 日志标签
     */
    internal suspend fun loadSingleTypeReportItems(loader: FeedConfigUseCase<List<ReportItem>>, label: String) {
        // Whatever loader is passed in, the result is always written to userReportItems.
        val result = loader.execute()
        when (result) {
            is FeedConfigResult.FeedConfigSuccess -> {
                val items = applyEmailWhitelist(result.data ?: emptyList())
                _uiState.update { value -> value.copy(userReportItems = items, showActionSheet = false) }
            }
            is FeedConfigResult.FeedConfigError -> {
                // On failure the user list is cleared, unlike the combined load, which leaves the
                // other list untouched.
                _uiState.update { value -> value.copy(userReportItems = emptyList(), showActionSheet = false) }
                logE("加载${label}举报选项失败: ${result.message}", TAG)
            }
        }
    }

    /** 重置 UI 状态（仅关闭感谢弹窗） */
    fun resetUiState() {
        // Only the thank-you flag changes; selections, text and item lists stay as they are.
        _uiState.update { value -> value.copy(
            showThankYouDialog = false
        ) }
    }

    // ==================== 作者举报面板 ====================

    /**
     * 初始化作者信息举报面板（AUTHOR_INPUT 步骤），加载举报项并上报面板曝光
     */
    fun initialForAuthorInfo(storyId: String, onCompleted: (() -> Unit)? = null, onDismiss: () -> Unit = {}) {
        // Keeps the story id for later use by the submit path.
        this.storyId = storyId
        reportStep = ContentKind.AUTHOR_INPUT
        // Clears the once-only guard, so each opening of the author sheet can send its own show
        // event.
        panelShown = false
        onReportCompleted = onCompleted
        this.onDismiss = onDismiss
        // Clears all lists and selections first, so choices from an earlier sheet are never shown
        // while the new load runs.
        _uiState.update { value -> value.copy(
            panelStep = ContentKind.AUTHOR_INPUT,
            storyReportItems = emptyList(),
            userReportItems = emptyList(),
            commentReportItems = emptyList(),
            storySelectedItem = null,
            userSelectedItem = null,
            commentSelectedItem = null,
            commentDescriptionText = "",
            showThankYouDialog = false
        ) }
        // Starts asynchronously; trackPanelShow below does not wait for the items to arrive.
        loadReportItems()
        trackPanelShow()
    }

    // ==================== 评论举报配置 ====================

    // RULE: 评论举报需要邮箱的 reportType 白名单。
    companion object {
        /**
         * Log tag shared by every logE call in this class.
         */
        private const val TAG = "ReportViewModel"

        /** The default onDismiss: nothing to do. */
        @JvmStatic
        fun noopDismiss(): Any = Unit

        /** The default onDismiss of initialForAuthorInfo: nothing to do. */
        @JvmStatic
        fun noopInitial(): Any = Unit

        /**
         * Report types that always require an email, whatever the loader or config says.
         */
        private val EMAIL_REQUIRED_TYPES = setOf(
            "rights_infringement",
            "copyright_infringement"
        )
        
        /**
         * Upper bound in UTF-16 chars for commentDescriptionText, enforced by updateDescription.
         */
        const val MAX_DESCRIPTION_LENGTH = 120

        /**
         * 评论举报默认选项（配置为空时使用）
         */
        @JvmField
        val DEFAULT_COMMENT_REPORT_ITEMS = listOf(
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_political_harmful), "political_harmful"),
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_porn), "porn"),
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_fake_rumor), "fake_rumor"),
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_cyber_violence), "cyber_violence"),
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_underage), "underage"),
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_illegal), "illegal"),
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_self_harm), "self_harm"),
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_negative_values), "negative_values"),
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_violence_gore), "violence_gore"),
            // RULE: requiresEmail 只对 rights_infringement / copyright_infringement 生效。
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_rights_infringement), "rights_infringement", requiresEmail = true),
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_fraud_risk), "fraud_risk"),
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_dislike), "dislike"),
            // RULE: requiresEmail 只对 rights_infringement / copyright_infringement 生效。
            ReportItem(LocaleStrings.getString(HomeStringIds.home_report_copyright), "copyright_infringement", requiresEmail = true)
        )

        /**
         * Only ever turns requiresEmail on. An item whose type is outside the whitelist keeps the
         * flag it arrived with, and a listed one is copied with the flag set.
         */
        private fun applyEmailWhitelist(items: List<ReportItem>): List<ReportItem> {
            return items.map { item ->
                if (item.reportType in EMAIL_REQUIRED_TYPES) {
                    item.copy(requiresEmail = true)
                } else {
                    item
                }
            }
        }
    }

    /**
     * 从配置数据解析评论举报项列表
     * @param config 配置数据，为 null 时返回空列表
     */
    internal fun loadCommentReportItemsFromConfig(config: CommonConfigData?): List<ReportItem> {
        // The config value is serialized back to JSON and parsed as a list of ReportItem, so any
        // JSON-shaped value under this key is accepted; a missing key or config gives an empty
        // list.
        return config
            ?.get("report_comment_choices")
            ?.let { GsonHelper.toJson(it) }
            ?.let { GsonHelper.toList(it, ReportItem::class.java) }
            ?.mapNotNull { item ->
                val type = item.reportType.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // Entries with a blank type or description are dropped rather than shown as empty
                // rows.
                val desc = item.reportDesc.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // A new item is built so that requiresEmail depends only on the whitelist. A
                // config entry that claims requiresEmail for "porn" ends up false.
                ReportItem(
                    reportDesc = desc,
                    reportType = type,
                    requiresEmail = type in EMAIL_REQUIRED_TYPES
                )
            }
            ?: emptyList()
    }

    /**
     * 选择评论举报项，需要邮箱的选项显示版权表单
     */
    fun selectCommentReportItem(item: ReportItem) {
        // Tapping the already selected type is a no-op, so the typed description and the email are
        // kept.
        if (item.reportType == _uiState.value.commentSelectedItem?.reportType) return
        logE("selectCommentReportItem: type=${item.reportType}, desc=${item.reportDesc}, requiresEmail=${item.requiresEmail}", TAG)
        _uiState.update { value -> value.copy(
            commentSelectedItem = item,
            commentDescriptionText = "",
            reportEmail = if (item.requiresEmail) value.reportEmail else "",
            showCopyrightForm = item.requiresEmail,
            showDescriptionInput = false
        ) }
        // Reads state right after the update, to log the form flags that were just set.
        logE("selectCommentReportItem: showCopyrightForm=${_uiState.value.showCopyrightForm}, showDescriptionInput=${_uiState.value.showDescriptionInput}", TAG)
    }

    /**
     * 更新举报描述，超出 [MAX_DESCRIPTION_LENGTH] 的部分被截断
     */
    fun updateDescription(description: String) {
        // Longer input is cut, not rejected: a 130-char paste keeps its first 120 chars.
        val text = if (description.length > MAX_DESCRIPTION_LENGTH) description.take(MAX_DESCRIPTION_LENGTH) else description
        _uiState.update { value -> value.copy(commentDescriptionText = text) }
    }

    /**
     * 上报举报面板曝光事件（每个面板只上报一次）
     */
    fun trackPanelShow() {
        // Once the event has been sent, later calls do nothing until initialForAuthorInfo clears
        // the flag.
        if (panelShown) return
        // Without a context nothing is sent and panelShown stays false, so a later call after
        // setting reportContext still sends.
        val ctx = reportContext ?: return
        val event = AppLogEventBuilder.create("report_panel_show")
        event.putString("author_id", ctx.authorId ?: "")
        event.putString("current_page", ctx.currentPage)
        event.putString("report_type", targetType.label)
        // A user report carries no group_id, even if the context has one.
        if (targetType != TargetType.USER) {
            ctx.groupId?.takeIf { it.isNotBlank() }?.let { event.putString("group_id", it) }
        }
        ctx.reqId?.takeIf { it.isNotBlank() }?.let { event.putString("req_id", it) }
        if (targetType == TargetType.COMMENT) {
            val commentType = ctx.commentType
            val commentId = ctx.commentId
            // A comment report missing its type or id sends nothing and leaves panelShown false,
            // so a later call can try again.
            if (commentType.isNullOrBlank() || commentId.isNullOrBlank()) return
            event.putString("comment_type", commentType)
            event.putString("comment_id", commentId)
            ctx.parentCommentId?.takeIf { it.isNotBlank() }?.let { event.putString("parent_comment_id", it) }
        }
        event.send()
        // Set only after a successful send, which is what makes the event once per sheet.
        panelShown = true
    }

    /**
     * Sends a success event with the same fields as the show event plus the chosen reason. It has
     * no once-only guard, so each call sends again.
     */
    internal fun logReportSuccess(type: TargetType, item: ReportItem?) {
        val ctx = reportContext ?: return
        val event = AppLogEventBuilder.create("report_success")
        event.putString("author_id", ctx.authorId ?: "")
        event.putString("current_page", ctx.currentPage)
        event.putString("report_type", type.label)
        if (type != TargetType.USER) {
            ctx.groupId?.takeIf { it.isNotBlank() }?.let { event.putString("group_id", it) }
        }
        ctx.reqId?.takeIf { it.isNotBlank() }?.let { event.putString("req_id", it) }
        if (type == TargetType.COMMENT) {
            val commentType = ctx.commentType
            val commentId = ctx.commentId
            // The same rule as the show event: no comment type or id means no event at all.
            if (commentType.isNullOrBlank() || commentId.isNullOrBlank()) return
            event.putString("comment_type", commentType)
            event.putString("comment_id", commentId)
            ctx.parentCommentId?.takeIf { it.isNotBlank() }?.let { event.putString("parent_comment_id", it) }
        }
        // Reason and text are attached only when they are non-blank; a null item sends the event
        // without them.
        item?.reportType?.takeIf { it.isNotBlank() }?.let { event.putString("report_reason", it) }
        item?.reportDesc?.takeIf { it.isNotBlank() }?.let { event.putString("report_text", it) }
        event.send()
    }
}
