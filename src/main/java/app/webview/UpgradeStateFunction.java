/*
 * Packs two stored objects with a selector into a two-argument function, so one class serves both
 * BridgeSetupLambda.applyWebViewUpdate and UpgradeDialogOps.upgradeDialogContent.
 */
package app.webview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.callelor.moment.common.bean.upgrade.UpgradeData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import share.ComposerState;

import upgrade.UpgradeDialogOps;

// Two-argument function that dispatches to one of two targets chosen by the selector.
public final class UpgradeStateFunction implements Function2 {
    public final int selector;
    public final Object this_thing;
    public final Object some;

    public UpgradeStateFunction(int i, Object obj, Object obj2) {
        this.selector = i;
        this.this_thing = obj;
        this.some = obj2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Selector 0 reads this_thing and some as two MutableState values and the arguments as a
        // ComposerState and a Function1. Any other value reads them as UpgradeData and a
        // Function0, with a Composer and an Integer. A wrong type fails at the cast.
        switch (this.selector) {
            case 0:
                return BridgeSetupLambda.applyWebViewUpdate((MutableState) this.this_thing, (MutableState) this.some, (ComposerState) obj, (Function1) obj2);
            default:
                return UpgradeDialogOps.upgradeDialogContent((UpgradeData) this.this_thing, (Function0) this.some, (Composer) obj, (Integer) obj2);
        }
    }
}
