/*
 * Decides whether to show an in-app dialog asking the user to turn on notifications, builds its
 * text and confirm action, and queues it through AppBootstrapper. tryShow runs the whole path: a
 * notification status check, then a reset of two persisted counting windows, then a count check,
 * then content chosen from the scenario's category and the current notification status, and
 * finally an enqueue that raises the counters only when the dialog is accepted. Window lengths and
 * limits come from remote config, read once when the object is first used. Confirm and dismiss
 * results arrive through the registered handler, matched by dialog ID, or through the lambdas in
 * the enqueued state.
 */
package app.notification2

import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import app.config.ConfigManager
import logging.AppLogger
import app.notification.NotificationStatus
import app.notification.NotificationStatusChecker
import app.publish.policy.AppBootstrapper
import app.publish.policy.PopupType
import app.resources.string
import json.GsonHelper
import json.JsonUtil
import prefs.IntCache
import prefs.LongCache
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.config.NotificationPermissionConfig
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.common.utils.helper.ConfigHelper

/**
 * Manages notification permission guidance flow
 */
object NotificationPermissionGuideManager {
    private const val TAG = "NotificationPermissionGuideManager"

    // Configuration values
    private const val MILLISECONDS_IN_DAY = 24 * 3600 * 1000L
    private const val MILLISECONDS_IN_HOUR = 3600 * 1000L
    
    /**
     * The defaults are a 7-day window (604,800,000 ms) and a 24-hour window (86,400,000 ms), each
     * allowing one show. The first init block may overwrite all of them.
     */
    private var daysLimitMilliSeconds = 7 * MILLISECONDS_IN_DAY
    private var maxTimesInDays = 1
    private var hoursLimitMilliSeconds = 24 * MILLISECONDS_IN_HOUR
    private var maxTimesInHours = 1
    private var showAfterCameraPermission = false

    
    // Frequency control persisted in key-value storage
    private var weekWindowStartCache by LongCache("NOTIFICATION_GUIDE_WEEK_START", 0L)
    /**
     * These caches persist across launches, so counts and window starts survive a process restart.
     * A start of 0 means no window has begun yet and forces a reset on the next check.
     */
    private var weekShowCountCache by IntCache("NOTIFICATION_GUIDE_WEEK_COUNT", 0)
    private var hourWindowStartCache by LongCache("NOTIFICATION_GUIDE_HOUR_START", 0L)
    private var hourShowCountCache by IntCache("NOTIFICATION_GUIDE_HOUR_COUNT", 0)
    private var lastShowTimestampCache by LongCache("NOTIFICATION_GUIDE_LAST_SHOW", 0L)
    

    
    // Dialog handler
    private val dialogHandler = object : DialogHandler {
        // A scenario matches when the ID equals notification_permission_ plus its lowercased enum
        // name. For example, PUBLISH_FEED gives notification_permission_publish_feed, the same ID
        // registered for its frequency policy. A match always goes to the permission request path,
        // not the settings path. IDs from other dialogs are only logged.
        override fun onDialogConfirmed(id: String) {
            AppLogger.d(TAG, "onDialogConfirmed called with id: $id")
            AppLogger.d(TAG, "Received dialog ID format: $id")
            val allScenarios = NotificationScenario.values()

            val scenario = allScenarios.find { scenario ->
                // Match scenario format: notification_permission_{scenario_name}
                val expectedId = "notification_permission_${scenario.name.lowercase()}"
                id == expectedId
            }
            
            if (scenario != null) {
                AppLogger.d(TAG, "Found matching scenario: ${scenario.name} for dialog ID: $id")
                AppLogger.d(TAG, "Handling permission dialog confirmation for scenario: ${scenario.name}")
                onPermissionDialogConfirmed(scenario)
            } else {
                AppLogger.w(TAG, "No matching scenario found for dialog ID: $id")
                AppLogger.w(TAG, "Available scenarios: ${allScenarios.map { "notification_permission_${it.name.lowercase()}" }}")
            }
        }

        // Uses the same ID matching as confirmation. On a match it dismisses whichever modal is
        // currently active; the matched scenario is not used beyond the log.
        override fun onDialogDismissed(id: String) {
            AppLogger.d(TAG, "onDialogDismissed called with id: $id")
            AppLogger.d(TAG, "Received dialog ID format: $id")
            val allScenarios = NotificationScenario.values()
            val scenario = allScenarios.find { scenario ->
                // Match scenario format: notification_permission_{scenario_name}
                val expectedId = "notification_permission_${scenario.name.lowercase()}"
                id == expectedId
            }
            
            if (scenario != null) {
                AppLogger.d(TAG, "Found matching scenario: ${scenario.name} for dialog ID: $id")
                onDialogDismissed()
            } else {
                AppLogger.w(TAG, "No matching scenario found for dialog ID: $id")
                AppLogger.w(TAG, "Available scenarios: ${allScenarios.map { "notification_permission_${it.name.lowercase()}" }}")
            }
        }
    }
    
