/*
 * One-argument function that hands the held MusicListViewModel and a lifecycle resume/pause effect
 * scope to one of two handlers. It returns whatever that handler returns.
 */
package app.listeners;

import androidx.lifecycle.compose.LifecycleResumePauseEffectScope;

import kotlin.jvm.functions.Function1;

import app.music.MusicListOverlayKt;
import app.music.MusicListViewModel;

public final class DispatchFunction1 implements Function1 {
    /**
     * Set once in the constructor, so each instance always takes the same branch.
     */
    public final int classId;
    /**
     * The view model is passed as the first argument to either handler.
     */
    public final MusicListViewModel viewModel;

    public DispatchFunction1(MusicListViewModel musicListViewModel, int i) {
        this.classId = i;
        this.viewModel = musicListViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // classId 0 picks handleLifecycleResume and every other value picks
        // bindLifecycleResumeEffect. The argument must be LifecycleResumePauseEffectScope, or the cast throws.
        switch (this.classId) {
            case 0:
                return CommentAuthorEffectHandler.handleLifecycleResume(this.viewModel, (LifecycleResumePauseEffectScope) obj);
            default:
                return MusicListOverlayKt.bindLifecycleResumeEffect(this.viewModel, (LifecycleResumePauseEffectScope) obj);
        }
    }
}
