package app.compose.widget;

import app.network.ApiClient;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializers of ApiClient: 13 builds its Gson, 14 the shared instance.
 */
public final class InitLambda implements Function0 {
    public final int id;

    public InitLambda(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 13:
                return ApiClient.createGson();
            default:
                return ApiClient.createInstance();
        }
    }
}
