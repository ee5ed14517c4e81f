package app.context;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import gallery.AlbumFolder;

// Orders album folders by image count, largest first.
public final class ItemComparator implements Comparator {
   /**
    * Second is compared before first, giving descending order; equal counts return 0.
    */
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((AlbumFolder)second).getImageCount(),
         ((AlbumFolder)first).getImageCount());
   }
}
