/*
 * Renders whichever global dialog is currently active. It collects
 * AppBootstrapper.getActiveDialog() as Compose state, so each new value recomposes this function,
 * and branches on the runtime type of that TaskSpec to call the matching dialog composable with
 * the state's fields. The branches are exclusive, so this observer shows at most one dialog at a
 * time, and null or an unrecognised type renders nothing. After the body, a
 * ComposeDispatchFunction2 is registered with the restart scope for Compose to call when it
 * recomposes this scope.
 */
package app.publish.policy;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.unit.Dp;

import app.notification2.NotificationPermissionDialogKt;
import app.notification2.NotificationPermissionState;
import app.dialog2.QueueDialogKt;
import app.dialog2.QueueDialogState;
import app.push.banner.TopBannerDialogKt;
import app.push.banner.TopBannerDialogState;
import app.picker.AutoFitTextKt;
import comment.ui.ComposeDispatchFunction2;
import draft.completion.DraftCompletionDialogKt;
import draft.completion.DraftCompletionDialogState;

import com.callelor.moment.common.bean.user.DraftCompletionPopUp;
import com.callelor.moment.home.page.main.dialog.recommend.RecommendDialogState;

import kotlin.Unit;

public abstract class GlobalDialogObserverKt {

    // Not marked @Composable: Kotlin callers pass the composer themselves (the Compose compiler
    // would append a second one).
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void GlobalDialogObserver(Composer composer, int i) {
        // Opens a restart group under this key so Compose can re-run just this function when state
        // it read changes; it must be closed by the endRestartGroup call below on both paths.
        Composer startRestartGroup = composer.startRestartGroup(356376835);
        // The body runs when i is non-zero or Compose decides it must; otherwise the previous
        // output is kept. The recompose path sets bit 0 of the flags before calling back in.
        if (startRestartGroup.shouldExecute(i != 0, i & 1)) {
            // Tracing runs only while a Compose trace is recording, and this traceEventStart is
            // matched by the traceEventEnd after the branches.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(356376835, i, -1, "com.callelor.moment.home.page.main.dialog.GlobalDialogObserver (GlobalDialogObserver.kt:22)");
            }
            // Reading the collected value ties this scope to the active-dialog stream; the cast
            // means the stream must yield TaskSpec instances or null, or a ClassCastException
            // follows.
            TaskSpec activeDialog = (TaskSpec) SnapshotStateKt.collectAsState(AppBootstrapper.getActiveDialog(), null, startRestartGroup, 0, 1).getValue();

            // The instanceof checks run in order and the first match wins, so a state implementing
            // two of these types is shown by the earlier branch.
            if (activeDialog instanceof NotificationPermissionState) {
                // Each branch opens a replace group with its own key so that, when the active type
                // switches, Compose discards the old dialog's slots instead of reusing them for
                // the new one.
                startRestartGroup.startReplaceGroup(-336646543);
                NotificationPermissionState notificationPermissionState = (NotificationPermissionState) activeDialog;
                NotificationPermissionDialogKt.NotificationPermissionDialog(notificationPermissionState.title, notificationPermissionState.content, notificationPermissionState.buttonText, notificationPermissionState.cancelable, notificationPermissionState.onDismiss, notificationPermissionState.onConfirm, notificationPermissionState.scenario, startRestartGroup, 0, 0);
                startRestartGroup.endReplaceGroup();
            } else if (activeDialog instanceof TopBannerDialogState) {
                startRestartGroup.startReplaceGroup(-336239172);
                TopBannerDialogState topBannerDialogState = (TopBannerDialogState) activeDialog;
                TopBannerDialogKt.TopBannerDialog(topBannerDialogState.title, topBannerDialogState.content, topBannerDialogState.iconUrl, topBannerDialogState.onClick, topBannerDialogState.onDismiss, startRestartGroup, 0, 0);
                startRestartGroup.endReplaceGroup();
            } else if (activeDialog instanceof QueueDialogState) {
                startRestartGroup.startReplaceGroup(-335910572);
                QueueDialogState queueDialogState = (QueueDialogState) activeDialog;
                // The trailing 512 has only bit 9 set, telling QueueDialog to use its own default
                // for the tenth argument, passed here as null.
                QueueDialogKt.QueueDialog(queueDialogState.queuePosition, queueDialogState.isModification, queueDialogState.estimatedTime, queueDialogState.fallbackContent, queueDialogState.fallbackEnable, queueDialogState.onConfirm, queueDialogState.onFallback, queueDialogState.onPopupShow, queueDialogState.onPopupClick, null, startRestartGroup, 0, 512);
                startRestartGroup.endReplaceGroup();
            } else if (activeDialog instanceof DraftCompletionDialogState) {
                startRestartGroup.startReplaceGroup(-335358710);
                DraftCompletionDialogState draftCompletionDialogState = (DraftCompletionDialogState) activeDialog;
                // DraftCompletionPopUp's stability value goes in as the change flags for the
                // callee.
                DraftCompletionDialogKt.DraftCompletionDialog(draftCompletionDialogState.draftCompletionPopUp, draftCompletionDialogState.onShow, draftCompletionDialogState.onDismiss, startRestartGroup, DraftCompletionPopUp.$stable);
                startRestartGroup.endReplaceGroup();
            } else if (activeDialog instanceof RecommendDialogState) {
                startRestartGroup.startReplaceGroup(-335084484);
                // The recommend dialog's width is fixed at 520 dp here instead of coming from the
                // state.
                float width = Dp.constructor_impl(520);
                RecommendDialogState recommendDialogState = (RecommendDialogState) activeDialog;
                // The trailing 256 has only bit 8 set, so the ninth argument, passed as null,
                // takes RecommendFriendsDialog's default.
                AutoFitTextKt.RecommendFriendsDialog_Z3Oy47U(width, recommendDialogState.friends, recommendDialogState.onFollow, recommendDialogState.onDismiss, recommendDialogState.onShow, recommendDialogState.title, recommendDialogState.subtitle, recommendDialogState.buttonText, null, startRestartGroup, 6, 256);
                startRestartGroup.endReplaceGroup();
            } else if (activeDialog == null) {
                // No active dialog shows nothing, but an empty group is still emitted so the group
                // layout stays consistent across recompositions.
                startRestartGroup.startReplaceGroup(-334657986);
                startRestartGroup.endReplaceGroup();
            } else {
                // Any other TaskSpec type renders nothing, so a new dialog state type needs its
                // own branch above to appear.
                startRestartGroup.startReplaceGroup(-334620321);
                startRestartGroup.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing read in the body can invalidate it; otherwise
        // the scope keeps the given function and Compose calls it to re-run this observer with the
        // original flags.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new ComposeDispatchFunction2(i, 9));
        }
    }

    /**
     * Re-enters GlobalDialogObserver with bit 0 of the flags set, after passing them through
     * updateChangedFlags.
     */
    private static final Unit recomposeGlobalDialogObserver(int i, Composer composer, int i2) {
        GlobalDialogObserver(composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    // 供重组回调重新执行 GlobalDialogObserver
    public static Unit restartGlobalDialogObserver(int i, Composer composer, int i2) {
        return recomposeGlobalDialogObserver(i, composer, i2);
    }
}
