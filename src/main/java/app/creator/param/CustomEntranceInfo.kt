package app.creator.param

import app.audiocache.UiHelpers

/**
 * Each construction gets a fresh enterCreatorId and timestamp, while copy() keeps the existing
 * ones.
 */
data class CustomEntranceInfo(
    val shouldReportEnterCreator: Boolean = true,
    val customEntrance: String = "",
    val enterCreatorId: String = UiHelpers.randomUuid(),
    val enterCreatorTimestamp: Long = System.currentTimeMillis(),
    val extras: Map<String, String>? = null,
    val reqId: String? = null,
    val sourceGroupId: String? = null
) {
    /** [customEntrance] under the name the question events read it by. */
    val creatorEntrance: String get() = customEntrance

    /** [shouldReportEnterCreator] under the name the creator's enter event (FriendsSideEffectTask) reads it by. */
    val enabled: Boolean get() = shouldReportEnterCreator
}
