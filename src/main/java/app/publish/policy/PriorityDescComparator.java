/*
 * Compares priorities with the arguments swapped, so priority 5 sorts before priority 3, and equal
 * priorities compare as 0.
 */
package app.publish.policy;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// 优先级降序：高优先级在前
public final class PriorityDescComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((TaskSpec) obj2).getPriority(), ((TaskSpec) obj).getPriority());
    }
}
