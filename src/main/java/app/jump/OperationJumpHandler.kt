/*
 * Carries out operation jumps by first checking the app version and then routing by jump type. The
 * types lead to an inner deep link, a template load and open, the text creation page, or an album
 * picker whose callback opens image creation. The operate event, banner and companion jump entry
 * points all converge on handleOperationJump. Template loading runs on the IO dispatcher, and a
 * failed load surfaces as a toast. Optional extras travel either as a URL-encoded JSON query
 * parameter or into the custom entrance info.
 */
package app.jump

import app.bridge.AlbumPickerInitParam
import app.bridge2.OperateEvent
import app.creator.param.ZendaRioInitParam
import app.creator.param.createCustomEntranceInfo
import app.deeplink.DeepLinkRouter
import app.locale.LocaleStrings
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.topic.JumpInfo
import com.callelor.moment.common.bean.user.ProfileBannerData
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import navigation.NavigatorDispatcher
import navigation.toNavigationAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import template.jump.LoadTemplateAction
import template.jump.MemeTemplateDetailUseCase
import template.jump.MemeTemplateDetailUseCase.TemplateLoadResult
import template.jump.ProcessTemplateJumpParams
import template.jump.ProcessTemplateJumpUseCase
import ui.toast.ToastUtils
import util.bytes.UriUtil
import json.GsonHelper
import json.JsonUtil
import java.net.URLEncoder

class OperationJumpHandler : KoinComponent {

    /**
     * Internal because ImageCreationCallback dispatches through its owner's dispatcher.
     */
    internal val navigationDispatcher by inject<NavigatorDispatcher>()
    @get:JvmName("memeTemplateDetailUseCase")
    private val memeTemplateDetailUseCase by lazy { MemeTemplateDetailUseCase() }
    @get:JvmName("processTemplateJumpUseCase")
    private val processTemplateJumpUseCase by lazy { ProcessTemplateJumpUseCase() }

    companion object {
        /**
         * Each call builds a new use case, separate from the lazily created one a handler instance
         * holds.
         */
        @JvmStatic fun getMemeTemplateDetailUseCase() = MemeTemplateDetailUseCase()
        @JvmStatic fun getProcessTemplateJumpUseCase() = ProcessTemplateJumpUseCase()

        /** [handleOperationJump] on a new handler, under the name the comment author view (onInviteClick) calls it by. */
        suspend fun jump(jumpInfo: JumpInfo, sourceId: String?) =
            OperationJumpHandler().handleOperationJump(sourceId.orEmpty(), jumpInfo)
    }

    /**
     * The picker is limited to one image, and its selection goes to ImageCreationCallback, which
     * does the actual navigation.
     */
    fun openImageCreation(sourceId: String, jumpInfo: JumpInfo, extras: Map<String, Any?>?) {
        navigationDispatcher.dispatch(
            AlbumPickerInitParam(
                sourceId, false,
                ImageCreationCallback(
                    owner = this, sourceId = sourceId, jumpInfo = jumpInfo, extras = extras
                ),
                false, maxSelectCount = 1,
            ).toNavigationAction()
        )
    }

    suspend operator fun invoke(event: OperateEvent) {
        // Trace info is parsed as a JSON object with string keys, and the resulting map becomes
        // the extras of the jump.
        val extras: Map<String, Any>? = JsonUtil.jsonToObj(event.eventTraceInfo, JsonUtil.getType(Map::class.java, String::class.java, Any::class.java))
        handleOperationJump(event.source, event.jumpInfo, extras)
    }

    /** A banner's jump: the operation jump of its jump info, none when it has none. */
    suspend fun handleJump(sourceId: String, bannerData: ProfileBannerData) {
        bannerData.jumpInfo?.let { handleOperationJump(sourceId, it) }
    }

    /**
     * 运营跳转
     */
    suspend fun handleOperationJump(sourceId: String, jumpInfo: JumpInfo, extras: Map<String, Any>? = null) {
        // A jump the current app version cannot serve stops here with an upgrade toast and never
        // reaches routing.
        if (!JumpVersionCheck.isAppVersionEnable(jumpInfo)) {
            ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_upgrade_for_feature))
            return
        }
        // Jump types other than 1 to 4 match no branch, so the call does nothing. For type 1,
        // extras are attached only when non-empty: extras {a=1} add a parameter named extras
        // holding the URL-encoded JSON {"a":1} to the route, while null or empty extras leave the
        // route as is.
        when (jumpInfo.jumpType) {
            // 内部 URI 跳转
            1 -> DeepLinkRouter.jumpInnerUri(
                uri = if (extras.isNullOrEmpty()) jumpInfo.jumpParam.route else UriUtil.addUrlParam(
                    url = jumpInfo.jumpParam.route, paramName = "extras",
                    paramValue = URLEncoder.encode(GsonHelper.toJson(extras), "UTF-8")
                ), source = sourceId,
            )

            // 模板跳转
            2 -> handleTemplateJump(sourceId, jumpInfo, extras)
            // 文字创作页
            3 -> navigationDispatcher.dispatch(
                ZendaRioInitParam.fromTextOnly(
                    source = sourceId, customEntranceInfo = createCustomEntranceInfo(sourceId, extras),
                    null, topicIds = jumpInfo.jumpParam.topicIds,
                ).toNavigationAction()
            )

            // 图片创作页，需要存储权限
            4 -> if (PermissionProxy.hasPermissions(PermissionType.PARTIAL_READ_STORAGE)) openImageCreation(
                sourceId, jumpInfo, extras,
            ) else PermissionUtil.requestStorage({
                // This lambda is the action handed to requestStorage. It carries the same captured
                // arguments as the branch taken when permission is already held.
                openImageCreation(sourceId, jumpInfo, extras)
            })
        }
    }

    // 模板跳转逻辑
    private suspend fun handleTemplateJump(
        sourceId: String,
        jumpInfo: JumpInfo,
        extras: Map<String, Any>?,
    ) {
        // A template jump without a template id ends here without any feedback.
        val templateId = jumpInfo.jumpParam.templateId ?: return
        // The template is loaded on the IO dispatcher. The function resumes on the caller's
        // context before navigating or toasting.
        val loadResult = withContext(Dispatchers.IO) {
            LoadTemplateAction(
                templateId = templateId,
                memeTemplateDetailUseCase = memeTemplateDetailUseCase
            )()
        }
        // On success, the loaded template and topic ids go to the processing use case. On failure,
        // the load result's message is shown as a toast.
        when (loadResult) {
            is TemplateLoadResult.TemplateLoadSuccess -> processTemplateJumpUseCase.handleTemplateJump(
                ProcessTemplateJumpParams(
                    source = sourceId,
                    customEntranceInfo = createCustomEntranceInfo(sourceId, extras),
                    template = loadResult.template,
                    extraInfo = null,
                    topicIds = jumpInfo.jumpParam.topicIds
                )
            )

            is TemplateLoadResult.TemplateFailed -> ToastUtils.shortToast(loadResult.message)
        }
    }

}
