/*
 * A stateless singleton action that shows a short toast with the string localized from
 * home_points_loading each time it is invoked, then returns Unit.
 */
package points2;

import app.locale.LocaleStrings;

import com.callelor.moment.home.HomeStringIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ui.toast.ToastUtils;

public final class LoadingToastAction implements Function0 {
    public static final LoadingToastAction INSTANCE = new LoadingToastAction();

    @Override
    public final Object invoke() {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_points_loading));
        return Unit.INSTANCE;
    }
}
