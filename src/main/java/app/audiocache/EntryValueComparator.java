/*
 * Sorts map entries by their Long values, largest first, because it compares the second entry's
 * value with the first's. For values 5 and 9, compareValues(9, 5) is positive, so the entry
 * holding 9 comes first.
 */
package app.audiocache;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class EntryValueComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues((Long) ((Map.Entry) obj2).getValue(), (Long) ((Map.Entry) obj).getValue());
    }
}
