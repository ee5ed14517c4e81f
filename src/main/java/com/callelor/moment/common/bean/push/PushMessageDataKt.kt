/*
 * Decides whether a push payload or bare label reports a group-creation result, with top-level
 * forms given distinct JVM names for Java callers.
 */
package com.callelor.moment.common.bean.push

fun PushMessageData?.isGenerateResult() = this?.label.isGenerateResultLabel()

@JvmName("isGenerateResultOf")
fun isGenerateResult(data: PushMessageData?) = data.isGenerateResult()

@JvmName("isGenerateResultLabelOf")
fun isGenerateResultLabel(label: String?) = label.isGenerateResultLabel()

/**
 * A null label or null payload is never in the set, so these return false.
 */
fun String?.isGenerateResultLabel() = this in setOf(
    PushMessageData.LABEL_GROUP_CREATION_SUCCESS,
    PushMessageData.LABEL_GROUP_CREATION_PARTIAL_FAIL,
    PushMessageData.LABEL_GROUP_CREATION_FAIL,
    PushMessageData.LABEL_GROUP_CREATION_RECEPTION,
)
