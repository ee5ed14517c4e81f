package com.callelor.moment.home.page.zendario.customstyle.data

/** What style/custom/create returned for a new round: the style id, the remaining quota and how many images to expect. */
data class GenerationStartInfo(
    val styleId: String,
    val remainingCount: Int,
    val imageCount: Int,
) {
    /** [remainingCount] under the name the view model reads it by. */
    val totalSteps: Int get() = remainingCount
}
