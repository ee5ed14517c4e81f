/*
 * Function1 that passes a selected option, four captured strings and a captured callback to one of
 * two selection handlers. kind 0 treats the argument as a PermissionLevel and calls
 * onVisibilityOptionSelected; any other kind treats it as a ShareChannel and calls
 * onShareOptionSelected. The strings go out in primary, secondary, tertiary, quaternary order, the
 * same order the constructor takes them, though the fields are declared differently.
 */
package zendario.widget;

import zendario.state.ShareChannel;

import kotlin.jvm.functions.Function1;

public final class StringFormLambda implements Function1 {
    public final Function1 onSelected;
    public final String primaryText;
    public final String tertiaryText;
    public final String quaternaryText;
    public final String secondaryText;
    public final int kind;

    @Override
    public final Object invoke(Object p1) {
        // The same captured callback goes to either handler; only the cast of p1 and the target
        // differ by kind.
        Function1 function1 = onSelected;
        switch (this.kind) {
            case 0:
                return PublishSettingsWidgetsKt.onVisibilityOptionSelected(primaryText, secondaryText, tertiaryText, quaternaryText, function1, (PermissionLevel) p1);
            default:
                return PublishSettingsWidgetsKt.onShareOptionSelected(primaryText, secondaryText, tertiaryText, quaternaryText, function1, (ShareChannel) p1);
        }
    }

    public StringFormLambda(String primaryText, String secondaryText, String tertiaryText, String quaternaryText, Function1 onSelected, int kind) {
        this.kind = kind;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.quaternaryText = quaternaryText;
        this.onSelected = onSelected;
    }
}
