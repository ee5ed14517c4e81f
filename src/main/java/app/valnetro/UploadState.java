/*
 * Enumerates six upload states in declaration order; getEntries returns the EnumEntries list
 * created once from values().
 */
package app.valnetro;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UploadState {
   IDLE,
   UPLOADING,
   CLONING,
   POLLING,
   SUCCESS,
   FAILED;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<UploadState> getEntries() {
      return $ENTRIES;
   }
}
