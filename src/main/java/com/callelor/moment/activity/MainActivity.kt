/*
 * Entry activity that shows the app entry screen, turns deep-link intents into pending deep-link
 * data for the settings view model, and reports push intents. onCreate and onNewIntent share one
 * path: the companion's handleDeepLink checks the URI, fills in a missing source and
 * push_unique_id, and hands the result to MainViewModels, after which PushStatsReporter sees the
 * raw intent. onNewIntent replaces the activity's intent, so the onStart push-launch check and the
 * onResume link activation read the newest intent's URI rather than the augmented one.
 */
package com.callelor.moment.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.AppLog
import com.callelor.moment.R
import app.analytics2.AppLifecycleTracker
import app.base.AnimatedActivity
import app.deeplink.DeepLinkRouter
import app.deeplink.model.DeepLinkData
import app.flow.QuateVikSource
import app.flow.FlowStopSignal
import app.main.MainViewModels
import app.privacy.AppEntryScreen
import app.privacy.PrivacyViewModel
import app.ui.NavigationBarStyler
import app.ui.StatusBarStyler
import push.PushStatsReporter
import logging.AppLogger
import org.json.JSONObject

class MainActivity : AnimatedActivity() {
    companion object {
        /**
         * Applies the bar styles and then renders AppEntryScreen with the activity's
         * PrivacyViewModel, so appEntryViewModel must be assigned before setContent composes this.
         */
        @Composable
        fun appEntryContent(activity: MainActivity) {
            StatusBarStyler.apply()
            NavigationBarStyler.apply()

            AppEntryScreen(activity.appEntryViewModel)
        }

        /**
         * Handle deep link intent
         */
        private fun handleDeepLink(intent: Intent?) {
            AppLogger.debug("MainActivity",
                "handleDeepLink called with intent URI: ${intent?.toUri(Intent.URI_INTENT_SCHEME)}")

            // Null intents and intents without data are ignored without logging; only a URI that
            // DeepLinkRouter accepts reaches the view model.
            if (intent != null) {
                val uri = intent.data
                AppLogger.debug("MainActivity", "handleDeepLink called with URI: $uri")

                if (uri != null) {
                    // Check if it's a valid deep link
                    if (DeepLinkRouter.isAppDeepLink(uri)) {
                        AppLogger.debug("MainActivity",
                            "Valid deep link detected, setting pendingDeepLinkUri to: $uri")
                        val payloadString = intent.getStringExtra("payload")
                        // Extract push_unique_id from payload if present
                        val pushUniqueId = payloadString?.let {
                            // A payload that is not valid JSON yields null, while valid JSON
                            // without the key yields an empty string from optString; the takeIf
                            // below drops both.
                            try {
                                JSONObject(it).optString("push_unique_id")
                            } catch (e: Exception) {
                                null
                            }
                        }

                        // Augment the deep link with attribution info
                        val uriBuilder = uri.buildUpon()

                        // Add source=out_app_push if source is missing
                        if (uri.getQueryParameter("source").isNullOrBlank()) {
                            // Only a missing or blank source is filled in, so a link that already
                            // carries source=banner keeps that value.
                            uriBuilder.appendQueryParameter("source", "out_app_push")
                        }

                        // Add push_unique_id if missing and available in payload
                        if (uri.getQueryParameter("push_unique_id").isNullOrBlank()) {
                            // Example: payload {"push_unique_id":"p1"} on a URI without that
                            // parameter appends push_unique_id=p1; a non-blank value already in
                            // the URI wins over the payload.
                            pushUniqueId?.takeIf { it.isNotBlank() }?.let {
                                uriBuilder.appendQueryParameter("push_unique_id", it)
                            }
                        }

                        val augmentedUri = uriBuilder.build()

                        // Set the pending deep link data for ViewModel to consume
                        val settingsViewModel = MainViewModels.getSettingsViewModel()
                        // The view model gets the augmented URI together with the unparsed payload
                        // string, which is null when the intent has no payload extra.
                        settingsViewModel.updatePendingDeepLinkData(
                            DeepLinkData(augmentedUri, payloadString))
                    } else {
                        AppLogger.debug("MainActivity",
                            "Invalid deep link or unsupported scheme/host: $uri")
                    }
                }
            }
        }
    }

    lateinit var appEntryViewModel: PrivacyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // MainViewModels is initialised first, so that has run before handleDeepLink asks it for
        // the settings view model further down.
        MainViewModels.init2(this)
        appEntryViewModel = ViewModelProvider(this)[PrivacyViewModel::class.java]
        val splashScreen = installSplashScreen()
        // A condition that is always false lets the splash screen go as soon as the first frame is
        // ready.
        splashScreen.setKeepOnScreenCondition { false }

        setTheme(R.style.AiApplication)

        // Handle deep link before setContent
        handleDeepLink(intent)

        super.onCreate(savedInstanceState)

        setContent {
            appEntryContent(this)
        }

        // getIntent can be null here; returning early skips only the push stats, because the
        // content is already set.
        val intent = intent ?: return
        PushStatsReporter.handlePushIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, onStart and onResume would keep reading the launch intent's URI.
        setIntent(intent) // Update the activity's intent
        AppLogger.info("MainActivity", "onNewIntent called with data: ${intent.data}")
        // Handle Deep Link when activity already exists
        handleDeepLink(intent)

        PushStatsReporter.handlePushIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        AppLog.activateALink(intent.data)
    }

    override fun onStart() {
        super.onStart()
        intent?.data?.let { uri ->
            if (DeepLinkRouter.isAppDeepLink(uri)) {
                val source = uri.getQueryParameter("source")
                // Treat missing source or out_app_push as push launch
                if (source == null || source == "out_app_push") {
                    AppLifecycleTracker.setPushLaunch()
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppLogger.info("MainActivity", "onWindowFocusChanged: hasFocus=$hasFocus")
        // Posted on every focus change, both gaining and losing, with the flag carried in the
        // signal.
        QuateVikSource.post(FlowStopSignal.StoryEventCompleted(hasFocus))
    }
}
