package util.ui;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

public abstract class TextViewStylesKt {
    /**
     * colorRes is resolved against the view's own context; a null view is ignored.
     */
    public static final void textColor(TextView textView, int colorRes) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorRes));
    }

    public static final void textSize(TextView textView, int dimenRes) {
        if (textView == null) {
            return;
        }
        // Unit 0 means pixels, because getDimension already returns pixels.
        textView.setTextSize(0, textView.getContext().getResources().getDimension(dimenRes));
    }
}
