/*
 * No-argument callback bound to an AddStoryViewModel. Branch 0 selects keyboard input, 1 selects
 * ASR input, 2 marks editing and any other value expands to the big card, each through an
 * AddStoryCardKt helper whose result is returned.
 */
package addstory;

import kotlin.jvm.functions.Function0;

public final class VoidCallbackRouter implements Function0 {
    public final int branch;
    public final AddStoryViewModel target;

    public VoidCallbackRouter(AddStoryViewModel target, int branch) {
        this.branch = branch;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int i = this.branch;
        switch (i) {
            case 0:
                return AddStoryCardKt.selectKeyboardInput(this.target);
            case 1:
                return AddStoryCardKt.selectAsrInput(this.target);
            case 2:
                return AddStoryCardKt.markEditing(this.target);
            default:
                return AddStoryCardKt.expandToBigCard(this.target);
        }
    }
}
