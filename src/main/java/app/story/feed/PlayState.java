/*
 * Three playback states. $ENTRIES is built once at class load from values(), and getEntries
 * returns that same list.
 */
package app.story.feed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlayState {
    RUN,
    STOP,
    PAUSE_BY_PLAYER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PlayState> getEntries() {
        return $ENTRIES;
    }
}
