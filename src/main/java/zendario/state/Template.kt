package zendario.state

/**
 * Template模式构造函数
 *
 * @param templateId 模板ID
 */
data class Template(val templateId: String? = null) : CreationType
