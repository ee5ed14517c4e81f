package app.notification

/** Whether the app may show notifications, as [NotificationStatusChecker] finds it. */
enum class NotificationStatus {
    ENABLED,

    /** The runtime notification permission is not granted. */
    PERMISSION_DENIED,

    /** Notifications are switched off for the app in the system settings. */
    APP_DISABLED,
}
