/*
 * Captures every argument of a style picker widget call and replays it when invoked with a
 * Composer and an int. On each call it forwards all sixteen captured values plus those two to one
 * of three StyleBottomSheetWidgetKt restart functions. The variant field picks the target. The
 * first constructor takes the variant as its last argument, and the second always sets it to 1.
 */
package app.quatevik;

import androidx.compose.runtime.Composer;

import app.zendario.enrich.SheetValue2;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StylePickerComposable implements Function2 {
    public final float minHeight;
    public final Function0 onDismiss;
    public final int changed;
    public final int changed1;
    public final int defaults;
    public final Function2 content;
    public final List styles;
    public final float maxHeight;
    public final Function1 onSelect;
    public final Function1 onEdit;
    public final Function0 onAdd;
    public final Function1 onDelete;
    public final Function0 onClose;
    public final String label;
    public final boolean visible;
    public final SheetValue2 sheetValue;
    public final int variant;

    /**
     * Positions matter here. onSelect, onEdit and onDelete are all Function1, so swapped arguments
     * compile and silently wire the wrong action.
     */
    public StylePickerComposable(SheetValue2 sheetValue2, List list, String str, float f, float f2, boolean z, Function0 function0, Function1 function1, Function1 function12, Function0 function02, Function1 function13, Function0 function03, Function2 function2, int i, int i2, int i3, int i4) {
        this.variant = i4;
        this.sheetValue = sheetValue2;
        this.styles = list;
        this.label = str;
        this.minHeight = f;
        this.maxHeight = f2;
        this.visible = z;
        this.onDismiss = function0;
        this.onSelect = function1;
        this.onEdit = function12;
        this.onAdd = function02;
        this.onDelete = function13;
        this.onClose = function03;
        this.content = function2;
        // The three ints are stored as given and forwarded unchanged on every invocation, next to
        // the int received in obj2.
        this.changed = i;
        this.changed1 = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj is the Composer and obj2 a boxed int. Variant 0 goes to the QuateVikOverlayWidget
        // lambda, variant 1 to OverlayWrapper, and any other value to the
        // QuateVikBottomSheetWidget lambda.
        switch (this.variant) {
            case 0:
                // Every branch passes the same fields in the same order. obj must be a Composer
                // and obj2 a boxed Integer, or the casts throw ClassCastException.
                return StyleBottomSheetWidgetKt.restartQuateVikOverlayWidget(this.sheetValue, this.styles, this.label, this.minHeight, this.maxHeight, this.visible, this.onDismiss, this.onSelect, this.onEdit, this.onAdd, this.onDelete, this.onClose, this.content, this.changed, this.changed1, this.defaults, (Composer)obj, ((Integer)obj2).intValue());
            case 1:
                return StyleBottomSheetWidgetKt.restartOverlayWrapper(this.sheetValue, this.styles, this.label, this.minHeight, this.maxHeight, this.visible, this.onDismiss, this.onSelect, this.onEdit, this.onAdd, this.onDelete, this.onClose, this.content, this.changed, this.changed1, this.defaults, (Composer)obj, ((Integer)obj2).intValue());
            default:
                return StyleBottomSheetWidgetKt.restartQuateVikBottomSheetWidget(this.sheetValue, this.styles, this.label, this.minHeight, this.maxHeight, this.visible, this.onDismiss, this.onSelect, this.onEdit, this.onAdd, this.onDelete, this.onClose, this.content, this.changed, this.changed1, this.defaults, (Composer)obj, ((Integer)obj2).intValue());
        }
    }

    /**
     * This overload fixes variant 1 and takes onDelete (a Function1) before onAdd (a Function0),
     * the reverse of the first constructor. The differing parameter types keep the two overloads
     * distinct. Both constructors fill the same fields, so invoke always forwards onAdd before
     * onDelete.
     */
    public StylePickerComposable(SheetValue2 sheetValue2, List list, String str, float f, float f2, boolean z, Function0 function0, Function1 function1, Function1 function12, Function1 function13, Function0 function02, Function0 function03, Function2 function2, int i, int i2, int i3) {
        this.variant = 1;
        this.sheetValue = sheetValue2;
        this.styles = list;
        this.label = str;
        this.minHeight = f;
        this.maxHeight = f2;
        this.visible = z;
        this.onDismiss = function0;
        this.onSelect = function1;
        this.onEdit = function12;
        this.onDelete = function13;
        this.onAdd = function02;
        this.onClose = function03;
        this.content = function2;
        this.changed = i;
        this.changed1 = i2;
        this.defaults = i3;
    }
}
