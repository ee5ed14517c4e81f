/*
 * Click handler for the unlock button of the later_songguo_unlock popup. It builds a popup_click
 * analytics event with click_name unlock, the page's currentPage and report parameters, group_type
 * 0 and the unlock count, reports it asynchronously and then runs onConfirm.
 */
package app.home.constraint;

import app.analytics2.AppLogEventBuilder;
import detail.DetailState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaterUnlockClick implements Function0 {

    public final DetailState page;
    public final int unlockNum;
    public final Function0 onConfirm;

    public LaterUnlockClick(DetailState page, int unlockNum, Function0 onConfirm) {
        this.page = page;
        this.unlockNum = unlockNum;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object invoke() {
        AppLogEventBuilder event = AppLogEventBuilder.Companion.create("popup_click", "click_name", "unlock");
        event.putString("popup_type", "later_songguo_unlock");
        DetailState detailState = page;
        event.putString("current_page", detailState.currentPage);
        event.putAll(detailState.reportParams);
        event.putString("group_type", "0");
        event.putNumber("unlock_songguo_num", unlockNum);
        event.reportAsync();

        // Runs once per click, only after reportAsync has been called.
        onConfirm.invoke();
        return Unit.INSTANCE;
    }
}
