package com.callelor.moment.home.page.zendario.customstyle.data

import com.callelor.moment.common.bean.user.ImageInfo
import com.callelor.moment.home.page.zendario.customstyle.data.SelectImagesStep as SelectImages

/**
 * Immutable draft state. A fresh instance starts at SelectImages with Idle status, no reference
 * images and a cap of five.
 */
data class CustomStyleDraft(
    val step: CustomStyleStep = SelectImages,
    val referenceImages: List<CustomStyleItem> = emptyList(),
    val generationStatus: CustomStyleStatus = Idle,
    val localId: String = "",
    val maxReferenceImages: Int = 5,
    val serverStyleId: String? = null,
    val remainingCount: Int? = null,
    val expectedImageCount: Int = 0,
    val generatedName: String? = null,
    val nameSafe: Boolean = true,

    val currentImages: List<ImageInfo> = emptyList(),

    val styleName: String = "",
    val coverUrl: String = "",
) {
    /** [generationStatus] under the name the style selection (MultiActionSuspendLambda mode 4) reads it by. */
    val status: CustomStyleStatus get() = generationStatus

    /** [serverStyleId] under the name the regenerate listener compares a message's style id with. */
    val styleId: String? get() = serverStyleId
}

/**
 * [CustomStyleDraft.copy] under the view model's names: [totalSteps] for remainingCount,
 * [generatedTitle] for generatedName and [isNameSafe] for nameSafe.
 */
fun CustomStyleDraft.copy(
    step: CustomStyleStep = this.step,
    generationStatus: CustomStyleStatus = this.generationStatus,
    serverStyleId: String? = this.serverStyleId,
    totalSteps: Int? = this.remainingCount,
    expectedImageCount: Int = this.expectedImageCount,
    generatedTitle: String? = this.generatedName,
    isNameSafe: Boolean = this.nameSafe,
    currentImages: List<ImageInfo> = this.currentImages,
    styleName: String = this.styleName,
    coverUrl: String = this.coverUrl,
): CustomStyleDraft = copy(
    step = step,
    generationStatus = generationStatus,
    serverStyleId = serverStyleId,
    remainingCount = totalSteps,
    expectedImageCount = expectedImageCount,
    generatedName = generatedTitle,
    nameSafe = isNameSafe,
    currentImages = currentImages,
    styleName = styleName,
    coverUrl = coverUrl,
)
