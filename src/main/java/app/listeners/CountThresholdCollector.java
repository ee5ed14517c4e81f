/*
 * Flow collector that watches an integer count and asks MusicListViewModel to load its music list
 * when the count is below 8. It returns Unit without suspending.
 */
package app.listeners;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import app.music.MusicListViewModel;

public final class CountThresholdCollector implements FlowCollector {
    public final int classId;
    public final MusicListViewModel viewModel;

    public CountThresholdCollector(MusicListViewModel musicListViewModel, int i) {
        this.classId = i;
        this.viewModel = musicListViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        int i = this.classId;
        // The item must be a Number or the cast throws. intValue narrows wider types, so a Long is
        // truncated before the comparison.
        int count = ((Number) obj).intValue();
        MusicListViewModel musicListViewModel = this.viewModel;
        // Both branches behave the same. Example: a count of 5 calls loadMusicList(true), while 8
        // or more does nothing.
        switch (i) {
            case 0:
                if (count < 8) {
                    musicListViewModel.loadMusicList(true);
                }
                break;
            default:
                if (count < 8) {
                    musicListViewModel.loadMusicList(true);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
