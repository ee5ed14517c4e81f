/*
 * Binds one DubbingEditViewModel to a no-argument Function0 and sends each invoke to the static
 * function picked by kind, returning its result unchanged.
 */
package app.zendario;

import kotlin.jvm.functions.Function0;

import app.dubbing.tabs.AudioSettingOverlayKt;
import app.dubbing.tabs.DubbingEditViewModel;

/**
 * No-argument callbacks over a DubbingEditViewModel, despite the class name. Kinds 0-2 call
 * ZendaRioHandlers, 3-7 call AudioSettingOverlayKt, and 8 and above call DubbingEditViewModel.
 */
public final class ZendaRioThunk implements Function0 {
    public final int kind;
    public final DubbingEditViewModel viewModel;

    public ZendaRioThunk(DubbingEditViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        DubbingEditViewModel dubbingEditViewModel = this.viewModel;
        switch (this.kind) {
            case 0:
                return ZendaRioHandlers.onItemReady(dubbingEditViewModel);
            case 1:
                return ZendaRioHandlers.onItemDismissed(dubbingEditViewModel);
            case 2:
                return ZendaRioHandlers.onItemClick(dubbingEditViewModel);
            case 3:
                return AudioSettingOverlayKt.dismissAudioOverlay(dubbingEditViewModel);
            case 4:
                return AudioSettingOverlayKt.closeAudioOverlay(dubbingEditViewModel);
            case 5:
                return AudioSettingOverlayKt.clearActionState(dubbingEditViewModel);
            case 6:
                return AudioSettingOverlayKt.toggleDubbing(dubbingEditViewModel);
            case 7:
                return AudioSettingOverlayKt.hideAudioOverlay(dubbingEditViewModel);
            case 8:
                // Kinds 8 and above call DubbingEditViewModel factory methods, so invoke returns
                // the object those methods create, not just an action result.
                return DubbingEditViewModel.createMusicListViewModel(dubbingEditViewModel);
            default:
                // Kind 9 and any other unlisted or negative kind create the dubbing-character
                // ViewModel, so a mistyped kind still returns a ViewModel instead of failing.
                return DubbingEditViewModel.createDubbingCharacterViewModel(dubbingEditViewModel);
        }
    }
}
