/*
 * Routes a template open request to one of several creator screens by dispatching navigation
 * actions through an injected NavigatorDispatcher. handleTemplateJump is the entry point. QA
 * templates go straight to the ZenroBex or VelroNix creator, templates that need storage
 * permission go to the album picker after a permission check, and all other templates go directly
 * to the ZendaRio creator. The picker's TemplateImageSelectCallback calls back into
 * navigateToZendaRioWithTemplate with the picked image, so the image path ends at the same screen
 * as the direct path. The class keeps no state besides the navigator.
 */
package template.jump

import app.bridge.AlbumPickerInitParam
import app.creator.param.ZendaRioInitParam
import app.creator.param.DraftContentType
import app.creator.param.TemplateZendaRioInitData
import com.callelor.moment.common.bean.user.PatternType
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.main.navigation.initParam.creator.ZenroBexInitParam
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import logging.Logger2
import navigation.NavigatorDispatcher
import navigation.toNavigationAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 跳转使用案例
 *
 * @property navigator [NavigatorDispatcher]
 */
class ProcessTemplateJumpUseCase : KoinComponent {
	companion object {
		private const val TAG = "ProcessTemplateJumpUseCase"

		/** Storage permission was granted: the template sheet opens. */
		@JvmStatic
		fun onStoragePermissionResult(useCase: ProcessTemplateJumpUseCase, params: ProcessTemplateJumpParams): Any {
			// Called from the onGranted callback built in handleTemplateJump, so the picker opens
			// only after access has been granted there.
			Logger2.logD(
				"handleBottomButtonClick requestStoragePermission callback",
				TAG
			)
			// 权限通过，执行跳转逻辑
			useCase.navigateToTemplateSheet(params)
			return Unit
		}
	}

	/**
	 * Resolved lazily from Koin on first access, so a NavigatorDispatcher must be registered
	 * before any navigation method runs.
	 */
	private val navigator by inject<NavigatorDispatcher>()
	
	/**
	 * 处理模板跳转
	 */
	fun handleTemplateJump(params: ProcessTemplateJumpParams) {
		val template = params.template
		
		// QA 类型 - 进入 QA 创作流程（不检查存储权限）
		if (template.isQa) {
			val questionSheetId = template.questionSheetId
			// A QA template without a sheet ID stops here with only a debug log: there is no
			// navigation and no permission request.
			if (questionSheetId.isNullOrEmpty()) {
				Logger2.logD(
					"QA type but questionSheetId is null or empty",
					TAG
				)
				return
			}
			
			val patternType = PatternType.fromValue(template.patternType)
			
			// An explicit value in params wins, and only null falls back to the template's flag.
			// For example, params false with template true still opens the QA creator.
			var chatQuestionEnable = params.chatQuestionEnable
			if(chatQuestionEnable == null){
				chatQuestionEnable = template.chatQuestionEnabled
			}
			Logger2.logD("handleTemplateJump chatQuestionEnable:${chatQuestionEnable}", TAG)
			// Any value other than true picks the VelroNix branch below.
			if(chatQuestionEnable == true){
				
				// 跳转到聊天创作器
				val initParam = ZenroBexInitParam(
					source = params.source,
					customEntranceInfo = params.customEntranceInfo,
					playFromPage = params.playFromPage,
					questionSheetId = questionSheetId,
					patternType = patternType,
					styleId = template.styleId,
					topicIds = params.topicIds,
					sourceProjectId = params.sourceProjectId,
				)
				navigator.dispatch(initParam.toNavigationAction())
			}else{
				// 跳转到 QA 创作器
				val questions = template.questions ?: emptyList()
				val initParam = VelroNixInitParam(
					source = params.source,
					customEntranceInfo = params.customEntranceInfo,
					playFromPage = params.playFromPage,
					questionSheetId = questionSheetId,
					patternType = patternType,
					questions = questions,
					showAnswer = template.showAnswer,
					styleId = template.styleId,
					topicIds = params.topicIds,
					sourceProjectId = params.sourceProjectId,
				)
				navigator.dispatch(initParam.toNavigationAction())
			}

			return
		}
		
		// 检查是否需要图片模版选择，如果需要则检查存储权限
		val needsStoragePermission = template.needsStoragePermission
		if (needsStoragePermission) {
			// 检测存储权限
			val permissionType = PermissionType.PARTIAL_READ_STORAGE
			
			// Without permission, the request is started and this call returns. Navigation then
			// continues only through the onGranted callback, and nothing in this class navigates
			// on denial.
			if (!PermissionProxy.hasPermissions(permissionType)) {
				PermissionUtil.requestStorage(onGranted = { onStoragePermissionResult(this, params) })
				return
			}
			
			// 权限已经有了，执行跳转逻辑
			navigateToTemplateSheet(params)
		} else {
			// 直接跳转
			navigateToZendaRioWithTemplate(params)
		}
	}
	
	/**
	 * 使用模板跳转到 AI Creator
	 */
	fun navigateToZendaRioWithTemplate(
		params: ProcessTemplateJumpParams,
		imageData: ImageData? = null,
		secondaryImageData: ImageData? = null
	) {
		val template = params.template
		// A single primary image becomes a one-item list; with no image the list stays null rather
		// than empty.
		val imageList = if (imageData != null) {
			listOf(imageData)
		} else {
			null
		}
		
		template.also {
			val initData = TemplateZendaRioInitData(
				template = it,
				imageList = imageList,
				secondaryImageData = secondaryImageData,
				sourceProjectId = params.sourceProjectId
			)
			
			// The draft type is fixed to TEMPLATE, and only source, customEntranceInfo, topicIds
			// and sourceProjectId from params reach this screen.
			navigator.dispatch(
				ZendaRioInitParam(
					source = params.source,
					customEntranceInfo = params.customEntranceInfo,
					type = DraftContentType.TEMPLATE,
					data = initData,
					topicIds = params.topicIds,
				).toNavigationAction()
			)
		}
	}
	
	/**
	 * 打开相册选择图片，选中后按模板跳转到 AI Creator
	 */
	fun navigateToTemplateSheet(params: ProcessTemplateJumpParams) {
		val projectType = params.template.projectType
		val source = params.source
		
		// The callback holds params so that the picked image can be routed by projectType back
		// into navigateToZendaRioWithTemplate.
		val callback = TemplateImageSelectCallback(
			projectType = projectType,
			useCase = this,
			params = params
		)
		
		// The picker allows exactly one image, and camera capture returns the photo directly; this
		// matches the callback reading only the first image.
		navigator.dispatch(
			AlbumPickerInitParam(
				source = source,
				useMultiSelectMode = false,
				imageSelectedAction = callback,
				showCamera = true,
				cameraReturnPhotoDirectly = true,
				maxSelectCount = 1,
			).toNavigationAction()
		)
	}
}
