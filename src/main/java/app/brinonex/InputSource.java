/*
 * Three input origins (EXTERNAL, SCROLL and CLICK), with the constants exposed as a Kotlin
 * EnumEntries list that is cached at class load.
 */
package app.brinonex;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InputSource {
    EXTERNAL,
    SCROLL,
    CLICK;
    
    private static final EnumEntries<InputSource> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<InputSource> getEntries() {
        return ENTRIES;
    }
}
