package com.callelor.moment.home.page.main.viewmodel

import annotation.CreatorParamAnnotation

/**
 * 持久化的生成任务状态
 * 包含队列、当前任务和预览图
 */
@CreatorParamAnnotation
data class PersistedGenerationState(
    val queue: List<GenerationIndicatorItem> = emptyList(),
    val currentProjectId: String? = null,
    val tabImage: TabImageSource? = null,
    val timestamp: Long = System.currentTimeMillis()
)
