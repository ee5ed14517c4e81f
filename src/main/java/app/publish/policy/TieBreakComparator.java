/*
 * Wraps a primary comparator and, only on a tie, orders TaskSpecs by delayMillis, so two
 * equal-priority specs with delays 0 and 500 keep the 0 first.
 */
package app.publish.policy;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TieBreakComparator implements Comparator {
    public final Comparator primary;

    public TieBreakComparator(Comparator comparator) {
        this.primary = comparator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int cmp = this.primary.compare(o1, o2);
        if (cmp != 0) return cmp;
        // 第二维度：delay 升序
        return ComparisonsKt.compareValues(((TaskSpec) o1).getDelayMillis(), ((TaskSpec) o2).getDelayMillis());
    }
}
