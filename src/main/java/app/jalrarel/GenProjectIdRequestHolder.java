/*
 * Holds a single mutable GenProjectIdRequest, which is null until assigned, alongside a $stable
 * value of 8.
 */
package app.jalrarel;

import com.callelor.moment.common.bean.wss.GenProjectIdRequest;

public final class GenProjectIdRequestHolder {
    public static final int $stable = 8;
    public GenProjectIdRequest request;
}
