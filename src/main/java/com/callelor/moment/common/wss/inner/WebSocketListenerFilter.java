/*
 * A Function1 predicate that compares a stored WebSocketListener with the argument through
 * WebSocketManager. Kind 0 uses isSameListener and any other kind uses matchesListener, and the
 * boolean result is boxed as the returned Object. The argument is cast to WebSocketListener, so an
 * argument of another type throws ClassCastException.
 */
package com.callelor.moment.common.wss.inner;

import kotlin.jvm.functions.Function1;

public final class WebSocketListenerFilter implements Function1 {
    public final int kind;
    public final WebSocketListener listener;

    public WebSocketListenerFilter(WebSocketListener webSocketListener, int kind) {
        this.kind = kind;
        this.listener = webSocketListener;
    }

    @Override
    public final Object invoke(Object argument) {
        boolean matches;
        switch (this.kind) {
            case 0: {
                WebSocketListener webSocketListener = this.listener;
                matches = WebSocketManager.isSameListener(webSocketListener, (WebSocketListener) argument);
                return matches;
            }
        }
        WebSocketListener webSocketListener = this.listener;
        matches = WebSocketManager.matchesListener(webSocketListener, (WebSocketListener) argument);
        return matches;
    }
}
