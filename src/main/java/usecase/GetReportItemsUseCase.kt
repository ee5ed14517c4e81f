/*
 * Loads the list of report reasons from the configuration entry "report_choices". It supplies
 * ArtStyleResult with that key, a log tag and a parser that reads the content as a ReportItem
 * list.
 */
package usecase

import com.callelor.moment.home.page.home.feed.dialog.ReportItem
import config.ArtStyleResult
import json.GsonHelper
import logging.Logger2

/**
 * 获取举报选项列表的用例
 */
class GetReportItemsUseCase : ArtStyleResult<List<ReportItem>>() {

    companion object {
        private const val REPORT_CHOICES_CONFIG_KEY = "report_choices"
        private const val TAG = "GetReportItemsUseCase"
    }

    override fun getConfigKey(): String = REPORT_CHOICES_CONFIG_KEY

    override fun getLogTag(): String = TAG

    /**
     * 解析举报选项列表
     */
    override fun parseConfig(configContent: String?): List<ReportItem>? {
        // Null content yields null. Unlike the feed config parser, nothing here catches a parse
        // exception, and an empty list is returned without being logged.
        val reportItems = configContent?.let {
            GsonHelper.toList(it, ReportItem::class.java)
        }
        if (reportItems != null && reportItems.isNotEmpty()) {
            Logger2.logE("解析举报选项列表成功，共 ${reportItems.size} 个选项", TAG)
        }
        return reportItems
    }
}
