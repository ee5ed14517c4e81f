/*
 * Enumerates five recording states; getEntries returns an EnumEntries list built once from
 * values() when the class loads.
 */
package app.valnetro;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RecordState {
   IDLE,
   START_RECORD,
   CLICK_RECORDING,
   PRESS_RECORDING,
   PRESS_CANCELING;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<RecordState> getEntries() {
      return $ENTRIES;
   }
}
