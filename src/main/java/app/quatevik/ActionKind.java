/*
 * Enumerates three action kinds, None, Edit and Delete; getEntries returns one shared list built
 * once when the class loads.
 */
package app.quatevik;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ActionKind {
   None,
   Edit,
   Delete;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<ActionKind> getEntries() {
      return $ENTRIES;
   }

   ActionKind() {}
}
