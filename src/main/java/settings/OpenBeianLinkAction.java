/*
 * Provides one shared Function0 that opens a fixed web address in the browser through
 * DeepLinkRouter.toBrowser and returns Unit.
 */
package settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.deeplink.DeepLinkRouter;

public final class OpenBeianLinkAction implements Function0 {
    public static final OpenBeianLinkAction INSTANCE = new OpenBeianLinkAction();

    @Override
    public final Object invoke() {
        DeepLinkRouter.toBrowser("https://beian.miit.gov.cn/");
        return Unit.INSTANCE;
    }
}
