/*
 * Binds a List to one of three single-argument uses chosen by opcode. Opcode 0 passes an Integer
 * index with the list to getItemKeyAt, opcode 1 passes a Map with the list to applyConfigMap, and
 * any other opcode hands the list and a LazyListScope to renderItems.
 */
package app.zendario;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import mellazo.typing.QuickActionBarKt;

public final class ListItemMapper implements Function1 {
   // Selects which lambda body invoke() runs.
   public final int opcode;
   public final List items;

   @Override
   public final Object invoke(Object input) {
      switch(this.opcode) {
      case 0:
         return ZendaRioActions.getItemKeyAt((Integer)input, this.items);
      case 1:
         return ZendaRioViewModel.applyConfigMap(this.items, (Map)input);
      default:
         return QuickActionBarKt.renderItems(this.items, (LazyListScope)input);
      }
   }

   public ListItemMapper(List items, int opcode) {
      this.opcode = opcode;
      this.items = items;
   }
}
