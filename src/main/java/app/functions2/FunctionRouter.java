/*
 * Adapts a range of unrelated one-argument helpers to the Kotlin Function1 interface, so one class
 * can stand in for each of them. The int given at construction is kept in selector and fixed for
 * the instance. Every invoke call casts its argument to the type its chosen helper takes and
 * returns that helper's result unchanged.
 */
package app.functions2;

import androidx.compose.ui.graphics.GraphicsLayerScope;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import app.picker.PayloadOps;
import app.share.ShareActionSorter;
import app.tabs2.TabItem;
import app.ui.fade.FadingEdgesKt;

import chat.AiChatCardKt;
import chat.ArgOps;

import modules.ModuleHelper;
import modules.ModuleOps;
import modules.ModuleRef;

import reflection.ReflectOps;

import share.media.MediaEntry;

import types.KClassOps;

// Single-argument function that dispatches to one of several targets chosen by the selector.
public final class FunctionRouter implements Function1 {
    /**
     * Read on every call. Values 0 to 19 pick a named case, and any other value, negative or above
     * 19, falls to the KClassOps.typeNameOf default.
     */
    public final int selector;

    public FunctionRouter(int i) {
        this.selector = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A mismatched argument fails at the cast with ClassCastException, so the caller must pass
        // the type listed for its selector: Integer for 0 to 7, TabItem for 8 and 9, Triple for 10
        // and 11, and so on. For example, new FunctionRouter(14).invoke(k) returns
        // ReflectOps.simpleNameOf(k).
        switch (this.selector) {
            case 0:
                return NumberOps.initialOffset((Integer) obj);
            case 1:
                return NumberOps.targetOffset((Integer) obj);
            case 2:
                return NumberOps.halfOffset((Integer) obj);
            case 3:
                return ComposeOps.slideInFromEnd((Integer) obj);
            case 4:
                return ComposeOps.slideInFromStart((Integer) obj);
            case 5:
                return ComposeOps.slideOutToEnd((Integer) obj);
            case 6:
                return ComposeOps.slideOutToStart((Integer) obj);
            case 7:
                return ComposeOps.scaleOffset((Integer) obj);
            case 8:
                return PayloadOps.tabKey((TabItem) obj);
            case 9:
                return PayloadOps.tabTitle((TabItem) obj);
            case 10:
                return ShareActionSorter.primarySortKey((Triple) obj);
            case 11:
                return ShareActionSorter.secondarySortKey((Triple) obj);
            case 12:
                return FadingEdgesKt.applyFadingEdges((GraphicsLayerScope) obj);
            case 13:
                return MediaEntry.keyOf((MediaEntry) obj);
            case 14:
                return ReflectOps.simpleNameOf((KClass) obj);
            case 15:
                return ReflectOps.qualifiedNameOf((KClass) obj);
            case 16:
                return AiChatCardKt.argLabel((ArgOps) obj);
            case 17:
                return AiChatCardKt.argValue((ArgOps) obj);
            case 18:
                return ModuleOps.resolveModule((ModuleRef) obj);
            case 19:
                return ModuleHelper.describeModule((ModuleRef) obj);
            default:
                return KClassOps.typeNameOf((KClass) obj);
        }
    }
}
