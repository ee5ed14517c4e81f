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

    /** [customEntrance] under the name the question sheet's events (VelroNixViewModel.buildAnalyticsParams) read it by. */
    val entrance: String get() = customEntrance

    /** [shouldReportEnterCreator] under the name the creator's enter event (FriendsSideEffectTask) reads it by. */
    val enabled: Boolean get() = shouldReportEnterCreator

    /** [enterCreatorId] under the name the enter_creator launch block (LaunchedEffectBlock kind 7) reads it by. */
    val creatorId: String get() = enterCreatorId

    /** [extras] under the name the enter_creator launch block (LaunchedEffectBlock kind 7) reads it by. */
    val extraParams: Map<String, String>? get() = extras
}
