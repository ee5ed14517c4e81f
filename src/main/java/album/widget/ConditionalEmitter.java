/*
 * Collects a flow of Boolean values and runs a bound callback for each true one, unless a flag set
 * at construction is off. Emit always returns Unit.
 */
package album.widget;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.FlowCollector;

public final class ConditionalEmitter implements FlowCollector {
    public final Function0 action;
    public final boolean enabled;

    public ConditionalEmitter(boolean enabled, Function0 action) {
        this.enabled = enabled;
        this.action = action;
    }

    /**
     * obj is cast and unboxed before enabled is checked. A null or non-Boolean value therefore
     * throws even while the emitter is disabled.
     */
    @Override
    public Object emit(Object obj, Continuation continuation) {
        // Runs the action only for a true value while enabled
        if ((Boolean) obj && this.enabled) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
