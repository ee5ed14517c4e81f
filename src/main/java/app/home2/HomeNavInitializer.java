package app.home2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import navigation.NavigatorDispatcher;

/**
 * Resolves a NavigatorDispatcher from the component's Koin instance each time it is invoked.
 */
public final class HomeNavInitializer implements Function0 {
    public final rlv.bbb_2 component;
    public final rnx.b_2 qualifier;
    public final Function0 parameters;

    public HomeNavInitializer(rlv.bbb_2 component, rnx.b_2 qualifier, Function0 parameters) {
        this.component = component;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // The qualifier and parameters may be null; HomeNavViewModel passes null for both.
        return this.component.bjcj().b.bbjn.bbb(Reflection.getOrCreateKotlinClass(NavigatorDispatcher.class),
                this.qualifier, this.parameters);
    }
}
