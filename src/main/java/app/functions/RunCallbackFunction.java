/*
 * No-argument function that runs a held callback and returns Unit. Every classId branch calls the
 * same callback; they differ only in null handling.
 */
package app.functions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RunCallbackFunction implements Function0 {
    /**
     * Selects the switch branch. It is fixed by the constructor.
     */
    public final int classId;

    public final Function0 callback;

    public RunCallbackFunction(int i, Function0 callback) {
        this.classId = i;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // For classId 0 through 6 the callback is invoked with no null check, so a null callback
        // throws NullPointerException there. Any other value, such as 7 or -1, takes the default
        // branch.
        switch (this.classId) {
            case 0:
                this.callback.invoke();
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke();
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke();
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke();
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke();
                return Unit.INSTANCE;
            case 5:
                this.callback.invoke();
                return Unit.INSTANCE;
            case 6:
                this.callback.invoke();
                return Unit.INSTANCE;
            default:
                // The default branch alone tolerates a null callback: it skips the call and still
                // returns Unit.
                Function0 callback = this.callback;
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
