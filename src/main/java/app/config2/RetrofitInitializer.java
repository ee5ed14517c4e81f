/*
 * Lazy initializer that yields the star host in mode 0, or the moon host in any other mode, from
 * ServerConfig for the held environment.
 */
package app.config2;

import kotlin.jvm.functions.Function0;

public final class RetrofitInitializer implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The mode is not checked, so a value such as 2 also picks the moon host.
        switch (this.mode) {
            case 0:
                return ServerConfig.getStarHost(this.env);
            default:
                return ServerConfig.getMoonHost(this.env);
        }
    }

    public RetrofitInitializer(ServerEnv serverEnv, int i) {
        this.mode = i;
        this.env = serverEnv;
    }

    public final ServerEnv env;

    public final int mode;
}