    /**
     * Map a scenario to its notification category
     */
    private fun getNotificationCategory(scenario: NotificationScenario): NotificationCategory {
        // The when covers every enum value with no else branch, so adding a scenario breaks
        // compilation until it is mapped here. Only PUBLISH_FEED uses the like texts.
        return when (scenario) {
            NotificationScenario.PUBLISH_FEED -> NotificationCategory.LIKE
            NotificationScenario.ONBOARDING, NotificationScenario.AGENT_FIRST_MESSAGE, NotificationScenario.BACKGROUND_GENERATE, NotificationScenario.QUEUE -> NotificationCategory.CREATION
        }
    }

    enum class NotificationCategory{
        CREATION, LIKE
    }

    
    /**
     * Get title and description strings for different notification types
     */
    data class TitleDescription(@StringRes val title: Int,  @StringRes  val description: Int)
    /**
     * Returns resource IDs rather than text, and callers resolve them when they build dialog
     * content. The two categories differ only in title and description; the confirm text is
     * shared.
     */
    private fun getNotificationStrings(category: NotificationCategory): TitleDescription {
        return when (category) {
            NotificationCategory.CREATION -> TitleDescription(
                CommonStrings.common_notification_creation_title,
                CommonStrings.common_notification_creation_desc
            )

            NotificationCategory.LIKE -> TitleDescription(
                CommonStrings.common_notification_like_title,
                CommonStrings.common_notification_like_desc
            )
        }
    }
    
    /**
     * Init blocks run in declaration order, so this runs before the dialog handler and frequency
     * policies are registered. The values set here are what the frequency policies,
     * isFrequencyAvailable and resetFrequencyWindowIfNeeded read. If the config is absent or
     * jsonToObj returns null, the defaults above stay.
     */
    init {
        val configString = GsonHelper.toJson(ConfigManager.getCommonConfigData()?.get("notification_permission_config"))
        AppLogger.i(TAG, "updateConfig configString : $configString")
        configString?.let {
            JsonUtil.jsonToObj(configString, NotificationPermissionConfig::class.java)?.apply {
                // Config values are whole days and hours. For example, daysLimit 3 gives
                // 259,200,000 ms and hoursLimit 12 gives 43,200,000 ms.
                daysLimitMilliSeconds = daysLimit * 86400 * 1000L
                // The qualified this is needed because the config object has properties with the
                // same names. Inside apply, the bare name would resolve to the config's own
                // property.
                this@NotificationPermissionGuideManager.maxTimesInDays = this.maxTimesInDays
                hoursLimitMilliSeconds = hoursLimit * 3600 * 1000L
                this@NotificationPermissionGuideManager.maxTimesInHours = this.maxTimesInHours
                this@NotificationPermissionGuideManager.showAfterCameraPermission = this.showAfterCameraPermission
            }
        }
    }
    
