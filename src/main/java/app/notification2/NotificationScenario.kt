package app.notification2

/**
 * Where the notification permission guide is shown from. [source] is reported as popup_source.
 */
enum class NotificationScenario(val source: String) {
    PUBLISH_FEED("publish_feed"),
    ONBOARDING("onboarding_complete"),
    AGENT_FIRST_MESSAGE("agent_first_message"),
    BACKGROUND_GENERATE("background_generate"),
    QUEUE("queue");

    /** [source] under the name the permission request reads it by. */
    val popupSource: String
        get() = source
}
