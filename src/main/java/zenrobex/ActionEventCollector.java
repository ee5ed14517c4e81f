/*
 * Collects UI events from the ZenroBex view model and, for the navigation event, passes its
 * ZendaRio init parameter to the supplied handler.
 */
package zenrobex;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowCollector;

import app.creator.param.ZendaRioInitParam;

public final class ActionEventCollector implements FlowCollector {
    public final Function1 handler;

    public ActionEventCollector(Function1 function1) {
        this.handler = function1;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        ZenroBexViewModel.UiEvent uiEvent = (ZenroBexViewModel.UiEvent) obj;
        ZendaRioInitParam source;
        // Only NavigateToZendaRio is handled; any other UiEvent subtype throws
        // NoWhenBranchMatchedException, so adding a new event type requires a branch here.
        if (uiEvent instanceof ZenroBexViewModel.UiEvent.NavigateToZendaRio) {
            source = ((ZenroBexViewModel.UiEvent.NavigateToZendaRio) uiEvent).getInitParam();
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // The handler's return value is ignored; emission always completes with Unit without
        // suspending.
        this.handler.invoke(source);
        return Unit.INSTANCE;
    }
}
