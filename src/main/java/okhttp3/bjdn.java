/*
 * Declares no methods; it only exposes Companion and NO_COOKIES, a shared bjbh_2 instance.
 */
package okhttp3;

import kotlin.jvm.JvmField;

public interface bjdn {
    bjcj Companion = bjcj.$$INSTANCE;
    @JvmField
    public static final bjdn NO_COOKIES = new bjbh_2();

}
