/*
 * Maps TabEntity objects to rows of the TAB_ENTITY table for AbstractDao: bindValues writes id,
 * title and url to statement positions 1 to 3, and readKey and readEntity read them back from
 * cursor columns offset to offset+2. The icon and preview bitmaps of TabEntity have no column and
 * are neither written nor read. updateKeyAfterInsert stores the SQLite row id in the entity after
 * each insert. DeleteTable drops the whole table, after which createTable must run again before
 * any tab can be stored.
 */
package com.drasavik.smartvideodownloader.entity.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TAB_ENTITY" (open tabs), written in greenDAO 3.3.0's generated form.
 */
public class TabEntityDao extends AbstractDao<TabEntity, Long> {

    public static final String TABLENAME = "TAB_ENTITY";

    /**
     * Properties of entity TabEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * Ordinal 2 is cursor column offset+2 in readEntity and bind position 3 in bindValues; a
         * new column must keep the ordinal, the CREATE TABLE order and both bindValues overloads
         * in step.
         */
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    public TabEntityDao(DaoConfig config) {
        super(config);
    }

    public TabEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAB_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAB_ENTITY\"";
        db.execSQL(sql);
    }

    /** Drops the table if it exists (Act_Main clears the tabs of the last run with it). */
    public static void DeleteTable(Database db) {
        // Passing true makes the drop do nothing when the table is already missing; every stored
        // row goes with the table, and TAB_ENTITY stays absent until createTable runs again.
        dropTable(db, true);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TabEntity entity) {
        // Clears leftover values so that a null title or url is stored as NULL rather than the
        // previous entity's value when the statement is reused.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    /**
     * Must stay identical to the DatabaseStatement overload, since AbstractDao calls one or the
     * other depending on the database it wraps.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TabEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TabEntity readEntity(Cursor cursor, int offset) {
        TabEntity entity = new TabEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TabEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(TabEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TabEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TabEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
