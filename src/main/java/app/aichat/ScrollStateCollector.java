/*
 * Receives flow values and writes a boolean into state through a setter chosen by mode. Mode 0
 * expects LazyListLayoutInfo and stores whether the list's last item is among the visible items.
 * Mode 1, and any other mode, expects a Boolean and forwards it unchanged to a grid flag or a
 * screen flag setter. emit never suspends and always returns Unit, so the continuation is unused.
 */
package app.aichat;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.runtime.MutableState;

import java.util.Collection;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow collector that writes a derived boolean into a {@link MutableState}.
 */
public final class ScrollStateCollector implements FlowCollector {

    /**
     * Fixed at construction: 0 selects the layout check, 1 the grid flag, and every other value
     * the screen flag.
     */
    public final int mode;
    public final MutableState state;

    public ScrollStateCollector(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        switch (mode) {
            case 0: {
                LazyListLayoutInfo info = (LazyListLayoutInfo) value;
                int totalItemsCount = info.getTotalItemsCount();
                // An empty list counts as being at the bottom.
                boolean isAtBottom = true;
                if (totalItemsCount != 0) {
                    // With 20 items lastIndex is 19. Visible indices 14 to 19 give true; visible
                    // indices 10 to 15, or no visible items at all, give false.
                    int lastIndex = info.getTotalItemsCount() - 1;
                    Iterable<LazyListItemInfo> visibleItemsInfo = info.getVisibleItemsInfo();
                    findLast: {
                        if (!(visibleItemsInfo instanceof Collection) || !((Collection) visibleItemsInfo).isEmpty()) {
                            Iterator<LazyListItemInfo> iterator = visibleItemsInfo.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    break findLast;
                                }
                            } while (iterator.next().getIndex() != lastIndex);
                            // Reached only when a visible item has the last index, so isAtBottom
                            // is still true here.
                            AiChatCardKt.setAtBottom(state, isAtBottom);
                            return Unit.INSTANCE;
                        }
                    }
                    // Reached when the visible list is empty or has no item with the last index.
                    isAtBottom = false;
                }
                AiChatCardKt.setAtBottom(state, isAtBottom);
                return Unit.INSTANCE;
            }
            case 1: {
                // Unboxing cast: value must be a non-null Boolean, or a ClassCastException or
                // NullPointerException is thrown.
                boolean visible = (Boolean) value;
                album.widget.AlbumGridContent.setGridFlag(state, visible);
                return Unit.INSTANCE;
            }
            default: {
                boolean visible = (Boolean) value;
                creator.album.CreatorAlbumScreenKt.setScreenFlag(state, visible);
                return Unit.INSTANCE;
            }
        }
    }
}
