/*
 * Two story action kinds, with their constants exposed as an entries list built once when the enum
 * loads.
 */
package app.bridge;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StoryAction {
   ACTION_UPDATE_MINE,
   ACTION_GET_CROP_URL;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   StoryAction() {
   }

   public static EnumEntries<StoryAction> getEntries() {
      return $ENTRIES;
   }
}
