package com.callelor.moment.home.page.main.viewmodel

import annotation.CreatorParamAnnotation

/**
 * 生成指示器项数据类
 * 包含项目ID和对应的标签图片源
 */
@CreatorParamAnnotation
data class GenerationIndicatorItem(
    val projectId: String?,
    val tabImage: TabImageSource?
)
