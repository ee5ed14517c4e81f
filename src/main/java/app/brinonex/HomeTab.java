/*
 * Five home-screen tab constants in declaration order, exposed through a Kotlin EnumEntries list
 * that is cached at class load.
 */
package app.brinonex;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeTab {
    HOME,
    FRIENDS,
    USER_FEED,
    USER_SINGLE_FEED,
    AI_CREATOR;
    
    private static final EnumEntries<HomeTab> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeTab> getEntries() {
        return ENTRIES;
    }
}
