/*
 * A no-argument callback that holds a dialog item and a navigator and, when invoked, passes both
 * to one GlobalDialogsKt action handler chosen by kind.
 */
package app.common.adapters;

import kotlin.jvm.functions.Function0;

import navigation.AppNavigator;

import ui.dialog.DialogItem;

public final class DeferredCall implements Function0 {

    /**
     * 0 runs the primary action; every other value runs the secondary one.
     */
    public final int kind;

    public final AppNavigator callback;
    public final DialogItem owner;

    /**
     * Argument order differs from field order: the item comes first, the navigator second and kind
     * last.
     */
    public DeferredCall(DialogItem dialogItem, AppNavigator appNavigator, int i) {
        this.kind = i;
        this.owner = dialogItem;
        this.callback = appNavigator;
    }

    @Override
    public final Object invoke() {
        DialogItem dialogItem = this.owner;
        AppNavigator resultCallback = this.callback;
        switch (kind) {
            case 0: {
                return GlobalDialogsKt.handlePrimaryAction(dialogItem, resultCallback);
            }
            default: {
                return GlobalDialogsKt.handleSecondaryAction(dialogItem, resultCallback);
            }
        }
    }
}
