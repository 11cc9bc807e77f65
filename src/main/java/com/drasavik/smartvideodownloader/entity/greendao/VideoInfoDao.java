/*
 * Maps VideoInfo objects to rows of the VIDEO_INFO table for AbstractDao, which calls these hooks
 * when it inserts, updates, loads and deletes. A property with ordinal n is bound at statement
 * position n+1 and read from cursor column offset+n, and createTable lists the columns in that
 * same order. Strings and the chunk list are bound only when non-null, so missing values become
 * NULL, while longs, ints and booleans are always bound and sit in NOT NULL columns. One
 * ChunksConverter instance handles the chunk list in both directions, and the in-memory download
 * fields of VideoInfo are left untouched.
 */
package com.drasavik.smartvideodownloader.entity.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_INFO" (found and downloaded videos), written in greenDAO 3.3.0's generated form.
 */
public class VideoInfoDao extends AbstractDao<VideoInfo, Long> {

    public static final String TABLENAME = "VIDEO_INFO";

    /**
     * Properties of entity VideoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, and ordinal 0 is the column readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        /**
         * Primitive properties use long.class or int.class rather than boxed types, matching their
         * NOT NULL columns.
         */
        public final static Property Size = new Property(4, long.class, "size", false, "SIZE");
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property Uri = new Property(6, String.class, "uri", false, "URI");
        public final static Property Path = new Property(7, String.class, "path", false, "PATH");
        /**
         * Booleans are kept as INTEGER 1 or 0 while the property type stays boolean.class.
         */
        public final static Property IsCopySuccess = new Property(8, boolean.class, "isCopySuccess", false, "IS_COPY_SUCCESS");
        public final static Property IsDoanloadSuccess = new Property(9, boolean.class, "isDoanloadSuccess", false, "IS_DOANLOAD_SUCCESS");
        public final static Property IsDownloadFailed = new Property(10, boolean.class, "isDownloadFailed", false, "IS_DOWNLOAD_FAILED");
        public final static Property DownloadTime = new Property(11, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        /**
         * Typed String.class because the column holds the converter's text form rather than the
         * list.
         */
        public final static Property Chunks = new Property(12, String.class, "chunks", false, "CHUNKS");
        public final static Property TotalChunks = new Property(13, int.class, "totalChunks", false, "TOTAL_CHUNKS");
        public final static Property Chunked = new Property(14, boolean.class, "chunked", false, "CHUNKED");
        public final static Property WebSite = new Property(15, String.class, "webSite", false, "WEB_SITE");
        public final static Property SourcePageUrl = new Property(16, String.class, "sourcePageUrl", false, "SOURCE_PAGE_URL");
        public final static Property IsLocked = new Property(17, boolean.class, "isLocked", false, "IS_LOCKED");
        /**
         * Ordinal 18 is the last column: bind position 19 and cursor column offset+18. A new field
         * goes after it, in CREATE TABLE, both bindValues overloads and readEntity alike.
         */
        public final static Property Chicun = new Property(18, String.class, "chicun", false, "CHICUN");
    }

    /**
     * One converter per DAO, used by both bindValues overloads to turn the list into text and by
     * readEntity to turn the text back into a list.
     */
    private final ChunksConverter chunksConverter = new ChunksConverter();

    public VideoInfoDao(DaoConfig config) {
        super(config);
    }

