/*
 * Declares bbk, which maps a brt_2 and a Response to a Request; both constants are created once at
 * interface initialization.
 */
package okhttp3;

import kotlin.jvm.JvmField;

public interface bbjn_2 {
    bbhc_2 Companion_2 = bbhc_2.$$INSTANCE;
    @JvmField
    public static final bbjn_2 NONE = new bbb_2();
    @JvmField
    public static final bbjn_2 JAVA_NET_AUTHENTICATOR = new rbzh.bbb_2(null, 1, null);

    Request bbk(brt_2 route, Response response);
}
