/*
 * Acts as the content builder for a lazy list. invoke casts its argument to LazyListScope and
 * passes the stored item list and per-item builder to the function selected by kind, which adds
 * the items to that scope.
 */
package customstyle.widget;

import androidx.compose.foundation.lazy.LazyListScope;

import app.picker.PayloadOps;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class LazyListBuilder implements Function1 {
    public final int kind;
    public final List items;
    public final Function1 builder;

    /**
     * Nothing checks kind here. Any kind other than 0 or 1 later builds a payload group through
     * PayloadOps.
     */
    public LazyListBuilder(List items, int kind, Function1 builder) {
        this.kind = kind;
        this.items = items;
        this.builder = builder;
    }

    @Override
    public final Object invoke(Object scope) {
        switch (kind) {
            case 0: {
                Function1 builder = this.builder;
                LazyListScope lazyScope = (LazyListScope) scope;
                return ReferenceImageWidgetKt.buildSelectedImagesItems(items, builder, lazyScope);
            }
            case 1: {
                Function1 builder = this.builder;
                LazyListScope lazyScope = (LazyListScope) scope;
                return PayloadOps.buildPayloadItems(items, builder, lazyScope);
            }
            default: {
                Function1 builder = this.builder;
                LazyListScope lazyScope = (LazyListScope) scope;
                return PayloadOps.buildPayloadGroup(items, builder, lazyScope);
            }
        }
    }
}
