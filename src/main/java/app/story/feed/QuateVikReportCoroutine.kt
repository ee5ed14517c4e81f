package app.story.feed

import app.brinonex.QuateVik
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import app.brinonex.TitledItem
import feed.groupleave.FeedReporter

// 条件成立时上报创作条曝光，page 为 QuateVik 时附带风格信息
suspend fun quateVikReportCoroutine(
    isQuateVik: Boolean,
    storyData: BrinoNexItem,
    textKey: String?,
    detail: BrinoNexConfig,
    source: String,
    sourceName: String,
    page: TitledItem
) {
    // Nothing is reported unless isQuateVik is true.
    if (!isQuateVik) return
    when {
        true -> {
            val pageName = detail.sourcePageName

            // Style id and name are sent only when page is an QuateVik; for any other TitledItem
            // both are null.
            FeedReporter.reportCreationBarShow(
                storyData = storyData,
                textKey = textKey,
                pageName = pageName,
                candidateId = source,
                candidateName = sourceName,
                styleId = (page as? QuateVik)?.quateVikItem?.style_id,
                styleName = (page as? QuateVik)?.quateVikItem?.style_show_name
            )
        }
    }

}
