package app.topic2;

import kotlin.Unit;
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
            case 0: TopicDetailActionsKt.onBannerClick(viewModel); return Unit.INSTANCE;
            case 1: TopicDetailActionsKt.onLoadMore(viewModel); return Unit.INSTANCE;
            case 2: TopicDetailActionsKt.onRefresh(viewModel); return Unit.INSTANCE;
            default: TopicDetailActionsKt.onJoinClick(viewModel); return Unit.INSTANCE;
        }
    }
}
