/*
 * Packs up to four captured values and a State into one Function3 that renders a composable body,
 * and kind picks which one. The general constructor takes kind from the caller (0 for the footer
 * button, 3 and above for account settings). The two typed constructors fix kind at 2 for the
 * notification center and 1 for the image grid. At invoke time obj is the layout or theme scope,
 * obj2 the Composer and obj3 an Integer passed on as the last argument.
 */
package app.zendario;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import app.analytics2.PageTracker;
import app.settings.account.AccountSettingsScreenKt;
import app.settings.account.AccountSettingsViewModel;
import app.story.model.StoryType;

import zendario.state.ErrorKind;
import zendario.state.TaskStatus;

import app.theme.AppThemeScope;

import navigation.AppNavigator;

import notification.NotificationCenterScreenKt;
import notification.NotificationViewModel;

import androidx.activity.ComponentActivity;

public final class ZendaRioComposable implements Function3 {
    public final int kind;
    /**
     * The four Object slots carry different types per kind. invoke casts them back, so a wrong
     * type shows up only when the lambda runs.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final State state;
    public final Object thirdArg;
    public final Object fourthArg;

    public ZendaRioComposable(Object obj, Object obj2, Object obj3, Object obj4, State state, int kind) {
        this.kind = kind;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
        this.fourthArg = obj4;
        this.state = state;
    }

    /**
     * Fixes kind 2. Density goes into thirdArg and the MutableState into fourthArg, matching the
     * casts in case 2.
     */
    public ZendaRioComposable(ComponentActivity activityRef, NotificationViewModel notificationViewModel, State state, Density density, MutableState mutableState) {
        this.kind = 2;
        this.firstArg = activityRef;
        this.secondArg = notificationViewModel;
        this.state = state;
        this.thirdArg = density;
        this.fourthArg = mutableState;
    }

    /**
     * Fixes kind 1. The slots are stored out of order: taskStatus goes into secondArg and
     * storyType into thirdArg. Case 1 reads them back the same way, so a change to either side
     * must be made on both.
     */
    public ZendaRioComposable(List list, StoryType storyType, TaskStatus taskStatus, State state, State state2) {
        this.kind = 1;
        this.firstArg = list;
        this.thirdArg = storyType;
        this.secondArg = taskStatus;
        this.state = state;
        this.fourthArg = state2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Kind 0 is reachable only through the general constructor, and that constructor also
        // sends any kind other than 0 to 2 into the account-settings default.
        switch (this.kind) {
            case 0:
                return ZendaRioHandlers.renderFooterButton((ErrorKind) this.firstArg, (TaskStatus) this.secondArg, (ZendaRioViewModel) this.thirdArg, (Function0) this.fourthArg, this.state, (BoxScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 1:
                return ZendaRioHandlers.renderImageGrid((List) this.firstArg, (StoryType) this.thirdArg, (TaskStatus) this.secondArg, this.state, (State) this.fourthArg, (BoxWithConstraintsScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 2:
                ComponentActivity activityRef = (ComponentActivity) this.firstArg;
                NotificationViewModel notificationViewModel = (NotificationViewModel) this.secondArg;
                return NotificationCenterScreenKt.NotificationCenterContent(activityRef, notificationViewModel, this.state, (Density) this.thirdArg, (MutableState) this.fourthArg, (AppThemeScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            default:
                AccountSettingsViewModel accountSettingsViewModel = (AccountSettingsViewModel) this.firstArg;
                ComponentActivity componentActivityRef = (ComponentActivity) this.secondArg;
                return AccountSettingsScreenKt.AccountSettingsContent(accountSettingsViewModel, componentActivityRef, (PageTracker) this.thirdArg, (AppNavigator) this.fourthArg, this.state, (AppThemeScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }
}
