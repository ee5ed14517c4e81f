/*
 * A no-argument supplier that resolves a NavigatorDispatcher from Koin's root scope, using the
 * stored qualifier and parameter function. HomeNavViewModel wraps it in a synchronized lazy.
 */
package app.home2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import navigation.NavigatorDispatcher;

import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;

public final class HomeNavInitializer implements Function0 {
    public final KoinComponent component;
    public final Qualifier qualifier;
    public final Function0 parameters;

    public HomeNavInitializer(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        this.component = component;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // Goes through the component's Koin instance to the root scope. Each invoke repeats the
        // lookup, so the only caching is the Lazy that wraps this supplier.
        return this.component.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(NavigatorDispatcher.class),
                this.qualifier, this.parameters);
    }
}
