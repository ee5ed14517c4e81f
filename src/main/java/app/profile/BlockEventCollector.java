/*
 * Receives block-status events from a flow, logs each one, and forwards its target user id and
 * blocking flag to the owning UserProfileViewModel through handleBlockEvent. It keeps no state
 * besides the owner and never suspends.
 */
package app.profile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.flow.BlockEvents;
import logging.AppLogger;
import kotlinx.coroutines.flow.FlowCollector;

public final class BlockEventCollector implements FlowCollector {

    public final UserProfileViewModel owner;

    public BlockEventCollector(UserProfileViewModel userProfileViewModel) {
        this.owner = userProfileViewModel;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        // Any emitted value that is not a BlockStatusEvent fails here with ClassCastException
        // before anything is logged or forwarded.
        BlockEvents.BlockStatusEvent blockStatusEvent = (BlockEvents.BlockStatusEvent) obj;
        StringBuilder sb = new StringBuilder("subscribeToBlockEvents: 接收到拉黑状态变化事件, targetUserId=");
        sb.append(blockStatusEvent.targetUserId);
        sb.append(", isBlocking=");
        sb.append(blockStatusEvent.isBlocking);
        AppLogger.log("UserProfileViewModel", sb.toString());
        this.owner.handleBlockEvent(blockStatusEvent.targetUserId, blockStatusEvent.isBlocking);
        return Unit.INSTANCE;
    }
}
