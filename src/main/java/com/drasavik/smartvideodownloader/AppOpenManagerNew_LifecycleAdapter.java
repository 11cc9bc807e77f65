package com.drasavik.smartvideodownloader;

import j.p.e;
import j.p.f;
import j.p.j_2;
import j.p.o_2;

public class AppOpenManagerNew_LifecycleAdapter implements e {
    public final AppOpenManagerNew owner;

    public AppOpenManagerNew_LifecycleAdapter(AppOpenManagerNew owner) {
        this.owner = owner;
    }

    /**
     * Calls with onAny set return at once. Only ON_START reaches owner.onStart.
     */
    public void a(j_2 owner, f.a event, boolean onAny,
            o_2 logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == f.a.ON_START) {
            if (hasLogger) {
                // skip the call if onStart was already delivered through this logger
                Integer calls = logger.a.get("onStart");
                int mask = calls != null ? calls : 0;
                // Bit 1 is written whether or not it was already set, so only the first ON_START
                // seen with a given logger gets through.
                boolean alreadyCalled = (mask & 1) != 0;
                logger.a.put("onStart", mask | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            this.owner.onStart();
        }
    }
}
