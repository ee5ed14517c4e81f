/*
 * Lists the server environments: ONLINE, PPE_1, six TEST variants and MOCK.
 */
package app.config2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ServerEnv {
    ONLINE,
    PPE_1,
    TEST,
    TEST_1,
    TEST_2,
    TEST_3,
    TEST_4,
    TEST_5,
    MOCK;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ServerEnv> getEntries() {
        return $ENTRIES;
    }

    ServerEnv() {
    }
}
