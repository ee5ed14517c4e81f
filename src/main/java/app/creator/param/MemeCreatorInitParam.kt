/*
 * Creator start-up input that carries a chosen MemeTemplate and optional topic ids.
 */
package app.creator.param

import template.MemeTemplate

data class MemeCreatorInitParam(
    val source: String,
    val customEntranceInfo: CustomEntranceInfo,
    val template: MemeTemplate,
    val topicIds: List<String>? = null
) : CreatorInitParam(source, customEntranceInfo)
