package com.drasavik.smartvideodownloader.adblock;

import android.content.Context;

import app.filter.AdFilterDao;
import app.filter.AdFilterDaoImpl;

import j.t.e;
import j.t.g;

import java.util.HashMap;
import java.util.HashSet;

/**
 * A single-table schema. The identity hash stored on create must match the hash string passed to
 * the open helper below.
 */
public final class Ad_BlockDb_Impl extends Ad_BlockDb {
    public volatile AdFilterDao adFilterDao;

    public e e() {
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewsMap = new HashMap(0);
        // Only the AdFilter table is tracked here, with no shadow tables and no views.
        return new e(this, _shadowTablesMap, _viewsMap, "AdFilter");
    }

    public j.v.a.c f(j.t.a configuration) {
        Context context = configuration.b;
        String name = configuration.c;
        g openHelper = new g(configuration, new g.a(1) {
                            public void a(j.v.a.b _db) {
                                j.v.a.f.a db = (j.v.a.f.a) _db;
                                // The columns and NOT NULL flags here must stay identical to the
                                // expected-column map in g, or validation reports a mismatch.
                                db.c.execSQL("CREATE TABLE IF NOT EXISTS `AdFilter` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_str` TEXT, `starts_with` TEXT, `start_with_domain` TEXT, `contains` TEXT, `ends_with_last` INTEGER NOT NULL, `is_exception` INTEGER NOT NULL, `domains` TEXT, `excluded_domains` TEXT)");
                                db.c.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                                // This hash string must stay equal to the first hash passed with
                                // the helper below.
                                db.c.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18234eb4e81677cc0741491d83c54715')");
                            }

                            public void b(j.v.a.b _db) {
                                ((j.v.a.f.a) _db).c.execSQL("DROP TABLE IF EXISTS `AdFilter`");
                            }

                            public void c(j.v.a.b _db) {
                            }

                            public void d(j.v.a.b _db) {
                                // The open database is stored first, then each registered callback
                                // runs in list order. A null list runs none.
                                Ad_BlockDb_Impl.this.a_4 = _db;
                                Ad_BlockDb_Impl.this.i(_db);
                                if (Ad_BlockDb_Impl.this.g != null) {
                                    int _size = Ad_BlockDb_Impl.this.g.size();

                                    for (int _i = 0; _i < _size; ++_i) {
                                        Ad_BlockDb_Impl.this.g.get(_i).a(_db);
                                    }
                                }

                            }

                            public void e(j.v.a.b _db) {
                            }

                            public void f(j.v.a.b _db) {
                                j.t.l.b.a(_db);
                            }

                            public g.b g(j.v.a.b _db) {
                                HashMap _columnsAdFilter = new HashMap(9);
                                // The true flags match the NOT NULL columns of the CREATE
                                // statement: uid, ends_with_last and is_exception.
                                _columnsAdFilter.put("uid", new j.t.l.c.a("uid", "INTEGER", true, 1, (String) null, 1));
                                _columnsAdFilter.put("filter_str", new j.t.l.c.a("filter_str", "TEXT", false, 0, (String) null, 1));
                                _columnsAdFilter.put("starts_with", new j.t.l.c.a("starts_with", "TEXT", false, 0, (String) null, 1));
                                _columnsAdFilter.put("start_with_domain", new j.t.l.c.a("start_with_domain", "TEXT", false, 0, (String) null, 1));
                                _columnsAdFilter.put("contains", new j.t.l.c.a("contains", "TEXT", false, 0, (String) null, 1));
                                _columnsAdFilter.put("ends_with_last", new j.t.l.c.a("ends_with_last", "INTEGER", true, 0, (String) null, 1));
                                _columnsAdFilter.put("is_exception", new j.t.l.c.a("is_exception", "INTEGER", true, 0, (String) null, 1));
                                _columnsAdFilter.put("domains", new j.t.l.c.a("domains", "TEXT", false, 0, (String) null, 1));
                                _columnsAdFilter.put("excluded_domains", new j.t.l.c.a("excluded_domains", "TEXT", false, 0, (String) null, 1));
                                j.t.l.c _infoAdFilter = new j.t.l.c("AdFilter", _columnsAdFilter, new HashSet(0), new HashSet(0));
                                j.t.l.c _existingAdFilter = j.t.l.c.a(_db, "AdFilter");
                                // The check fails on any difference between the expected
                                // description and the live table. The message shows both versions.
                                return !_infoAdFilter.equals(_existingAdFilter) ? new g.b(false, "AdFilter(com.drasavik.smartvideodownloader.adblock.AdFilter).\n Expected:\n" + _infoAdFilter + "\n" + " Found:\n" + _existingAdFilter) : new g.b(true, (String) null);
                            }
                        }, "18234eb4e81677cc0741491d83c54715", "0a6a50abfe0d5a0b93be49d339ac9c19");
        // A null context fails here, before the helper is handed to anything that opens a file.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new j.v.a.f.c(context, name, openHelper);
    }

    public AdFilterDao adFilterDao() {
        // Double-checked lazy init. The volatile field plus a recheck inside the lock means
        // concurrent first calls create only one AdFilterDaoImpl.
        if (this.adFilterDao != null) {
            return this.adFilterDao;
        } else {
            synchronized (this) {
                if (this.adFilterDao == null) {
                    this.adFilterDao = new AdFilterDaoImpl(this);
                }

                return this.adFilterDao;
            }
        }
    }
}
