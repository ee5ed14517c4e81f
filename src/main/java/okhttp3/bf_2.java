/*
 * Declares a two-method callback: one method receives a Call with an IOException, the other a Call
 * with a Response.
 */
package okhttp3;

import java.io.IOException;

public interface bf_2 {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
