/*
 * Five kinds of draft content; getEntries returns them in declaration order from a list built once
 * when the enum loads.
 */
package app.creator.param;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DraftContentType {
   IMAGE_DATA,
   DRAFT_ITEM,
   TEXT_ONLY,
   TEMPLATE,
   QA_RESULT;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   DraftContentType() {
   }

   public static EnumEntries<DraftContentType> getEntries() {
      return $ENTRIES;
   }
}
