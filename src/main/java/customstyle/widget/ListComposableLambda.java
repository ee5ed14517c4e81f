/*
 * Carries an item list, a per-item builder and an int key into composition. invoke unboxes the
 * changed flags and either updates or rebuilds the selected-images row, depending on kind.
 */
package customstyle.widget;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListComposableLambda implements Function2 {
    public final int kind;
    public final List items;
    public final Function1 builder;
    public final int key;

    public ListComposableLambda(int key, int kind, List items, Function1 builder) {
        this.kind = kind;
        this.items = items;
        this.builder = builder;
        this.key = key;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        int kind = this.kind;
        Composer composer = (Composer) arg0;
        int changed = (Integer) arg1;
        switch (kind) {
            case 0:
                return ReferenceImageWidgetKt.updateSelectedImagesRow(items, builder, key, composer, changed);
            // Any kind except 0 takes the rebuild path, since the constructor stores whatever kind
            // it is given.
            default:
                return ReferenceImageWidgetKt.rebuildSelectedImagesRow(items, builder, key, composer, changed);
        }
    }
}
