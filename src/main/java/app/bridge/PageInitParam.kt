/*
 * Holds what a page is opened with: its source, page and inner-page names, an index, extras given
 * as a fixed map or through a provider function, and the StoryActions it works with. The shorter
 * constructor takes no extras and passes an empty map.
 */
package app.bridge

import app.model.BaseInitParam

/**
 * 页面初始化参数，封装相关的回调和数据。
 */
class PageInitParam(
    val source: String,
    val pageName: String = "group_detail",
    val innerPageName: String = "profile_inner",
    val index: Int,
    val extrasProvider: ((String) -> Map<String, String>)? = null,
    val extras: Map<String, String> = emptyMap(),
    val viewModel: StoryActions
) : BaseInitParam(source) {

    /** [viewModel] under the name the topic card's story click passes it by, with no extras. */
    constructor(
        source: String,
        pageName: String,
        innerPageName: String,
        index: Int,
        extrasProvider: ((String) -> Map<String, String>)?,
        provider: StoryActions
    ) : this(source, pageName, innerPageName, index, extrasProvider, emptyMap(), provider)

    companion object {
        // Shared key string for an extras entry, so every place that reads or writes it uses the
        // same key.
        const val EXTRA_INSPIRATION_AGGREGATION_ROOT_ID = "inspiration_aggregation_root_id"
    }
}
