/*
 * One-argument callback bound to a HomeFeedViewModel; mode decides how the argument is read and
 * which HomeScreenKt handler receives it together with the view model. Mode 0 reads it as a
 * UserSessionParam, mode 1 as a Boolean flag, and any other mode as a Pair for a story refresh.
 */
package app.home;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import app.bridge.UserSessionParam;

public final class DispatchFunction1 implements Function1 {
    public final int mode;
    public final HomeFeedViewModel viewModel;
    public DispatchFunction1(HomeFeedViewModel homeFeedViewModel, int i) {
        this.mode = i;
        this.viewModel = homeFeedViewModel;
    }
    @Override
    public final Object invoke(Object obj) {
        Object applyPageParams;
        switch (this.mode) {
            case 0:
                applyPageParams = HomeScreenKt.applyPageParams(this.viewModel, (UserSessionParam) obj);
                break;
            case 1:
                // Unboxing throws NullPointerException on a null argument, so mode 1 callers must
                // pass a non-null Boolean.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                applyPageParams = HomeScreenKt.updateBooleanFlow(this.viewModel, booleanValue);
                break;
            default:
                applyPageParams = HomeScreenKt.handleStoryRefresh(this.viewModel, (Pair) obj);
                break;
        }
        return applyPageParams;
    }
}
