/*
 * An RxJava Consumer that hands each received value, together with the stored Function1, to
 * WebSocketManager. Kind 0 routes it to dispatchValue and every other kind to dispatchEvent. The
 * constructor takes the function first and kind second.
 */
package com.callelor.moment.common.wss.inner;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class WebSocketConsumer implements Consumer {
    public final int kind;
    public final Function1 function;

    public WebSocketConsumer(Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0: {
                Function1 function1 = this.function;
                WebSocketManager.dispatchValue(value, function1);
                return;
            }
        }
        Function1 function1 = this.function;
        WebSocketManager.dispatchEvent(value, function1);
    }
}
