/*
 * Lists a player's states, from IDLE through PLAYING and PAUSED to ENDED and ERROR.
 */
package app.player;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackState {
    IDLE,
    BUFFERING,
    READY,
    PLAYING,
    PAUSED,
    ENDED,
    ERROR;

    /**
     * Cached once from values(), so getEntries hands back the same list object on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlaybackState> getEntries() {
        return $ENTRIES;
    }

    PlaybackState() {
    }
}
