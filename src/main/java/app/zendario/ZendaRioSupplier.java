/*
 * Adapts a no-argument Function0 to ViewModel handlers selected by kind. Each case calls one
 * handler with the stored ViewModel and returns its result unchanged, so the value handed back
 * differs per kind.
 */
package app.zendario;

import kotlin.jvm.functions.Function0;

/**
 * No-argument callbacks over one ZendaRioViewModel. Kind is a bare int picking one of thirty
 * handlers, so renumbering a case changes where existing kind values go.
 */
public final class ZendaRioSupplier implements Function0 {
    public final int kind;
    public final ZendaRioViewModel viewModel;

    public ZendaRioSupplier(ZendaRioViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        ZendaRioViewModel zendaRioViewModel = this.viewModel;
        // Cases run from 0 to 28, plus a default for kind 29.
        switch (this.kind) {
            case 0:
                return ZendaRioHandlers.onLoadMore(zendaRioViewModel);
            case 1:
                return ZendaRioHandlers.onOpenSettings(zendaRioViewModel);
            case 2:
                return ZendaRioHandlers.onGenerateClicked(zendaRioViewModel);
            case 3:
                return ZendaRioHandlers.onAdvanceClicked(zendaRioViewModel);
            case 4:
                return ZendaRioHandlers.onBackClicked(zendaRioViewModel);
            case 5:
                return ZendaRioHandlers.onPublishClicked(zendaRioViewModel);
            case 6:
                // Kinds 6, 12, 20, 24 and 26 call getter-named handlers, so their return value is
                // likely the point of the call. The other kinds look like action callbacks, whose
                // result callers may ignore. None of this is checked here.
                return ZendaRioHandlers.getSelectedLabel(zendaRioViewModel);
            case 7:
                return ZendaRioHandlers.onDownloadClicked(zendaRioViewModel);
            case 8:
                // Similar names are separate handlers: onShareClicked at 23 and onShareClicked2 at
                // 25, and onRefresh at 16 and onRefreshRequested at 19.
                return ZendaRioHandlers.onRetryClicked2(zendaRioViewModel);
            case 9:
                return ZendaRioHandlers.onUndoClicked(zendaRioViewModel);
            case 10:
                return ZendaRioHandlers.onDoneClicked(zendaRioViewModel);
            case 11:
                return ZendaRioHandlers.onConfirmClicked(zendaRioViewModel);
            case 12:
                return ZendaRioHandlers.getPlaceholderText(zendaRioViewModel);
            case 13:
                return ZendaRioHandlers.onRatioChanged(zendaRioViewModel);
            case 14:
                return ZendaRioHandlers.onFinishClicked(zendaRioViewModel);
            case 15:
                return ZendaRioHandlers.onDismiss(zendaRioViewModel);
            case 16:
                return ZendaRioHandlers.onRefresh(zendaRioViewModel);
            case 17:
                return ZendaRioHandlers.onNextStepClicked(zendaRioViewModel);
            case 18:
                return ZendaRioHandlers.onRemoveClicked(zendaRioViewModel);
            case 19:
                return ZendaRioHandlers.onRefreshRequested(zendaRioViewModel);
            case 20:
                return ZendaRioHandlers.getSelectedRoleName(zendaRioViewModel);
            case 21:
                return ZendaRioHandlers.onSubmitClicked(zendaRioViewModel);
            case 22:
                return ZendaRioHandlers.onReloadClicked(zendaRioViewModel);
            case 23:
                return ZendaRioHandlers.onShareClicked(zendaRioViewModel);
            case 24:
                return ZendaRioHandlers.getSelectedPhotoUrl(zendaRioViewModel);
            case 25:
                return ZendaRioHandlers.onShareClicked2(zendaRioViewModel);
            case 26:
                return ZendaRioHandlers.getPromptText(zendaRioViewModel);
            case 27:
                return ZendaRioHandlers.onOpenGallery(zendaRioViewModel);
            case 28:
                return ZendaRioHandlers.onDraftCleared(zendaRioViewModel);
            default:
                // Kind 29 and any out-of-range kind, including a negative one, reach
                // onCancelClicked, so a wrong kind triggers a cancel without any error.
                return ZendaRioHandlers.onCancelClicked(zendaRioViewModel);
        }
    }
}
