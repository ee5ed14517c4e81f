/*
 * Three loading states: IDLE, LOADING and FAILED. Entries are built once from values() and exposed
 * through getEntries.
 */
package app.dubbing.tabs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
    IDLE,
    LOADING,
    FAILED;

    private static final EnumEntries<LoadState> entries = EnumEntriesKt.enumEntries(LoadState.values());
   
    public static EnumEntries<LoadState> getEntries() {
        return entries;
    }


}
