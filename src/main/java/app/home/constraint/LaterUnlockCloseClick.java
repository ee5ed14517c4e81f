/*
 * Click handler for closing the later_songguo_unlock popup. It reports popup_click with click_name
 * close, the page's report parameters, group_type 0 and the unlock count, then runs onConfirm just
 * as the unlock click does.
 */
package app.home.constraint;

import app.analytics2.AppLogEventBuilder;
import detail.DetailState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaterUnlockCloseClick implements Function0 {

    public final DetailState page;
    public final int unlockNum;
    public final Function0 onConfirm;

    public LaterUnlockCloseClick(DetailState page, int unlockNum, Function0 onConfirm) {
        this.page = page;
        this.unlockNum = unlockNum;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object invoke() {
        AppLogEventBuilder event = AppLogEventBuilder.Companion.create("popup_click", "click_name", "close");
        event.putString("popup_type", "later_songguo_unlock");
        // Unlike LaterUnlockClick, current_page is fixed to creator_edit here, and page is read
        // only for reportParams.
        event.putString("current_page", "creator_edit");
        event.putAll(page.reportParams);
        event.putString("group_type", "0");
        event.putNumber("unlock_songguo_num", unlockNum);
        event.reportAsync();

        onConfirm.invoke();
        return Unit.INSTANCE;
    }
}
