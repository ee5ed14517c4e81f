/*
 * Gathers thirteen values into one SelectionSource: seven Compose state holders, the
 * ZendaRioViewModel, a PointsViewModel, a PageTracker, a DubbingEditViewModel, a flag and a
 * nullable Integer. It has no methods; holders reach the data only through its public final
 * fields.
 */
package app.zendario;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import zendario.widget.SelectionSource;

import app.analytics2.PageTracker;
import app.dubbing.tabs.DubbingEditViewModel;
import app.profile.points.PointsViewModel;

public final class ZendaRioSelectionState implements SelectionSource {
    /**
     * The four MutableState fields can be written through, while the three plain State fields
     * expose only reads.
     */
    public final MutableState mediaMode;
    public final ZendaRioViewModel screen;
    public final MutableState selectedUri;
    public final boolean trackSelection;
    /**
     * Boxed and may be null, unlike the primitive trackSelection flag beside it.
     */
    public final Integer selectedTrackId;
    public final MutableState selectedStyle;
    public final State currentStyle;
    public final PointsViewModel selected;
    public final PageTracker callbacks;
    public final State visibleStyles;
    public final DubbingEditViewModel sheetCallbacks;
    public final State sheetState;
    public final MutableState isApplying;

    /**
     * Arguments are stored in the order given, with no null checks, so swapped arguments still
     * compile wherever types coincide, as with the several MutableState and State parameters.
     */
    public ZendaRioSelectionState(MutableState mediaMode, ZendaRioViewModel screen, MutableState selectedUri,
            boolean trackSelection, Integer selectedTrackId, MutableState selectedStyle, State currentStyle,
            PointsViewModel selected, PageTracker callbacks, State visibleStyles,
            DubbingEditViewModel sheetCallbacks, State sheetState, MutableState isApplying) {
        this.mediaMode = mediaMode;
        this.screen = screen;
        this.selectedUri = selectedUri;
        this.trackSelection = trackSelection;
        this.selectedTrackId = selectedTrackId;
        this.selectedStyle = selectedStyle;
        this.currentStyle = currentStyle;
        this.selected = selected;
        this.callbacks = callbacks;
        this.visibleStyles = visibleStyles;
        this.sheetCallbacks = sheetCallbacks;
        this.sheetState = sheetState;
        this.isApplying = isApplying;
    }
}
