/*
 * Holds the app-wide dialog list as a MutableStateFlow that starts empty. Readers get a read-only
 * StateFlow view of the same flow, so lists assigned through _globalDialogList reach every
 * collector of getGlobalDialogList.
 */
package ui.dialog;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class GlobalDialogManager {
   private static final String TAG = "GlobalDialogManager";
   public static final GlobalDialogManager INSTANCE = new GlobalDialogManager();
   /**
    * Public and writable, so any code can replace the list. Collectors are notified only when a
    * list not equal to the current one is assigned.
    */
   public static final MutableStateFlow<List<DialogItem>> _globalDialogList = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
   private static final StateFlow<List<DialogItem>> globalDialogList = FlowKt.asStateFlow(GlobalDialogManager._globalDialogList);
   public static final int $stable;

   static {
      $stable = 8;
   }

   public static StateFlow<List<DialogItem>> getGlobalDialogList() {
      return globalDialogList;
   }
}
