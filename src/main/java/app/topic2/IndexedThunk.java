/*
 * Binds a TopicDetailViewModel and an index fixed at construction so one class can serve as four
 * different no-argument callbacks; every invoke call dispatches again.
 */
package app.topic2;

import kotlin.jvm.functions.Function0;

/**
 * 按 index 选择对 owner 调用的 TopicDetailContent 回调。
 */
public final class IndexedThunk implements Function0 {
    public final TopicDetailViewModel owner;
    public final int index;
    public IndexedThunk(TopicDetailViewModel owner, int index) {
        this.owner = owner;
        this.index = index;
    }
    @Override
    public Object invoke() {
        TopicDetailViewModel viewModel = owner;
        int i = index;
        switch (i) {
            case 0: return TopicDetailContentKt.onBannerClick(viewModel);
            case 1: return TopicDetailContentKt.onLoadMore(viewModel);
            case 2: return TopicDetailContentKt.onRefresh(viewModel);
            // Index 3 and every other value, negative included, fall to onJoinClick rather than
            // failing.
            default: return TopicDetailContentKt.onJoinClick(viewModel);
        }
    }
}
