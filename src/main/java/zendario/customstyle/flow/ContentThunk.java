/*
 * Defers a seven-argument action behind a Function0: either adding images on the custom style
 * screen or handling a bottom navigation tab click. The constructor stores a flag, four untyped
 * values and two State values. invoke casts the untyped values to the types the selected action
 * needs and passes everything in constructor order.
 */
package zendario.customstyle.flow;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.hapticfeedback.HapticFeedback;

import app.home2.BottomNavigationBarKt;
import app.home2.HomeNavViewModel;

import com.callelor.moment.common.bean.push.MainRedDotCount;

import kotlin.jvm.functions.Function0;

import nav.NavItem;

public final class ContentThunk implements Function0 {
    public final int kind;
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Declared as State, yet kind 0 casts both to MutableState, so that kind needs writable states
     * here.
     */
    public final State stateA;
    public final State stateB;

    public ContentThunk(boolean flag, Object first, Object second, Object third, Object fourth, State stateA, State stateB, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // For kind 0 the four untyped values must be the view model followed by three
                // MutableState objects, or the cast fails on invoke.
                CustomStyleViewModel viewModel = (CustomStyleViewModel) this.first;
                MutableState second = (MutableState) this.second;
                MutableState third = (MutableState) this.third;
                MutableState fourth = (MutableState) this.fourth;
                MutableState stateA = (MutableState) this.stateA;
                MutableState stateB = (MutableState) this.stateB;
                return CustomStyleScreenKt.onAddImages(flag, viewModel, second, third, fourth, stateA, stateB);
            }
            default: {
                // Every kind other than 0 expects haptic feedback, the nav view model, the nav
                // item and the red-dot count, in that order.
                HapticFeedback haptic = (HapticFeedback) this.first;
                HomeNavViewModel navViewModel = (HomeNavViewModel) this.second;
                NavItem navItem = (NavItem) this.third;
                MainRedDotCount redDotCount = (MainRedDotCount) this.fourth;
                State stateA = this.stateA;
                State stateB = this.stateB;
                return BottomNavigationBarKt.handleTabClick(flag, haptic, navViewModel, navItem, redDotCount, stateA, stateB);
            }
        }
    }
}
