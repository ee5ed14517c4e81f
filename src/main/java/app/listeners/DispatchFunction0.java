/*
 * No-argument function that routes, by classId, to one of three calls that take the held
 * MusicListViewModel, and returns that call's result unchanged.
 */
package app.listeners;

import kotlin.jvm.functions.Function0;

import app.music.MusicListOverlayKt;
import app.music.MusicListViewModel;

public final class DispatchFunction0 implements Function0 {
    public final int classId;
    public final MusicListViewModel viewModel;

    public DispatchFunction0(MusicListViewModel musicListViewModel, int i) {
        this.classId = i;
        this.viewModel = musicListViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // 0 calls getEnabledState and 1 calls getLoadState. Any other value, including negative
        // ones, calls dismissMusicPanel.
        switch (this.classId) {
            case 0:
                return CommentAuthorEffectHandler.getEnabledState(this.viewModel);
            case 1:
                return CommentAuthorEffectHandler.getLoadState(this.viewModel);
            default:
                return MusicListOverlayKt.dismissMusicPanel(this.viewModel);
        }
    }
}
