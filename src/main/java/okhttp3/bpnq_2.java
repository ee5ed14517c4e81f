/*
 * Declares intercept, which takes a bnrd and returns a Response or throws IOException.
 */
package okhttp3;

import java.io.IOException;

public interface bpnq_2 {
    bpby Companion = bpby.$$INSTANCE;

    Response intercept(bnrd chain) throws IOException;
}
