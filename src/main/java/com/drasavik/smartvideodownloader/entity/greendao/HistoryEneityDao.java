/*
 * Maps HistoryEneity objects to the four columns of the visited-page table for greenDAO.
 * createTable and dropTable issue the schema SQL, bindValues writes an entity into a statement,
 * and readEntity fills one from a cursor. Column order comes from the Properties ordinals 0 to 3,
 * which bind at positions 1 to 4 and are read at offset plus 0 to 3. Title and url may be null,
 * but the visit time is a primitive long in a NOT NULL column. itemType is not stored at all.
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
 * DAO for table "HISTORY_ENEITY" (visited pages), written in greenDAO 3.3.0's generated form.
 */
public class HistoryEneityDao extends AbstractDao<HistoryEneity, Long> {

    public static final String TABLENAME = "HISTORY_ENEITY";

    /**
     * Properties of entity HistoryEneity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        /**
         * time is a primitive and has no null state, so a HistoryEneity whose time was never set
         * stores 0.
         */
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
    }

    public HistoryEneityDao(DaoConfig config) {
        super(config);
    }

    public HistoryEneityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME is declared NOT NULL to match the primitive field, and AUTOINCREMENT keeps the ids
        // of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_ENEITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"TIME\" INTEGER NOT NULL);"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_ENEITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryEneity entity) {
        // Clearing is needed because a null title or url is skipped rather than bound. Without it,
        // a reused statement would keep the previous row's value in that position.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns one on insert; updateKeyAfterInsert then
        // copies it into the entity.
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
        // Bound with no null check, since a long cannot be null.
        stmt.bindLong(4, entity.getTime());
    }

    /**
     * Same bindings for the platform statement type. Both overloads must be kept in step with the
     * column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryEneity entity) {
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
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id sits at offset plus 0, so the key can be read even when this entity's columns
        // start partway into a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryEneity readEntity(Cursor cursor, int offset) {
        HistoryEneity entity = new HistoryEneity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistoryEneity entity, int offset) {
        // NULL cells in the nullable columns become null fields rather than whatever the cursor
        // getter would return for them.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // TIME needs no isNull check, because the column is NOT NULL and the field could not hold
        // null anyway.
        entity.setTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryEneity entity, long rowId) {
        // Writes the row id that SQLite assigned on insert back to the entity, so a later update
        // or delete of the same object reaches that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryEneity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryEneity entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored rows from changed entities as well as insert
        // and delete them.
        return true;
    }

}
