package app.model

import app.audiocache.UiHelpers

/**
 * 初始化参数基类
 *
 * 所有模块化功能的初始化参数都应该继承此类。
 * 提供通用的实例标识和时间戳。
 *
 * 使用示例：
 * ```kotlin
 * class MyFeatureInitParam(
 *     val source: String,
 *     val data: String
 * ) : BaseInitParam(source)
 * ```
 *
 * @param source 初始化来源
 */
abstract class BaseInitParam(
    private val source: String,
    val instanceId: String = UiHelpers.randomUuid(),
    val createdAt: Long = System.currentTimeMillis()
)
