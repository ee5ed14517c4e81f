/*
 * Lists two media sources, each with a fixed integer code (ALBUM is 1, CAMERA is 2), and exposes
 * the constants through a cached entries list built once from values().
 */
package app.selroto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MediaSource {
    ALBUM(1),
    CAMERA(2);

    public final int code;

    public static final PageTypeCompanion Companion = new PageTypeCompanion(null);

    private static final EnumEntries<MediaSource> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private MediaSource(int code) {
        this.code = code;
    }

    public static EnumEntries<MediaSource> getEntries() {
        return $ENTRIES;
    }
}
