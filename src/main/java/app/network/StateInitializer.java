/*
 * Lazy initializer that, for the held HttpClientManager, creates the common HTTP client in mode 0
 * and the interceptor client in any other mode.
 */
package app.network;

import kotlin.jvm.functions.Function0;

public final class StateInitializer implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only 0 is matched explicitly; a mode of 1, 5 or −1 all yield the interceptor client.
        switch (this.mode) {
            case 0:
                return HttpClientManager.createCommonClient(this.state);
            default:
                return HttpClientManager.createInterceptorClient(this.state);
        }
    }

    public StateInitializer(HttpClientManager httpClientManager, int i) {
        this.mode = i;
        this.state = httpClientManager;
    }

    public final HttpClientManager state;

    public final int mode;
}
