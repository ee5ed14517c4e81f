package color;

import androidx.palette.graphics.bct_2;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SwatchComparator implements Comparator {
   public final int compare(Object first, Object second) {
      // Operands are reversed, so larger bbk values sort first.
      return ComparisonsKt.compareValues(Integer.valueOf(((bct_2)second).bbk),
         Integer.valueOf(((bct_2)first).bbk));
   }
}
