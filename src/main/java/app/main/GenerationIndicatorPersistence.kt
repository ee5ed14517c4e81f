package app.main

import storage.KeyValueStore
import logging.AppLogger

object GenerationIndicatorPersistence {
    private const val TAG = "GenerationIndicatorPersistence"
    private const val KEY_GENERATION_STATE = "key_generation_indicator_state"
    private const val STATE_VALIDITY_DURATION_MS = 24 * 60 * 60 * 1000L // 24 hours

    /**
     * Removes the persisted indicator state. Any failure is only logged, so callers such as
     * sign-out never receive an exception.
     */
    fun clearState() {
        try {
            KeyValueStore.sharedPreferences().removeValueForKey(KEY_GENERATION_STATE)
            AppLogger.log(TAG, "Cleared generation state")
        } catch (e: Exception) {
            AppLogger.error(TAG, "Failed to clear generation state: ${e.message}")
        }
    }
}
