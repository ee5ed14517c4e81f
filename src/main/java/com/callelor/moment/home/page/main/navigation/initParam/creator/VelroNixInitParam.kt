/*
 * Holds the inputs for a creator entry that starts from a question sheet, and hands source and
 * customEntranceInfo on to the CreatorInitParam base constructor.
 */
package com.callelor.moment.home.page.main.navigation.initParam.creator

import annotation.CreatorParamAnnotation
import com.callelor.moment.common.bean.user.PatternType
import com.callelor.moment.common.bean.user.QuestionInfo
import app.creator.param.CreatorInitParam
import app.creator.param.CustomEntranceInfo

/**
 * topicIds has no default, so callers must pass it even when it is null; canRefreshQuestionSheet
 * falls back to false.
 */
@CreatorParamAnnotation
data class VelroNixInitParam(
    val source: String,
    val customEntranceInfo: CustomEntranceInfo,
    val playFromPage: String? = null,
    val questionSheetId: String,
    val patternType: PatternType,
    val questions: List<QuestionInfo>,
    val canRefreshQuestionSheet: Boolean = false,
    val templateId: String? = null,
    val showAnswer: Boolean? = null,
    val styleId: String? = null,
    val topicIds: List<String>?,
    val sourceProjectId: String? = null
) : CreatorInitParam(
    source = source, customEntranceInfo = customEntranceInfo
)
