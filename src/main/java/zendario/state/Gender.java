/*
 * Two genders, each with an int code one more than its ordinal: FEMALE is 1 and MALE is 2.
 * getEntries returns a list built once from values().
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Gender {
    FEMALE(1),
    MALE(2);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public final int code;

    Gender(int code) {
        this.code = code;
    }

    public static EnumEntries<Gender> getEntries() {
        return $ENTRIES;
    }
}
