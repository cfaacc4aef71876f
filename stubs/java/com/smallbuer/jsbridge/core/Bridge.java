// Stand-in for the smallbuer JsBridge library's Bridge: the app-wide handler registry that each
// BridgeTiny copies when it is built.
package com.smallbuer.jsbridge.core;

import java.util.HashMap;
import java.util.Map;

public final class Bridge {

    public static final Bridge INSTANCE = new Bridge();

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    private Bridge() {
    }

    public synchronized void registerHandler(Map<String, BridgeHandler> handlers) {
        this.handlers.putAll(handlers);
    }

    synchronized Map<String, BridgeHandler> getMessageHandlers() {
        return new HashMap<>(handlers);
    }
}
