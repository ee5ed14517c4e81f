/*
 * Single-constant enum, Default, exposing its values through an EnumEntries list built once at
 * class load.
 */
package ui.dialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DialogKind {
   Default;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<DialogKind> getEntries() {
      return (EnumEntries<DialogKind>)$ENTRIES;
   }
}
