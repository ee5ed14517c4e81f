/*
 * A click handler that first builds and reports an analytics event from the detail state's page,
 * edit flag and page parameters plus the total in the overlay state's data, and then runs the
 * supplied callback. All values are read before the callback runs, so the event reflects the state
 * at click time.
 */
package points2;

import androidx.compose.runtime.State;

import app.analytics2.AppLogEventBuilder;

import com.callelor.moment.common.bean.points.PineconesData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import detail.DetailState;

public final class PurchasePanelClickTracker implements Function0 {
    public final DetailState detailState;
    public final Function0 onViewDetail;
    public final State overlayState;

    public PurchasePanelClickTracker(DetailState detailState, Function0 function0, State state) {
        this.detailState = detailState;
        this.onViewDetail = function0;
        this.overlayState = state;
    }

    @Override
    public final Object invoke() {
        DetailState detailState = this.detailState;
        Function0 function0 = this.onViewDetail;
        State state = this.overlayState;
        AppLogEventBuilder newEvent = AppLogEventBuilder.Companion.create("songguo_purchase_panel_click", "click_name", "view_detail");
        newEvent.putString("current_page", detailState.currentPage);
        newEvent.putBoolean("is_edit", detailState.isEdit);
        newEvent.putAll(detailState.pageParams);
        PineconesData pineconesData = PlayerHelper.getPointRechargeOverlayState(state).getPineconesData();
        // With no data the value is an empty string, otherwise it is the total as text, so a total
        // of 120 is reported as "120".
        newEvent.putString("current_songguo_num", String.valueOf(pineconesData != null ? Integer.valueOf(pineconesData.getTotal()) : ""));
        newEvent.reportAsync();
        // The callback runs only after the report call returns, so an exception while building the
        // event stops it from running.
        function0.invoke();
        return Unit.INSTANCE;
    }
}
