/*
 * Two story target kinds, with their constants exposed as an entries list built once when the enum
 * loads.
 */
package app.bridge;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StoryTarget {
   STORY_DETAIL,
   STORY_ID;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   StoryTarget() {
   }

   public static EnumEntries<StoryTarget> getEntries() {
      return $ENTRIES;
   }
}
