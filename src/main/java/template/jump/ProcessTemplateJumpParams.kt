package template.jump

import app.creator.param.CustomEntranceInfo
import template.MemeTemplate

/**
 * 模板跳转参数
 */
data class ProcessTemplateJumpParams(
	val source: String,
	val customEntranceInfo: CustomEntranceInfo,
	val template: MemeTemplate,
	val playFromPage: String? = null,
	val sourceProjectId: String? = null,
	val preSelectedStyleId: String? = null,   // 预选风格 ID
	val topicIds: List<String>?,               // 关联主题 ID 列表
	val reqId: String? = null,                 // 请求 ID
	val sourceGroupId: String? = null,         // 来源分组 ID
	val extraInfo: Map<String, Any>? = null,	// 跳转附带信息
	val chatQuestionEnable: Boolean? = null		//是否进入聊天创作器，为空时取模板配置
)
