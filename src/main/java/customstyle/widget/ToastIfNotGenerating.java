/*
 * Chooses between showing a short toast and running a callback, based on a boolean fixed at
 * construction. When generating is false, it shows the toast text looked up for
 * home_style_still_generating. When it is true, it runs onReady. In both cases it returns
 * Unit.INSTANCE and discards any value onReady returns.
 */
package customstyle.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.locale.LocaleStrings;
import com.callelor.moment.home.HomeStringIds;
import ui.toast.ToastUtils;

public final class ToastIfNotGenerating implements Function0 {
    public final Function0 onReady;
    public final boolean generating;

    public ToastIfNotGenerating(boolean bl, Function0 function0) {
        this.generating = bl;
        this.onReady = function0;
    }

    @Override
    public final Object invoke() {
        if (!this.generating) {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_style_still_generating));
        } else {
            // onReady is only dereferenced on this branch, so it can be null only if generating is
            // false.
            this.onReady.invoke();
        }
        return Unit.INSTANCE;
    }
}
