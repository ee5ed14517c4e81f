/*
 * Holds four safety-check states: pending, checking, safe and unsafe.
 */
package com.callelor.moment.home.page.zendario.data

import annotation.CreatorParamAnnotation

/**
 * 安全检测状态
 */
@CreatorParamAnnotation
enum class SafetyStatus {
    PENDING, CHECKING, SAFE, UNSAFE
}
