package com.drasavik.smartvideodownloader.adblock;

import app.filter.AdFilterDao;

import j.t.f;

/**
 * Database for the AdFilter table. Ad_BlockDb_Impl supplies the adFilterDao instance.
 */
public abstract class Ad_BlockDb extends f {
    public abstract AdFilterDao adFilterDao();
}
