/*
 * Binds a TaskSpec as the first argument of AppBootstrapper.matchesEntry or matchesSpec, exposing
 * either one as a one-argument Kotlin function over the other operand.
 */
package app.publish.policy;

import kotlin.jvm.functions.Function1;

public final class TaskSpecFunction1 implements Function1 {
    public final int selector;
    public final TaskSpec target;

    public TaskSpecFunction1(TaskSpec target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 expects a WorkQueue argument; any other selector expects a TaskSpec, or the
        // cast throws.
        switch (this.selector) {
            case 0: {
                WorkQueue it = (WorkQueue) obj;
                // The bound target is always the first argument and the passed value the second.
                return AppBootstrapper.matchesEntry(this.target, it);
            }
            default: {
                TaskSpec it2 = (TaskSpec) obj;
                return AppBootstrapper.matchesSpec(this.target, it2);
            }
        }
    }
}
