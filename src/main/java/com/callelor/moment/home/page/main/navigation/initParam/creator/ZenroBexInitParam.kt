/*
 * Carries the inputs for a creator entry keyed by a question sheet but without a question list,
 * and passes source and customEntranceInfo up to the CreatorInitParam constructor.
 */
package com.callelor.moment.home.page.main.navigation.initParam.creator

import annotation.CreatorParamAnnotation
import com.callelor.moment.common.bean.user.PatternType
import app.creator.param.CreatorInitParam
import app.creator.param.CustomEntranceInfo

/**
 * Of the nullable fields, only topicIds lacks a default, so callers must always supply it.
 */
@CreatorParamAnnotation
data class ZenroBexInitParam(
    val source: String,
    val customEntranceInfo: CustomEntranceInfo,
    val playFromPage: String? = null,
    val questionSheetId: String,
    val patternType: PatternType,
    val templateId: String? = null,
    val styleId: String? = null,
    val topicIds: List<String>?,
    val sourceProjectId: String? = null
) : CreatorInitParam(
    source = source, customEntranceInfo = customEntranceInfo
)