    // Register the dialog handler once and a frequency policy per scenario
    init {
        AppBootstrapper.registerDialogHandler(dialogHandler)
        // Each scenario gets one policy, built from the day-window length and limit as they stand
        // at this point. The hour limit is enforced only by isFrequencyAvailable.
        NotificationScenario.values().forEach { scenario ->
            val frequencyId = "notification_permission_${scenario.name.lowercase()}"
            AppBootstrapper.registerFrequencyPolicy(
                maxTimesInDays, 
                daysLimitMilliSeconds, 
                frequencyId
            )
        }
    }
    
    /**
     * Handle permission dialog confirmation
     */
    private fun onPermissionDialogConfirmed(scenario: NotificationScenario) {
        // The active modal, whatever it is, is closed first. The permission request then carries
        // the scenario's popupSource under the key popup_source.
        AppLogger.d(TAG, "onDialogConfirmedForPermission: scenario=$scenario")
        
        // Dismiss current dialog
        AppBootstrapper.getActiveDialog(PopupType.MODAL)?.id?.let { id ->
            AppLogger.d(TAG, "onDialogConfirmedForPermission: dismissing dialog with id=$id")
            AppBootstrapper.dismissDialog(id)
        }
        
        // Request notification permission
        AppLogger.d(TAG, "onDialogConfirmedForPermission: requesting notification permission")
        PermissionUtil.requestNotification(mapOf("popup_source" to scenario.popupSource))
    }

    /**
     * Handle settings dialog confirmation (for APP_DISABLED state)
     */
    @JvmStatic
    fun onSettingsDialogConfirmed(context: Context) {
        // @JvmStatic lets Java call this as a static method. Any exception from starting the
        // settings activity is caught and logged under the checker's tag, so a failure leaves the
        // dialog dismissed and nothing more happens.
        AppLogger.d(TAG, "onDialogConfirmedForSettings: opening notification settings")
        
        // Dismiss current dialog
        AppBootstrapper.getActiveDialog(PopupType.MODAL)?.id?.let { id ->
            AppLogger.d(TAG, "onDialogConfirmedForSettings: dismissing dialog with id=$id")
            AppBootstrapper.dismissDialog(id)
        }
        
        // Open notification settings
        try {
            AppLogger.d("NotificationStatusChecker", "openNotificationSettings: opening settings")
            context.startActivity(NotificationStatusChecker.getNotificationSettingsIntent(context))
        } catch (e: Exception) {
            AppLogger.e("NotificationStatusChecker", "openNotificationSettings: failed to open settings: ${e.message}")
        }
    }
    
    /**
     * Handle dialog dismissal
     */
    private fun onDialogDismissed() {
        AppLogger.d(TAG, "onDialogDismissed called")
        AppBootstrapper.getActiveDialog(PopupType.MODAL)?.id?.let { id ->
            AppLogger.d(TAG, "onDialogDismissed: dismissing dialog with id=$id")
            AppBootstrapper.dismissDialog(id)
        } ?: run {
            AppLogger.w(TAG, "onDialogDismissed: no current dialog to dismiss")
        }
    }
    
    /**
     * Get dialog content for permission dialog
     */
    fun createDialogContentForPermission(scenario: NotificationScenario): DialogContent {
        // This content is used when no context is available, or when the status is neither denied
        // nor app-disabled. The app name is passed as the argument of the description string.
        val category = getNotificationCategory(scenario)
        val title = getNotificationStrings(category)
        return DialogContent(
            title = title.title.string(),
            description = title.description.string(ConfigHelper.appName),
            confirmText = CommonStrings.common_notification_enable.string(),
            action = { onPermissionDialogConfirmed(scenario) })
    }
    
