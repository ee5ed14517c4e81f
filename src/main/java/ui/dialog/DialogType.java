/*
 * Three dialog kinds, Default, LoginOut and Upgrade; getEntries returns a list built once from
 * values() in declaration order.
 */
package ui.dialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DialogType {
   Default,
   LoginOut,
   Upgrade;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   DialogType() {
   }

   public static EnumEntries<DialogType> getEntries() {
      return $ENTRIES;
   }
}
