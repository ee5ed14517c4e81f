/*
 * Sorts Palette swatches by population. Ties return 0, so a stable sort keeps tied swatches in
 * their input order.
 */
package color;

import androidx.palette.graphics.Palette;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SwatchComparator implements Comparator {
   public final int compare(Object first, Object second) {
      // Operands are reversed, so larger populations sort first.
      return ComparisonsKt.compareValues(Integer.valueOf(((Palette.Swatch)second).getPopulation()),
         Integer.valueOf(((Palette.Swatch)first).getPopulation()));
   }
}
