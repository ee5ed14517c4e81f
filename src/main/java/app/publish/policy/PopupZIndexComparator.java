/*
 * Orders TaskSpecs by popup zIndex ascending, so a BOTTOM_SHEET (100) sorts before a MODAL (200);
 * non-TaskSpec arguments fail the cast.
 */
package app.publish.policy;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PopupZIndexComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((TaskSpec) obj).getPopupType().zIndex,
                ((TaskSpec) obj2).getPopupType().zIndex);
    }
}
