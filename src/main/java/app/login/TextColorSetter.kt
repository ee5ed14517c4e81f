package app.login

import android.widget.TextView

// Both variants apply the same text color.
class TextColorSetter(private val container: Int, private val param: Int) : Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {
        // container holds the color int that is applied.
        textView.setTextColor(container)
    }
}
