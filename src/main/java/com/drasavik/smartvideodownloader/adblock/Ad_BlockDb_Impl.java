/*
 * Implements the ad-filter database on a single AdFilter table at schema version 1.
 * createOpenHelper builds a delegate that creates, drops, validates and opens that table, then
 * hands it to the configured SQLite helper factory. createInvalidationTracker names the same
 * table, so observers are told of changes to it. clearAllTables empties the table away from the
 * main thread, and adFilterDao lazily builds the one access object that all callers share.
 */
package com.drasavik.smartvideodownloader.adblock;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.filter.AdFilterDao;
import app.filter.AdFilterDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class Ad_BlockDb_Impl extends Ad_BlockDb {
    /**
     * Declared volatile so the unlocked first check in adFilterDao sees an object fully published
     * by another thread's synchronized block.
     */
    public volatile AdFilterDao adFilterDao;

    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty and only AdFilter is
        // tracked.
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewsMap = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewsMap, "AdFilter");
    }

    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        Context context = configuration.context;
        String name = configuration.name;
        // The 1 is the schema version, and the two strings passed after the delegate are the
        // identity hashes that RoomOpenHelper checks against room_master_table to detect a schema
        // change.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
                            public void createAllTables(SupportSQLiteDatabase _db) {
                                // The columns and NOT NULL flags here must stay identical to the
                                // expected-column map in onValidateSchema, or validation reports a mismatch.
                                _db.execSQL("CREATE TABLE IF NOT EXISTS `AdFilter` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_str` TEXT, `starts_with` TEXT, `start_with_domain` TEXT, `contains` TEXT, `ends_with_last` INTEGER NOT NULL, `is_exception` INTEGER NOT NULL, `domains` TEXT, `excluded_domains` TEXT)");
                                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                                // The stored hash must equal the first hash string passed to
                                // RoomOpenHelper below, so the two literals have to change
                                // together.
                                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18234eb4e81677cc0741491d83c54715')");
                            }

                            public void dropAllTables(SupportSQLiteDatabase _db) {
                                _db.execSQL("DROP TABLE IF EXISTS `AdFilter`");
                            }

                            public void onCreate(SupportSQLiteDatabase _db) {
                            }

                            public void onOpen(SupportSQLiteDatabase _db) {
                                // Keeps the open database and starts the invalidation tracker
                                // before registered callbacks are notified, in registration order.
                                Ad_BlockDb_Impl.this.mDatabase = _db;
                                Ad_BlockDb_Impl.this.internalInitInvalidationTracker(_db);
                                if (Ad_BlockDb_Impl.this.mCallbacks != null) {
                                    int _size = Ad_BlockDb_Impl.this.mCallbacks.size();

                                    for (int _i = 0; _i < _size; ++_i) {
                                        Ad_BlockDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
                                    }
                                }

                            }

                            public void onPostMigrate(SupportSQLiteDatabase _db) {
                            }

                            public void onPreMigrate(SupportSQLiteDatabase _db) {
                                // Removes full-text-search sync triggers before any migration
                                // runs.
                                DBUtil.dropFtsSyncTriggers(_db);
                            }

                            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                                HashMap _columnsAdFilter = new HashMap(9);
                                // Each Column takes name, type, not-null flag, primary-key
                                // position (1 only for uid), default value (none here) and
                                // creation source.
                                _columnsAdFilter.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                                _columnsAdFilter.put("filter_str", new TableInfo.Column("filter_str", "TEXT", false, 0, null, 1));
                                _columnsAdFilter.put("starts_with", new TableInfo.Column("starts_with", "TEXT", false, 0, null, 1));
                                _columnsAdFilter.put("start_with_domain", new TableInfo.Column("start_with_domain", "TEXT", false, 0, null, 1));
                                _columnsAdFilter.put("contains", new TableInfo.Column("contains", "TEXT", false, 0, null, 1));
                                _columnsAdFilter.put("ends_with_last", new TableInfo.Column("ends_with_last", "INTEGER", true, 0, null, 1));
                                _columnsAdFilter.put("is_exception", new TableInfo.Column("is_exception", "INTEGER", true, 0, null, 1));
                                _columnsAdFilter.put("domains", new TableInfo.Column("domains", "TEXT", false, 0, null, 1));
                                _columnsAdFilter.put("excluded_domains", new TableInfo.Column("excluded_domains", "TEXT", false, 0, null, 1));
                                TableInfo _infoAdFilter = new TableInfo("AdFilter", _columnsAdFilter, new HashSet(0), new HashSet(0));
                                TableInfo _existingAdFilter = TableInfo.read(_db, "AdFilter");
                                // A false result, whose message lists both the expected and the
                                // found table info, makes RoomOpenHelper refuse the database.
                                return !_infoAdFilter.equals(_existingAdFilter) ? new RoomOpenHelper.ValidationResult(false, "AdFilter(com.drasavik.smartvideodownloader.adblock.AdFilter).\n Expected:\n" + _infoAdFilter + "\n" + " Found:\n" + _existingAdFilter) : new RoomOpenHelper.ValidationResult(true, null);
                            }
                        }, "18234eb4e81677cc0741491d83c54715", "0a6a50abfe0d5a0b93be49d339ac9c19");
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The Room open helper becomes the callback of the platform-level helper, so its create,
        // upgrade and open events reach the delegate above.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
    }

    @Override
    public void clearAllTables() {
        // Rejects calls on the main thread unless the database was configured to allow main-thread
        // queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AdFilter`");
            super.setTransactionSuccessful();
        } finally {
            // Sitting in finally, the checkpoint and VACUUM run even if the delete fails. VACUUM
            // is skipped while an outer transaction is still open, because SQLite does not allow
            // it inside one.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    public AdFilterDao adFilterDao() {
        // The fast path skips locking once the object exists, and the second check inside the lock
        // keeps two threads from both constructing one.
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