    /**
     * Get dialog content for status-based dialogs
     */
    fun createDialogContentForStatus(context: Context, scenario: NotificationScenario): DialogContent {
        // The status decides only the confirm action. PERMISSION_DENIED requests the runtime
        // permission, and APP_DISABLED opens system settings with this context. Texts are
        // identical in both cases, and every other status falls back to the permission content.
        val status = NotificationStatusChecker.checkNotificationStatus(context)

        AppLogger.d(TAG, "createDialogContentForStatus: status=$status, scenario=$scenario")

        return when (status) {
            NotificationStatus.PERMISSION_DENIED -> {
                val category = getNotificationCategory(scenario)
                val title = getNotificationStrings(category)
                DialogContent(
                    title = title.title.string(),
                    description = title.description.string(ConfigHelper.appName),
                    confirmText = CommonStrings.common_notification_enable.string(),
                    action = { onPermissionDialogConfirmed(scenario) })
            }

            NotificationStatus.APP_DISABLED -> {
                // Create dialog content for app disabled state
                val category = getNotificationCategory(scenario)
                val title = getNotificationStrings(category)
                DialogContent(
                    title = title.title.string(),
                    description = title.description.string(ConfigHelper.appName),
                    confirmText = CommonStrings.common_notification_enable.string(),
                    action = { onSettingsDialogConfirmed(context) })
            }

            else -> {
                // Fall back to default dialog content for other states
                createDialogContentForPermission(scenario)
            }
        }
        
    }

    /**
     * Called only after a successful enqueue. Both window counts go up by one and the time is
     * stored. For example, counts 0 and 0 become 1 and 1, which with the default limits of 1
     * blocks further shows until each window resets.
     */
    private fun increaseFrequencyCounters(currentTime: Long) {
        // Get current show counts
        val weekShowCount = weekShowCountCache + 1
        val hourShowCount = hourShowCountCache + 1
        AppLogger.d(TAG, "increaseFrequencyCounters: week $weekShowCount, hour $hourShowCount")
        // Increment counters
        weekShowCountCache = weekShowCount
        hourShowCountCache = hourShowCount
        
        // Update last show timestamp
        lastShowTimestampCache = currentTime
    }

    /**
     * Both windows must have room. A count equal to its limit already blocks, so a limit of 0
     * blocks every show and a limit of 2 allows two shows per window.
     */
    private fun isFrequencyAvailable(): Boolean {
        // Check weekly limit
        val weekShowCount = weekShowCountCache
        if (weekShowCount >= maxTimesInDays) {
            AppLogger.d(TAG, "isFrequencyAvailable: week limit reached (${weekShowCount}/${maxTimesInDays})")
            return false
        }

        // Check hourly limit
        val hourShowCount = hourShowCountCache
        if (hourShowCount >= maxTimesInHours) {
            AppLogger.d(TAG, "isFrequencyAvailable: hour limit reached (${hourShowCount}/${maxTimesInHours})")
            return false
        }

        AppLogger.d(TAG, "isFrequencyAvailable: available (week: $weekShowCount/${maxTimesInDays}, hour: $hourShowCount/${maxTimesInHours})")
        return true
    }

    /**
     * Reset frequency counters if time windows have passed
     */
    private fun resetFrequencyWindowIfNeeded(currentTime: Long) {
        // Check if week window needs reset
        val weekWindowStart = weekWindowStartCache
        // A window opens at the first check after the previous one expires, not at the first show.
        // For example, with a start at day 0 and a 7-day length, a call on day 7.5 finds elapsed ≥
        // 604,800,000 ms, so the start becomes now and the count becomes 0. If the clock moves
        // back, the difference is negative and no reset happens until time passes the old start
        // plus the length.
        if (weekWindowStart == 0L || currentTime - weekWindowStart >= daysLimitMilliSeconds) {
            AppLogger.d(TAG, "resetFrequencyWindowIfNeeded: resetting week window (start: $weekWindowStart, now: $currentTime)")
            weekWindowStartCache = currentTime
            weekShowCountCache = 0
        }
        
        // Check if hour window needs reset
        val hourWindowStart = hourWindowStartCache
        // The shorter window follows the same rule with its own start, so the two windows reset
        // independently of each other.
        if (hourWindowStart == 0L || currentTime - hourWindowStart >= hoursLimitMilliSeconds) {
            AppLogger.d(TAG, "resetFrequencyWindowIfNeeded: resetting hour window (start: $hourWindowStart, now: $currentTime)")
            hourWindowStartCache = currentTime
            hourShowCountCache = 0
        }
    }

