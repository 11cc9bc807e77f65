package com.drasavik.smartvideodownloader;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManagerNew_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManagerNew owner;

    public AppOpenManagerNew_LifecycleAdapter(AppOpenManagerNew owner) {
        this.owner = owner;
    }

    /**
     * Calls with onAny set return at once. Only ON_START reaches owner.onStart.
     */
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // skip the call if onStart was already delivered through this logger
                // Bit 1 is written whether or not it was already set, so only the first ON_START
                // seen with a given logger gets through.
                if (!logger.approveCall("onStart", 1)) {
                    return;
                }
            }
            this.owner.onStart();
        }
    }
}
