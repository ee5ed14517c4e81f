/*
 * Wraps thirty different calls, none taking arguments, to static members of other classes behind
 * one Kotlin Function0, so that one class can serve as many callbacks. The int passed to the
 * constructor is stored once, and each invoke() uses it to pick which member to run. Whatever that
 * member returns is handed back unchanged as an Object.
 */
package customstyle.widget;

import kotlin.jvm.functions.Function0;

import addstory.AddStoryBigViewKt;
import addstory.AddStoryCardKt;
import addstory.AddStoryViews;
import zendario.dialog.BoxItemHelpers;
import zendario.dialog.CancelQueueDialogKt;
import zendario.dialog.DraftAuthorBottomSheetDialogKt;
import zendario.dialog.GenderSelectionBottomSheetKt;
import zendario.dialog.GenderSelectionSingletons;
import zendario.music.MusicDefaults;
import zendario.velronix.VelroNixScreenKt;
import velronix.VelroNixViewModel;
import app.music.AppBootstrap;
import app.music.MusicListViewModel;

public final class ActionThunk implements Function0 {
    // Selects which argument-less action invoke() runs.
    public final int index;

    /**
     * No range check is done here, so a bad index only shows up when invoke() runs and falls
     * through to the final return.
     */
    public ActionThunk(int n) {
        this.index = n;
    }

    @Override
    public final Object invoke() {
        // Every case returns at once, so cases never fall into one another. For example, new
        // ActionThunk(15).invoke() returns the result of
        // MusicListViewModel.createMusicTrialPlayer().
        switch (this.index) {
            case 0: {
                return StyleResultScreenKt.noOpPageAction();
            }
            case 1: {
                return StyleResultScreenKt.noOpAction();
            }
            case 2: {
                return StyleResultScreenKt.noOpAction3();
            }
            case 3: {
                return StyleResultScreenKt.showStillGeneratingToast();
            }
            case 4: {
                return StyleResultScreenKt.emptyForceExitAction();
            }
            case 5: {
                return StyleResultScreenKt.noOpDismissAction();
            }
            case 6: {
                return BoxItemHelpers.emptyCallbackAction();
            }
            case 7: {
                return BoxItemHelpers.emptyNullAction();
            }
            case 8: {
                return BoxItemHelpers.emptyBoxAction();
            }
            case 9: {
                return CancelQueueDialogKt.emptyCancelAction();
            }
            case 10: {
                return CancelQueueDialogKt.emptyPreviewAction();
            }
            case 11: {
                return GenderSelectionSingletons.emptySheetAction();
            }
            case 12: {
                return DraftAuthorBottomSheetDialogKt.previewDismissLambda();
            }
            case 13: {
                return GenderSelectionBottomSheetKt.noOpDismiss();
            }
            case 14: {
                return GenderSelectionBottomSheetKt.noOpAction();
            }
            case 15: {
                // Indices 15 to 17 hand back whatever the MusicListViewModel create members
                // produce, so the caller receives that object as the invoke() result.
                return MusicListViewModel.createMusicTrialPlayer();
            }
            case 16: {
                return MusicListViewModel.createGetMusicListUseCase();
            }
            case 17: {
                return MusicListViewModel.createUpdateMusicUseCase();
            }
            case 18: {
                return AppBootstrap.bootstrapAction();
            }
            case 19: {
                return MusicDefaults.emptyMusicAction();
            }
            case 20: {
                return VelroNixScreenKt.invokeBottomActionFourth();
            }
            case 21: {
                return VelroNixScreenKt.invokeVelroNixDoneAction();
            }
            case 22: {
                return VelroNixViewModel.logPermissionDenied();
            }
            case 23: {
                return AddStoryBigViewKt.noOp();
            }
            case 24: {
                return AddStoryBigViewKt.emptyUnit();
            }
            case 25: {
                return AddStoryBigViewKt.nullString();
            }
            case 26: {
                return AddStoryCardKt.getNullString();
            }
            case 27: {
                return AddStoryViews.ignoreClick();
            }
            case 28: {
                return AddStoryViews.ignoreAction();
            }
        }
        // Any index outside 0 to 28 ends up here, such as 29 or -1. A mistyped index therefore
        // goes to AddStoryViews.nullText() and does not raise an error.
        return AddStoryViews.nullText();
    }
}
