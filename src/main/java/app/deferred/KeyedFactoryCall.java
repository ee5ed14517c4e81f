/*
 * Defers a call that passes a captured key, name and factory to KeyedFactories.keyed for kind 0,
 * or to KeyedFactories.fallback for every other kind.
 */
package app.deferred;

import kotlin.jvm.functions.Function0;

public final class KeyedFactoryCall implements Function0 {
    public final int kind;
    public final String key;
    public final String name;
    public final Function0 factory;

    /**
     * Parameter order differs from field order: key, name and factory come first, and kind comes
     * last.
     */
    public KeyedFactoryCall(String str, String str2, Function0 function0, int i) {
        this.kind = i;
        this.key = str;
        this.name = str2;
        this.factory = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String str = this.name;
                Function0 function0 = this.factory;
                return KeyedFactories.keyed(this.key, str, function0);
            default:
                String str2 = this.name;
                Function0 function02 = this.factory;
                return KeyedFactories.fallback(this.key, str2, function02);
        }
    }
}
