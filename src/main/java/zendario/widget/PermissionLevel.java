package zendario.widget;

import com.callelor.moment.home.HomeStringIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Post visibility levels. code (1 and 2) is kept apart from the ordinal (0 and 1), so reordering
 * the constants leaves code unchanged.
 */
public enum PermissionLevel {
    PUBLIC(HomeStringIds.home_ai_permission_public, 1),
    FRIENDS_ONLY(HomeStringIds.home_ai_permission_friends, 2);

    private static final EnumEntries<PermissionLevel> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final PermissionLevelCompanion Companion = new PermissionLevelCompanion(null);
    public final int labelRes;
    public final int code;

    PermissionLevel(int labelRes, int code) {
        this.labelRes = labelRes;
        this.code = code;
    }

    public static EnumEntries<PermissionLevel> getEntries() {
        return $ENTRIES;
    }

    public final int getCode() {
        return code;
    }

    /** The same number as code, under the name the Kotlin callers read. */
    public final int getLevel() {
        return code;
    }

    /** The same number as code, under the name the home feed's friends-only removal reads (as StoryVisibility). */
    public final int getValue() {
        return code;
    }
}
