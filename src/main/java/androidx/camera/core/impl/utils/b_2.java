package androidx.camera.core.impl.utils;

import androidx.camera.core.CameraX;
import androidx.camera.lifecycle.LifecycleCameraProvider;
import androidx.camera.lifecycle.LifecycleCameraProviderImpl;
import androidx.compose.foundation.content.ReceiveContentNode;
import androidx.compose.foundation.contextmenu.ContextMenuGesturesKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.text.font.FontVariation;
import androidx.compose.ui.text.font.PlatformFontVariationSettings_androidKt;
import androidx.compose.ui.tooling.ComposeViewAdapter;
import androidx.compose.ui.tooling.animation.AnimationSearch;
import androidx.compose.ui.tooling.data.Group;
import androidx.compose.ui.unit.Density;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.state.MuteButtonState;
import androidx.media3.ui.compose.state.NextButtonState;
import androidx.media3.ui.compose.state.PlayPauseButtonState;
import androidx.media3.ui.compose.state.PlaybackSpeedState;
import androidx.media3.ui.compose.state.PreviousButtonState;
import androidx.media3.ui.compose.state.ProgressStateJob;
import androidx.media3.ui.compose.state.RepeatButtonState;
import androidx.media3.ui.compose.state.SeekBackButtonState;
import androidx.media3.ui.compose.state.SeekForwardButtonState;
import androidx.media3.ui.compose.state.ShuffleButtonState;

import ui.ContextHolder;
import ui.OverlayEntry;
import ui.StateHolder;

import action.ActionHandler;

import state.StateUpdater;
import state.StateSource;

import compare.ValueComparator;

import com.callelor.moment.common.compose.permission.PermissionController;
import com.callelor.moment.common.wss.inner.WebSocketManager;
import com.callelor.moment.home.page.draft.DraftScreenKt;
import com.callelor.moment.home.page.draft.DraftViewModel;
import com.tinder.scarlet.WebSocket;

import kotlin.jvm.functions.Function1;

import app.util.ConvertCallback;

import okhttp3.internal.connection.RealCall;

// 将核心逻辑“转发”给另一个对象
public final class b_2 implements Function1 {
    /**
     * Target of the forwarded call. Its runtime class must match the cast that b selects in
     * invoke, or the call throws ClassCastException.
     */
    public final Object bbb;
    /**
     * Fixed at construction, so one instance always forwards to the same method.
     */
    public final int b;

    /**
     * Neither argument is checked here. A wrong target or type only shows up when invoke runs.
     */
    public b_2(Object target, int type) {
        this.b = type;
        this.bbb = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = b;
        // Each case casts both the stored target and the incoming argument, so a mismatch in
        // either throws ClassCastException. Any type outside 0 to 28, negatives included, takes
        // the default branch.
        return switch (i) {
            case 0 -> MappingRedirectableLiveData.bbjn((MappingRedirectableLiveData) bbb, obj);
            // The argument is cast to Void, so only null passes. Any other value throws
            // ClassCastException. Case 2 has the same rule.
            case 1 -> LifecycleCameraProvider.Companion.b((LifecycleCameraProviderImpl) bbb, (Void) obj);
            case 2 -> LifecycleCameraProviderImpl.bbb((CameraX) bbb, (Void) obj);
            case 3 -> ContextMenuGesturesKt.b((ContextMenuState) bbb, (Offset) obj);
            case 4 -> LazyStaggeredGridIntervalContent.bbhc((StaggeredGridItemSpan) bbb, (Integer) obj);
            case 5 -> LazyStaggeredGridState.bbhc((LazyStaggeredGridState) bbb, (Float) obj);
            case 6 -> BasicTextContextMenuProviderKt.bbhc((BasicTextContextMenuProvider) bbb, (DisposableEffectScope) obj);
            case 7 -> SnapshotStateObserver.bbhc((SnapshotStateObserver) bbb, obj);
            case 8 -> PlatformFontVariationSettings_androidKt.b((Density) bbb, (FontVariation.Setting) obj);
            case 9 -> ComposeViewAdapter.bbb((ComposeViewAdapter) bbb, (Group) obj);
            // Cases 10 through 19 all expect a Player argument. The target is a different media3
            // button or progress state in each case.
            case 10 -> MuteButtonState.b((MuteButtonState) bbb, (Player) obj);
            case 11 -> NextButtonState.b((NextButtonState) bbb, (Player) obj);
            case 12 -> PlayPauseButtonState.b((PlayPauseButtonState) bbb, (Player) obj);
            case 13 -> PlaybackSpeedState.b((PlaybackSpeedState) bbb, (Player) obj);
            case 14 -> PreviousButtonState.b((PreviousButtonState) bbb, (Player) obj);
            case 15 -> ProgressStateJob.b((ProgressStateJob) bbb, (Player) obj);
            case 16 -> RepeatButtonState.b((RepeatButtonState) bbb, (Player) obj);
            case 17 -> SeekBackButtonState.b((SeekBackButtonState) bbb, (Player) obj);
            case 18 -> SeekForwardButtonState.b((SeekForwardButtonState) bbb, (Player) obj);
            case 19 -> ShuffleButtonState.b((ShuffleButtonState) bbb, (Player) obj);
            case 20 -> ReceiveContentNode.b((ReceiveContentNode) bbb, (DragAndDropEvent) obj);
            case 21 -> AnimationSearch.AnimateContentSizeSearch.bbb((AnimationSearch.AnimateContentSizeSearch) bbb, (Modifier.Element) obj);
            case 22 -> ContextHolder.handleValue((ContextHolder) bbb, obj);
            case 23 -> StateHolder.withSaveableState((SaveableStateHolder) bbb, obj);
            // Both the stored target and the argument must be OverlayEntry instances.
            case 24 -> ValueComparator.compare((OverlayEntry) bbb, (OverlayEntry) obj);
            case 25 -> StateUpdater.applyAction((StateSource) bbb, (ActionHandler) obj);
            case 26 -> PermissionController.handlePermissionResult((ConvertCallback) bbb, (Boolean) obj);
            case 27 -> com.callelor.moment.common.network.NetworkErrorHandler.onCallFailed((RealCall) bbb, (Throwable) obj);
            case 28 -> WebSocketManager.onWebSocketEvent((WebSocketManager) bbb, (WebSocket.Event) obj);
            // Reached for type 29 and for every unlisted value. The target must then be a
            // DraftViewModel and the argument a Boolean.
            default -> DraftScreenKt.onEditModeChanged((DraftViewModel) bbb, (Boolean) obj);
        };
    }

}
