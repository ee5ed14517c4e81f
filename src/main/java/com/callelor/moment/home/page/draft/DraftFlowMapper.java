/*
 * Wraps an upstream Flow so that each collector is handed to it wrapped in a DraftFlowCollector.
 * Upstream values therefore go to that wrapper rather than straight to the downstream collector.
 */
package com.callelor.moment.home.page.draft;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DraftFlowMapper implements Flow {
    public final Flow upstream;

    public DraftFlowMapper(Flow flow) {
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object objCollect = this.upstream.collect(new DraftFlowCollector(flowCollector), continuation);
        // If the upstream collect suspends, the COROUTINE_SUSPENDED marker is passed back
        // unchanged. Otherwise collection has finished and Unit is returned.
        return objCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objCollect : Unit.INSTANCE;
    }
}
