/*
 * One-argument callback bound to an AddStoryViewModel, where branch selects the AddStoryCardKt
 * handler. Branch 2 casts the argument to InputButtonType and every other branch casts it to
 * String, so a mismatched argument throws ClassCastException.
 */
package addstory;

import kotlin.jvm.functions.Function1;

public final class StringCallbackRouter implements Function1 {
    public final int branch;
    public final AddStoryViewModel target;

    public StringCallbackRouter(AddStoryViewModel target, int branch) {
        this.branch = branch;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0) {
        int i = this.branch;
        switch (i) {
            case 0:
                return AddStoryCardKt.onInputMethodChanged(this.target, (String) p0);
            case 1:
                return AddStoryCardKt.onTextChanged(this.target, (String) p0);
            case 2:
                return AddStoryCardKt.selectInputType(this.target, (InputButtonType) p0);
            default:
                return AddStoryCardKt.onStoryChanged(this.target, (String) p0);
        }
    }
}
