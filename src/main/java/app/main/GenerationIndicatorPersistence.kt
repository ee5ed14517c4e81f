/*
 * Keeps one JSON-serialized generation state under a single key-value store key. restoreState
 * reads and parses it, and deletes it once its timestamp is more than a day old; clearState
 * removes it. Both catch any exception, log it and carry on without throwing.
 */
package app.main

import com.callelor.moment.home.page.main.viewmodel.PersistedGenerationState
import json.JsonUtil
import storage.KeyValueStore
import logging.AppLogger

object GenerationIndicatorPersistence {
    private const val TAG = "GenerationIndicatorPersistence"
    private const val KEY_GENERATION_STATE = "key_generation_indicator_state"
    private const val STATE_VALIDITY_DURATION_MS = 24 * 60 * 60 * 1000L // 24 hours

    fun clearState() {
        try {
            KeyValueStore.sharedPreferences().removeValueForKey(KEY_GENERATION_STATE)
            AppLogger.log(TAG, "Cleared generation state")
        } catch (e: Exception) {
            AppLogger.error(TAG, "Failed to clear generation state: ${e.message}")
        }
    }

    /**
     * The state saved by MainViewModel, or null when none is saved, it cannot be read, or it is
     * older than 24 hours (then it is removed).
     */
    fun restoreState(): PersistedGenerationState? {
        try {
            val json = KeyValueStore.getString(KEY_GENERATION_STATE, null) ?: return null
            val state = JsonUtil.jsonToObj(json, PersistedGenerationState::class.java) ?: return null
            // Example: a state stamped 25 hours ago has an age of 90,000,000 ms, above the
            // 86,400,000 ms limit, so it is cleared and null is returned.
            if (System.currentTimeMillis() - state.timestamp > STATE_VALIDITY_DURATION_MS) {
                clearState()
                return null
            }
            return state
        } catch (e: Exception) {
            AppLogger.error(TAG, "Failed to restore generation state: ${e.message}")
            return null
        }
    }
}
