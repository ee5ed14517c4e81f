/*
 * Keeps one process-wide flag that says whether the notification guide should show; it starts as
 * false. The show and hide methods write the private MutableStateFlow, while readers get a
 * read-only StateFlow view of it. pendingGuide and clearPending perform the same read and hide
 * under other names.
 */
package app.zendario;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * 通知提示引导的全局状态管理
 */
public final class NotificationGuideState {
    public static final NotificationGuideState INSTANCE = new NotificationGuideState();
    // 通知提示引导是否显示的状态
    private static final MutableStateFlow _shouldShowNotificationGuide;
    private static final StateFlow shouldShowNotificationGuide;
    public static final int $stable;

    static {

        _shouldShowNotificationGuide = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        // asStateFlow gives readers a view they cannot set, so only the methods in this class
        // change the value.
        shouldShowNotificationGuide = FlowKt.asStateFlow(_shouldShowNotificationGuide);
        $stable = 8;
    }

    public static void hideNotificationGuide() {
        // Setting FALSE when the value is already false leaves the StateFlow value equal, so
        // collectors receive no new emission.
        _shouldShowNotificationGuide.setValue(Boolean.FALSE);
    }

    public static StateFlow getShouldShowNotificationGuide() {
        return shouldShowNotificationGuide;
    }

    /** getShouldShowNotificationGuide under the name the background-generate guide (VariantSuspendLambda) reads it by. */
    public static StateFlow pendingGuide() {
        return getShouldShowNotificationGuide();
    }

    /** hideNotificationGuide under the name the background-generate guide (VariantSuspendLambda) clears it by. */
    public static void clearPending() {
        hideNotificationGuide();
    }

    public static void showNotificationGuide() {
        _shouldShowNotificationGuide.setValue(Boolean.TRUE);
    }}
