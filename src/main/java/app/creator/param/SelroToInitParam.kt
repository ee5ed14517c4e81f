/*
 * Creator start-up input that carries an optional preselected style and topic ids.
 */
package app.creator.param

data class SelroToInitParam(
    val source: String,
    val customEntranceInfo: CustomEntranceInfo,
    val preSelectedStyleId: String? = null,
    val topicIds: List<String>? = null,
) : CreatorInitParam(source, customEntranceInfo)
