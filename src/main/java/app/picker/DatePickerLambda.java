/*
 * Packs the arguments of one composable call into generic fields, so the call can be handed around
 * as a function of a Composer and an int of changed flags. The first constructor stores the
 * item-picker arguments with a caller-given kind, and the second fixes kind at 2 and stores the
 * date-picker dialog arguments. invoke casts each field back to its type according to kind and
 * forwards it, together with the stored changed and defaults, to AutoFitTextKt.ItemPickerContent,
 * AutoFitTextKt.ItemPicker or DatePickerDialog_androidKt.b. It then returns whatever that call
 * returns.
 */
package app.picker;

import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerDialog_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.DialogProperties;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Shared composable lambda; the slot meaning depends on kind (0 and 1: item picker, 2: date picker dialog).
public final class DatePickerLambda implements Function2 {
    public final int kind;
    /**
     * Shared by both layouts: it is the first argument to the item pickers and the tonal elevation
     * of the dialog.
     */
    public final float dimension;
    /**
     * The items list for kinds 0 and 1, or the confirm button for kind 2.
     */
    public final Object primary;
    /**
     * The onItem callback, or the dialog's modifier.
     */
    public final Object secondary;
    /**
     * Forwarded in every branch; for kind 2 it holds onDismissRequest and goes first into the
     * dialog call.
     */
    public final Function0 callback;
    /**
     * An item picker's action, or the dismiss button.
     */
    public final Function action;
    /**
     * first, second and third hold the three labels or the shape, colors and properties; extra
     * holds the item or the dialog content.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object extra;
    /**
     * changed and defaults are fixed at construction and forwarded as they are. The flags given to
     * invoke travel separately, after the composer.
     */
    public final int changed;
    public final int defaults;

    /**
     * kind must be 0 or 1 here, since any other value takes the dialog branch, which expects the
     * second constructor's field layout.
     */
    public DatePickerLambda(float dimension, List items, Function1 onItem, Function0 callback, Function0 action, String label,
            String secondLabel, String thirdLabel, BrinoNexItem item, int changed, int defaults, int kind) {
        this.kind = kind;
        this.dimension = dimension;
        this.primary = items;
        this.secondary = onItem;
        this.callback = callback;
        this.action = action;
        this.first = label;
        this.second = secondLabel;
        this.third = thirdLabel;
        this.extra = item;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                List items = (List) primary;
                Function1 onItem = (Function1) secondary;
                Function0 onAction = (Function0) action;
                String label = (String) first;
                String secondLabel = (String) second;
                String thirdLabel = (String) third;
                BrinoNexItem item = (BrinoNexItem) extra;
                Composer composer = (Composer) composerArg;
                // The cast unboxes the caller's flags; a value that is not an Integer throws
                // before any call is made.
                int changedValue = (Integer) changedArg;
                return AutoFitTextKt.ItemPickerContent(dimension, items, onItem, callback, onAction, label, secondLabel,
                        thirdLabel, item, changed, defaults, composer, changedValue);
            }
            case 1: {
                List items = (List) primary;
                Function1 onItem = (Function1) secondary;
                Function0 onAction = (Function0) action;
                String label = (String) first;
                String secondLabel = (String) second;
                String thirdLabel = (String) third;
                BrinoNexItem item = (BrinoNexItem) extra;
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                return AutoFitTextKt.ItemPicker(dimension, items, onItem, callback, onAction, label, secondLabel,
                        thirdLabel, item, changed, defaults, composer, changedValue);
            }
            // Every kind other than 0 and 1 lands here.
            default: {
                Function2 confirmButton = (Function2) primary;
                Modifier modifier = (Modifier) secondary;
                Function2 dismissButton = (Function2) action;
                Shape shape = (Shape) first;
                DatePickerColors colors = (DatePickerColors) second;
                DialogProperties properties = (DialogProperties) third;
                Function3 content = (Function3) extra;
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                return DatePickerDialog_androidKt.b(callback, confirmButton, modifier, dismissButton, shape, dimension,
                        colors, properties, content, changed, defaults, composer, changedValue);
            }
        }
    }

    /**
     * Fixes kind at 2 so invoke takes the dialog branch; tonalElevation is stored in dimension and
     * reaches the dialog call in sixth place, after shape.
     */
    public DatePickerLambda(Function0 onDismissRequest, Function2 confirmButton, Modifier modifier, Function2 dismissButton,
            Shape shape, float tonalElevation, DatePickerColors colors, DialogProperties properties, Function3 content,
            int changed, int defaults) {
        this.kind = 2;
        this.callback = onDismissRequest;
        this.primary = confirmButton;
        this.secondary = modifier;
        this.action = dismissButton;
        this.first = shape;
        this.dimension = tonalElevation;
        this.second = colors;
        this.third = properties;
        this.extra = content;
        this.changed = changed;
        this.defaults = defaults;
    }
}
