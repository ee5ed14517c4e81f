package app.brinonex

import app.main.MainViewModels
import app.story.feed.GlobalStoryViewModel

/**
 * Only source, the three page names and bottomContentParams are required. globalStoryViewModel
 * defaults to MainViewModels.getAccountViewModel().
 */
data class BrinoNexConfig(
    val source: HomeTab,
    @JvmField val sourcePageName: String,
    val reportPageName: String,
    val innerReportPageName: String,
    val sourceExtras: Map<String, String> = emptyMap(),
    val enableDebugLabel: Boolean = false,// debug显示具体的页面信息
    val enableCreatorView: Boolean = true,// 显示创作入口
    val enableDoubleTap: Boolean = false,// 开启双击手势
    val enableLeftOverScroll: Boolean = true,// 开启下拉手势
    val enableRightOverScroll: Boolean = true,// 开启上拉手势
    val bottomContentParams: BrinoNexBottomParams,
    val globalStoryViewModel: GlobalStoryViewModel = MainViewModels.getAccountViewModel(),
    val enableScreenshot: Boolean = false, // 截图之后，是否进行逻辑判断
) {
    /** The config under the argument names the home feed passes its debug label, bottom params and screenshot flag by. */
    constructor(
        source: HomeTab,
        sourcePageName: String,
        reportPageName: String,
        innerReportPageName: String,
        showDebugLabel: Boolean,
        bottomParams: BrinoNexBottomParams,
        isScreenshotEnabled: Boolean,
    ) : this(
        source,
        sourcePageName,
        reportPageName,
        innerReportPageName,
        enableDebugLabel = showDebugLabel,
        bottomContentParams = bottomParams,
        enableScreenshot = isScreenshotEnabled,
    )

    /** The story item the page hands to its music player; none unless the page sets it. */
    var data: BrinoNexItem? = null

    /** The page the stories are opened from, as reported in "from_page". */
    val fromPageName: String get() = sourcePageName

    /** [sourceExtras], as the make-same click reports them. */
    val reportParams: Map<String, String> get() = sourceExtras

    /** [bottomContentParams] under the name the vertical story player reads them by. */
    val cardStyle: BrinoNexBottomParams get() = bottomContentParams

    /** [reportPageName] under the name the vertical player tags its selected page by. */
    val selectedPageTag: String get() = reportPageName

    /** [reportPageName] under the name a story card's single click reports it by. */
    val scene: String get() = reportPageName

    /** [innerReportPageName] under the name the vertical player tags its other pages by. */
    val defaultPageTag: String get() = innerReportPageName
}
