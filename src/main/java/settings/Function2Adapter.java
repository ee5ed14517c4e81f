/*
 * Turns a Function2 into a Function1 over a settings scope. invoke() casts its argument to
 * SettingsGroupScope for id 0, or to SettingsLayoutScope otherwise, and hands it, with the block,
 * to AboutScreenKt.
 */
package settings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.settingsui.SettingsGroupScope;
import app.settingsui.SettingsLayoutScope;

public final class Function2Adapter implements Function1 {
    public final int classId;
    public final Function2 block;

    public Function2Adapter(int classId, Function2 function2) {
        this.classId = classId;
        this.block = function2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return AboutScreenKt.settingsGroupItems(this.block, (SettingsGroupScope) obj);
            default:
                return AboutScreenKt.settingsLayoutContent(this.block, (SettingsLayoutScope) obj);
        }
    }
}