    @Synchronized
    fun tryShow(
        scenario: NotificationScenario,
        context: Context? = BaseApplication.topActivity) {
        AppLogger.d(TAG, "tryShow called with scenario: $scenario")
        
        // Check if dialogs are currently showing
        if (AppBootstrapper.isDialogShowing()) {
            AppLogger.d(TAG, "tryShow: dialog currently showing, enqueueing for later")
        }
        
        // Check notification status using appropriate API (if context available)
        val shouldShowGuide = if (context != null) {
            // With a context, the checker decides. Without one, the guide shows only on API 33 or
            // later when the notification permission is missing, since earlier versions have no
            // runtime notification permission.
            val result = NotificationStatusChecker.shouldShowGuide(context)
            AppLogger.d(TAG, "tryShow: notification status check result = $result")
            result
        } else {
            // Fallback to legacy permission check
            val legacyCheck = !PermissionProxy.hasPermissions(PermissionType.NOTIFICATION) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            AppLogger.d(TAG, "tryShow: legacy permission check result = $legacyCheck")
            legacyCheck
        }
        
        // Returning here leaves the windows and counts untouched, so checks made while
        // notifications are on do not open a window.
        if (!shouldShowGuide) {
            AppLogger.d(TAG, "tryShow skipped: notification already enabled")
            return
        }
        
        // Check frequency limits
        val currentTime = System.currentTimeMillis()
        
        // Reset time windows if needed
        resetFrequencyWindowIfNeeded(currentTime)
        
        // The reset just above must run before this check, otherwise counts from an expired window
        // would still block the show.
        if (!isFrequencyAvailable()) {
            AppLogger.d(TAG, "tryShow skipped: frequency limit reached")
            return
        }

        // Create dialog content
        val dialogContent = if (context != null) {
            // Status-aware content needs a context, both for the status check and for the settings
            // intent.
            createDialogContentForStatus(context, scenario)
        } else {
            createDialogContentForPermission(scenario)
        }
        
        // Extract dialog content data
        val (title, description, confirmText, action) =  dialogContent
        
        // The destructuring above takes DialogContent's components by position. Reordering its
        // constructor would swap these values without a compile error whenever the types match.
        AppLogger.d(TAG, "tryShow: creating dialog for scenario $scenario")
        AppLogger.d(TAG, "tryShow: title=$title, description=$description")
        
        // Enqueue dialog for display
        val notificationState = getNotificationCategory(scenario)
        // The scenario's category is reduced to a boolean, and LIKE is the only category that sets
        // it.
        val isLikeNotification = notificationState == NotificationCategory.LIKE
        
        // enqueueDialog reports whether the dialog was accepted. The onDismiss lambda closes the
        // active modal, the same as the handler's dismiss path.
        val enqueued = AppBootstrapper.enqueueDialog(
            NotificationPermissionState.create(
                scenario = scenario,
                title = title,
                description = description,
                confirmText = confirmText,
                isLikeNotification = isLikeNotification,
                onEnable = action,
                onDismiss = { onDialogDismissed() }
            ))
        // Counters rise only on acceptance, so a rejected enqueue does not use up either window's
        // allowance.
        if (enqueued) {
            // Increase frequency counters
            increaseFrequencyCounters(currentTime)
            AppLogger.d(TAG, "tryShow: dialog enqueued successfully for scenario $scenario")
        } else {
            AppLogger.w(TAG, "tryShow: failed to enqueue dialog for scenario $scenario")
        }
    }

    /** [tryShow] under the name the background-generate guide (VariantSuspendLambda) calls it by, context first. */
    fun tryShowGuide(context: Context?, scenario: NotificationScenario) = tryShow(scenario, context)

    /** [tryShow] with the context first, as the publish share (PublishShareHelper) calls it. */
    fun tryShow(context: Context?, scenario: NotificationScenario) = tryShow(scenario, context)
}
