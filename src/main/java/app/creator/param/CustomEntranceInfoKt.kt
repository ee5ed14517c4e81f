package app.creator.param

/**
 * 快速创建 customEntranceInfo 的便捷方法
 * 
 * **使用示例**：
 * ```kotlin
 * // 最简洁（仅传入 entranceId）
 * "entrance_opt_material_image_create".createCustomEntranceInfo()
 * 
 * // 带额外信息
 * "entrance_name".createCustomEntranceInfo(
 *     extras = mapOf("key" to "value")
 * )
 * ```
 * 
 * @return CustomEntranceInfo OOP 对象
 */
fun String.createCustomEntranceInfo(
    extras: Map<String, String>? = null
): CustomEntranceInfo {
    // The receiver string becomes customEntrance, and the other fields keep their defaults, so
    // reporting stays on and every call gets a new id.
    return CustomEntranceInfo(
        customEntrance = this,
        extras = extras
    )
}
