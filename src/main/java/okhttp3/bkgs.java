/*
 * Declares lookup from a host string to a raw List; SYSTEM is one shared bkbq_2 instance.
 */
package okhttp3;

import java.util.List;

import kotlin.jvm.JvmField;

public interface bkgs {
    bkds_2 Companion = bkds_2.$$INSTANCE;
    @JvmField
    public static final bkgs SYSTEM = new bkbq_2();

    List lookup(String host);
}
