/*
 * Forwards a single captured Function0, unchanged, to one of thirty static members chosen by an
 * index. The index is fixed at construction, and each invoke() passes the same function object to
 * the selected member. The member's return value becomes the result of invoke().
 */
package customstyle.widget;

import kotlin.jvm.functions.Function0;

import addstory.AddStoryBigViewKt;
import addstory.AddStoryViews;
import zendario.dialog.BoxItemHelpers;
import zendario.music.MusicItemViewKt;
import zendario.velronix.VelroNixScreenKt;
import zendario.textonly.TextOnlyEditPanelKt;

public final class SwitchThunk2 implements Function0 {
    // Selects which target invoke() forwards the callback to.
    public final int index;
    public final Function0 function;

    /**
     * The function is stored as given, with no null check here. Whether null is accepted depends
     * on the target member.
     */
    public SwitchThunk2(int n, Function0 function0) {
        this.index = n;
        this.function = function0;
    }

    @Override
    public final Object invoke() {
        // The index order does not follow the target names: 13 calls invokeBottomActionFirst, 15
        // calls invokeBottomActionSecond and 14 calls invokeBottomActionThird. Keep existing
        // numbers when adding cases.
        switch (this.index) {
            case 0: {
                return ReferenceImageWidgetKt.invokeRetryCallback(this.function);
            }
            case 1: {
                return ReferenceImageWidgetKt.invokeDismissCallback(this.function);
            }
            case 2: {
                return ReferenceImageWidgetKt.invokeCallback(this.function);
            }
            case 3: {
                return ReferenceImageWidgetKt.invokeImageCallback(this.function);
            }
            case 4: {
                return ReferenceImageWidgetKt.invokeFolderCallback(this.function);
            }
            case 5: {
                return StyleInfoEditScreenKt.invokeCoverAction(this.function);
            }
            case 6: {
                // Indices 6 and 7 call methods named invokeBackAction, but in different classes,
                // so they are not interchangeable.
                return StyleInfoEditScreenKt.invokeBackAction(this.function);
            }
            case 7: {
                return StyleInfoLayoutKt.invokeBackAction(this.function);
            }
            case 8: {
                return StyleResultScreenKt.invokeAction(this.function);
            }
            case 9: {
                return StyleResultScreenKt.invokeButtonAction(this.function);
            }
            case 10: {
                return BoxItemHelpers.invokeAction(this.function);
            }
            case 11: {
                return BoxItemHelpers.invokeSheetDismiss(this.function);
            }
            case 12: {
                return MusicItemViewKt.invokeClickCallback(this.function);
            }
            case 13: {
                return VelroNixScreenKt.invokeBottomActionFirst(this.function);
            }
            case 14: {
                return VelroNixScreenKt.invokeBottomActionThird(this.function);
            }
            case 15: {
                return VelroNixScreenKt.invokeBottomActionSecond(this.function);
            }
            case 16: {
                return VelroNixScreenKt.invokeBottomActionCallback(this.function);
            }
            case 17: {
                return VelroNixScreenKt.invokeBottomActionLast(this.function);
            }
            case 18: {
                return VelroNixScreenKt.invokeVelroNixClose(this.function);
            }
            case 19: {
                return VelroNixScreenKt.invokeImageQuestionDismiss(this.function);
            }
            case 20: {
                return VelroNixScreenKt.invokeKeyboardPreviewDismiss(this.function);
            }
            case 21: {
                return VelroNixScreenKt.invokeKeyboardPreviewCallback(this.function);
            }
            case 22: {
                return VelroNixScreenKt.invokeTextQuestionClick(this.function);
            }
            case 23: {
                return VelroNixScreenKt.invokeTextQuestionAction(this.function);
            }
            case 24: {
                return VelroNixScreenKt.invokeTextQuestionSubmit(this.function);
            }
            case 25: {
                return VelroNixScreenKt.invokeImageQuestionAction(this.function);
            }
            case 26: {
                return VelroNixScreenKt.invokeImageRetryAction(this.function);
            }
            case 27: {
                return TextOnlyEditPanelKt.onCollapseClick(this.function);
            }
            case 28: {
                return AddStoryBigViewKt.invokeAction(this.function);
            }
        }
        // Any index outside 0 to 28, such as 29, reaches AddStoryViews.invokeCallback.
        return AddStoryViews.invokeCallback(this.function);
    }
}
