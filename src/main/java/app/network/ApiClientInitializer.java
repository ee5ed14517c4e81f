/*
 * Lazy initializer for ApiClient's two Retrofit fields: mode 0 builds the common-client Retrofit,
 * and any other mode builds the interceptor one. Both are built from the held client's Gson.
 */
package app.network;

import kotlin.jvm.functions.Function0;

public final class ApiClientInitializer implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The mode is never range-checked, so any mode other than 0 selects the interceptor build.
        switch (this.mode) {
            case 0:
                return ApiClient.buildRetrofit(this.apiClient);
            default:
                return ApiClient.buildInterceptorRetrofit(this.apiClient);
        }
    }

    public ApiClientInitializer(ApiClient apiClient, int i) {
        this.mode = i;
        this.apiClient = apiClient;
    }

    public final ApiClient apiClient;

    public final int mode;
}
