/*
 * Enumerates message content kinds, each with a lowercase string value set in its constructor.
 * getEntries returns a list built once from values().
 */
package app.chat.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentType {
    TEXT("text"),
    IMAGE("image");



    // region public Section


    public final String value;


    // endregion public Section



    public static final EntriesMappings Companion = new EntriesMappings(null);


    public static EnumEntries<ContentType> getEntries() {
        return entries;
    }


    /**
     * Built once during static initialization, so getEntries returns the same list on every call.
     */
    private static final EnumEntries<ContentType> entries = EnumEntriesKt.enumEntries(values());


    private ContentType(String value) {
        this.value = value;
    }



}
