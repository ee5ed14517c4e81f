/*
 * Holds the creator entry screen's page type and the bookkeeping for one visit, and reports a
 * leave_creator analytics event when a visit ends without a marked navigation out. The page type
 * starts from a remote config code and is changed from outside by writing mutableUiState, while
 * observers read the read-only uiState. initEntry opens a visit, markNavigatingOut debounces exits
 * and flags them, and finishVisit reports if needed and then resets all visit fields, so a second
 * call reports nothing.
 */
package app.selroto

import android.os.SystemClock

import androidx.lifecycle.ViewModel

import app.analytics2.AppLogEventBuilder
import app.config.ConfigManager
import app.creator.param.SelroToInitParam

import creator.album.CreatorAlbumViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import logging.Logger2

class SelroToViewModel : ViewModel() {

    val mutableUiState = MutableStateFlow(
        SelroToUiState(pageType = getDefaultPageType())
    )

    val uiState = mutableUiState.asStateFlow()

    /**
     * The album view model is built only on the first read of value.
     */
    val creatorAlbumViewModel = lazy {
        CreatorAlbumViewModel()
    }

    /** [creatorAlbumViewModel] under the name the camera page's refresh block (LaunchedEffectBlock kind 8) reads it by. */
    val albumViewModelLazy: Lazy<CreatorAlbumViewModel> get() = creatorAlbumViewModel

    internal var entryParam: SelroToInitParam? = null
    internal var entered = false
    internal var enterTimeMs = 0L

    /** [entryParam] under the name the enter_creator launch block (LaunchedEffectBlock kind 7) reads and sets it by. */
    internal var initParam: SelroToInitParam?
        get() = entryParam
        set(value) {
            entryParam = value
        }

    /** [enterTimeMs] under the name the enter_creator launch block (LaunchedEffectBlock kind 7) sets it by. */
    internal var enterTime: Long
        get() = enterTimeMs
        set(value) {
            enterTimeMs = value
        }
    private var navigatingOut = false
    private var lastNavigateTimeMs = 0L

    fun initEntry(param: SelroToInitParam?) {
        // A repeat call with the same param during one visit keeps the original start time; a
        // different param starts a new visit and clears the debounce.
        if (entered && entryParam == param) return

        entryParam = param
        entered = true
        // Wall-clock time, matched by the subtraction in finishVisit; the debounce uses
        // elapsedRealtime instead.
        enterTimeMs = System.currentTimeMillis()
        navigatingOut = false
        lastNavigateTimeMs = 0L
    }

    // Ignores repeated navigation requests that arrive within the debounce interval.
    fun markNavigatingOut(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Because lastNavigateTimeMs starts at 0, the first call passes once elapsedRealtime is at
        // least 1200 ms. Example: calls at 5000 and 5800 differ by 800, which is under 1200, so
        // the second call returns false.
        if (now - lastNavigateTimeMs < NAVIGATE_OUT_DEBOUNCE_MS) {
            Logger2.logI(
                "markNavigatingOut: 忽略重复跳转，间隔=${now - lastNavigateTimeMs}ms",
                TAG
            )
            return false
        }
        lastNavigateTimeMs = now
        navigatingOut = true
        return true
    }

    fun finishVisit() {
        if (entered && !navigatingOut) {
            // A visit with no recorded start time reports 0 instead of the whole clock value.
            val durationMs = if (enterTimeMs > 0) {
                System.currentTimeMillis() - enterTimeMs
            } else {
                0L
            }

            // When entrance info is missing, the fields are sent as empty strings rather than left
            // out.
            AppLogEventBuilder.create("leave_creator")
                .putString("creator_entrance", entryParam?.customEntranceInfo?.customEntrance ?: "")
                .putString("enter_creator_id", entryParam?.customEntranceInfo?.enterCreatorId ?: "")
                .putString("current_page", "creator_entry")
                .putString("duration", durationMs.toString())
                .apply {
                    entryParam?.customEntranceInfo?.extras?.let { putAll(it) }
                }
                .reportAsync()
        }

        // The reset runs even when nothing was reported, so onCleared after disposal finds entered
        // false and reports nothing more.
        entryParam = null
        entered = false
        enterTimeMs = 0L
        navigatingOut = false
        lastNavigateTimeMs = 0L
    }

    override fun onCleared() {
        finishVisit()
    }

    companion object {
        private const val TAG = "SelroToViewModel"
        private const val NAVIGATE_OUT_DEBOUNCE_MS = 1200L

        fun getDefaultPageType(): MediaSource {
            // A missing or non-numeric config value falls back to ALBUM's code, and a number that
            // matches no entry also yields ALBUM.
            val code = (ConfigManager.getConfigValue("ui", "use_creator_page_type") as? Number)
                ?.toInt()
                ?: MediaSource.ALBUM.code

            return MediaSource.entries.firstOrNull {
                it.code == code
            } ?: MediaSource.ALBUM
        }
    }
}
