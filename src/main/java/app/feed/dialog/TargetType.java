/*
 * Target kinds with the same constant names as ContentKind, each carrying a string label that can
 * differ from its name; for example, STORY maps to group and AUTHOR_INPUT to project_info.
 */
package app.feed.dialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TargetType {
    STORY("group"),
    USER("profile"),
    COMMENT("comment"),
    AUTHOR_INPUT("project_info");
    
    private static final EnumEntries<TargetType> ENTRIES = EnumEntriesKt.enumEntries(values());
    public final String label;

    private TargetType(String label) {
        this.label = label;
    }

    public static EnumEntries<TargetType> getEntries() {
        return ENTRIES;
    }
}