    public VideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns are exactly those backed by primitive fields, which bindValues
        // always binds, so inserts never leave them empty.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"TYPE\" TEXT," + // 3: type
                "\"SIZE\" INTEGER NOT NULL," + // 4: size
                "\"DURATION\" INTEGER NOT NULL," + // 5: duration
                "\"URI\" TEXT," + // 6: uri
                "\"PATH\" TEXT," + // 7: path
                "\"IS_COPY_SUCCESS\" INTEGER NOT NULL," + // 8: isCopySuccess
                "\"IS_DOANLOAD_SUCCESS\" INTEGER NOT NULL," + // 9: isDoanloadSuccess
                "\"IS_DOWNLOAD_FAILED\" INTEGER NOT NULL," + // 10: isDownloadFailed
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL," + // 11: downloadTime
                "\"CHUNKS\" TEXT," + // 12: chunks
                "\"TOTAL_CHUNKS\" INTEGER NOT NULL," + // 13: totalChunks
                "\"CHUNKED\" INTEGER NOT NULL," + // 14: chunked
                "\"WEB_SITE\" TEXT," + // 15: webSite
                "\"SOURCE_PAGE_URL\" TEXT," + // 16: sourcePageUrl
                "\"IS_LOCKED\" INTEGER NOT NULL," + // 17: isLocked
                "\"CHICUN\" TEXT);"); // 18: chicun
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoInfo entity) {
        // Reset all positions first, since the statement may be reused: a null url, path or chunk
        // list would otherwise keep the value bound for the previous entity instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 NULL, so on insert SQLite assigns the next key of the
        // AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        // Primitive fields are bound without a null check; an unset size or duration is stored as
        // 0.
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getDuration());

        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(7, uri);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
        // true becomes 1 and false 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(9, entity.getIsCopySuccess() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsDoanloadSuccess() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsDownloadFailed() ? 1L: 0L);
        stmt.bindLong(12, entity.getDownloadTime());

        List<String> chunks = entity.getChunks();
        // A null list leaves CHUNKS NULL instead of calling the converter; a non-null list, even
        // an empty one, is converted.
        if (chunks != null) {
            stmt.bindString(13, chunksConverter.convertToDatabaseValue(chunks));
        }
        // The int widens to a long for binding and is read back with getInt.
        stmt.bindLong(14, entity.getTotalChunks());
        stmt.bindLong(15, entity.getChunked() ? 1L: 0L);

        String webSite = entity.getWebSite();
        if (webSite != null) {
            stmt.bindString(16, webSite);
        }

        String sourcePageUrl = entity.getSourcePageUrl();
        if (sourcePageUrl != null) {
            stmt.bindString(17, sourcePageUrl);
        }
        stmt.bindLong(18, entity.getIsLocked() ? 1L: 0L);

        String chicun = entity.getChicun();
        if (chicun != null) {
            stmt.bindString(19, chicun);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload; AbstractDao uses one or the other depending
     * on the database it wraps, so a change to one must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        stmt.bindLong(5, entity.getSize());
        stmt.bindLong(6, entity.getDuration());

        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(7, uri);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
        stmt.bindLong(9, entity.getIsCopySuccess() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsDoanloadSuccess() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsDownloadFailed() ? 1L: 0L);
        stmt.bindLong(12, entity.getDownloadTime());

        List<String> chunks = entity.getChunks();
        if (chunks != null) {
            stmt.bindString(13, chunksConverter.convertToDatabaseValue(chunks));
        }
        stmt.bindLong(14, entity.getTotalChunks());
        stmt.bindLong(15, entity.getChunked() ? 1L: 0L);

        String webSite = entity.getWebSite();
        if (webSite != null) {
            stmt.bindString(16, webSite);
        }

        String sourcePageUrl = entity.getSourcePageUrl();
        if (sourcePageUrl != null) {
            stmt.bindString(17, sourcePageUrl);
        }
        stmt.bindLong(18, entity.getIsLocked() ? 1L: 0L);

        String chicun = entity.getChicun();
        if (chicun != null) {
            stmt.bindString(19, chicun);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the index of the _id column in the cursor, 0 for a plain query on this table;
     * every other field is read relative to it.
     */
    @Override
    public VideoInfo readEntity(Cursor cursor, int offset) {
        VideoInfo entity = new VideoInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Primitive columns are read without an isNull check, which relies on their NOT NULL
        // constraint.
        entity.setSize(cursor.getLong(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setUri(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Booleans come back through getShort: 1 gives true and 0 gives false; e.g. IS_LOCKED
        // bound as 1 at position 18 is read at offset+17 as true.
        entity.setIsCopySuccess(cursor.getShort(offset + 8) != 0);
        entity.setIsDoanloadSuccess(cursor.getShort(offset + 9) != 0);
        entity.setIsDownloadFailed(cursor.getShort(offset + 10) != 0);
        entity.setDownloadTime(cursor.getLong(offset + 11));
        // A NULL column gives a null list without calling the converter, matching bindValues,
        // which stores a null list as NULL.
        entity.setChunks(cursor.isNull(offset + 12) ? null : chunksConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setTotalChunks(cursor.getInt(offset + 13));
        entity.setChunked(cursor.getShort(offset + 14) != 0);
        entity.setWebSite(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSourcePageUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsLocked(cursor.getShort(offset + 17) != 0);
        entity.setChicun(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    /**
     * Called after an insert with SQLite's new row id, e.g. 12, which is set on the entity so
     * later updates and deletes by key reach that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(VideoInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * AbstractDao.save uses this to pick update when the id is set and insert when it is null.
     */
    @Override
    public boolean hasKey(VideoInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
