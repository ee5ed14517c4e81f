package app.home2;

import kotlinx.coroutines.flow.bj_2;
import kotlinx.coroutines.flow.dxr_2;
import kotlinx.coroutines.flow.ffzp_2;
import kotlinx.coroutines.flow.fgkf_2;
import kotlinx.coroutines.flow.fgl_2;

/**
 * Holds one loading flag per home section and a combined flag that is true while any of them is
 * true.
 */
public final class LoadingStateHolder {

    public static final int $stable = 8;
    public final dxr_2 anyLoading;

    public final ffzp_2 anyLoadingState;

    public final dxr_2 creatorLoading;
    public final dxr_2 feedLoading;
    public final dxr_2 friendsLoading;
    public final dxr_2 profileLoading;
    public final dxr_2 searchLoading;

    // Publishes whether any of the sections is still loading.
    public final void updateCombined() {
        // This is recomputed from the current flags, so call it after changing any section flag.
        // For example, feed true with the rest false gives true. A null flag value throws on
        // unboxing.
        Boolean loading = (Boolean) ((fgkf_2) friendsLoading).getValue()
                || (Boolean) ((fgkf_2) profileLoading).getValue()
                || (Boolean) ((fgkf_2) creatorLoading).getValue()
                || (Boolean) ((fgkf_2) searchLoading).getValue()
                || (Boolean) ((fgkf_2) feedLoading).getValue();
        ((fgkf_2) anyLoading).bgll(null, loading);
    }

    public LoadingStateHolder() {
        profileLoading = fgl_2.MutableStateFlow(false);
        friendsLoading = fgl_2.MutableStateFlow(false);
        searchLoading = fgl_2.MutableStateFlow(false);
        creatorLoading = fgl_2.MutableStateFlow(false);
        feedLoading = fgl_2.MutableStateFlow(false);
        anyLoading = fgl_2.MutableStateFlow(false);
        // This must come after anyLoading is assigned, or a null would be passed.
        anyLoadingState = bj_2.asStateFlow(anyLoading);
    }
}
