/*
 * Applies a color or dimension resource to a TextView, resolving it through the view's own
 * context. A null view is skipped silently instead of throwing.
 */
package util.ui;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public abstract class TextViewStylesKt {
    public static final void textColor(TextView textView, int colorRes) {
        if (textView == null) {
            return;
        }
        // An id that is not a color resource throws Resources.NotFoundException.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorRes));
    }

    /**
     * dimenRes must name a dimension resource. Fractional pixel values are kept, not rounded.
     */
    public static final void textSize(TextView textView, int dimenRes) {
        if (textView == null) {
            return;
        }
        // In pixels, because getDimension already returns pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getContext().getResources().getDimension(dimenRes));
    }
}
