/*
 * Reports an inspiration anchor impression through FeedReporter, tagged "inspiration_anchor" and
 * using detail's page name.
 */
package app.story.feed

import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import feed.groupleave.FeedReporter

// 条件成立时上报灵感锚点曝光
suspend fun inspirationAnchorReportCoroutine(
    isComicArticle: Boolean,
    storyData: BrinoNexItem,
    textKey: String?,
    detail: BrinoNexConfig,
    source: String,
    sourceName: String
) {
    // A story that is not a comic article returns here, so nothing is reported.
    if (!isComicArticle) return
    val pageName = detail.sourcePageName
    FeedReporter.reportInspirationShow(
        storyData, textKey, pageName, "inspiration_anchor", source, sourceName
    )
}
