/*
 * Reads and rewrites ad-block filter rows in a Room database kept on the main activity's filter
 * manager. loadFilters reads every adfilter row into AdFilter objects and stores them on the
 * manager's snapshot, along with the saved "easyListLastModified" string as its name.
 * replaceFilters empties the table and then inserts the snapshot's filters. Both methods build the
 * database only if the manager has none and cast the DAO to AdFilterDaoImpl to run queries through
 * its handle. Both assert they are off the main thread, so callers must run them on a worker
 * thread.
 */
package app.listeners;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasavik.smartvideodownloader.adblock.Ad_BlockDb;
import com.drasavik.smartvideodownloader.ui.Act_Main;

import java.util.ArrayList;

import app.filter.AdBlockRules;
import app.filter.AdFilter;
import app.filter.AdFilterDao;
import app.filter.AdFilterDaoImpl;
import app.filter.JsonUtils;
import app.util.NetUtils;

public class AdBlockLoader implements AdBlockRules.Callback {
    public final Act_Main activity;

    public AdBlockLoader(Act_Main mainActivity) {
        activity = mainActivity;
    }

    public void loadFilters() {
        AdBlockRules filterRules = activity.adFilterManager;
        // The database is built only when the manager has none yet, so later calls from either
        // method reuse the same instance.
        if (filterRules.db == null) {
            filterRules.db = Room.databaseBuilder(activity, Ad_BlockDb.class, "adblockfilters").build();
        }
        AdFilterDao filterDao = filterRules.db.adFilterDao();
        long startTime = System.currentTimeMillis();

        /*
         * Result Building
         * */
        AdBlockRules.Snapshot currentSnapshot = filterRules.snapshot;
        // The cast exposes the implementation's database handle; any other AdFilterDao
        // implementation throws ClassCastException here.
        AdFilterDaoImpl filterDaoImpl = (AdFilterDaoImpl) filterDao;
        String _sql = "SELECT * FROM adfilter";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room throws here when called on the main thread unless the database allows main-thread
        // queries.
        filterDaoImpl.db.assertNotMainThread();
        Cursor _cursor = DBUtil.query(filterDaoImpl.db, _statement, false, null);
        ArrayList<AdFilter> _result;
        try {

            // A missing column throws before any row is read; the finally block still closes the
            // cursor.
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfFilterStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_str");
            int _cursorIndexOfStartsWith = CursorUtil.getColumnIndexOrThrow(_cursor, "starts_with");
            int _cursorIndexOfStartWithDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_domain");
            int _cursorIndexOfContains = CursorUtil.getColumnIndexOrThrow(_cursor, "contains");
            int _cursorIndexOfEndsWithLast = CursorUtil.getColumnIndexOrThrow(_cursor, "ends_with_last");
            int _cursorIndexOfIsException = CursorUtil.getColumnIndexOrThrow(_cursor, "is_exception");
            int _cursorIndexOfDomains = CursorUtil.getColumnIndexOrThrow(_cursor, "domains");
            int _cursorIndexOfExcludedDomains = CursorUtil.getColumnIndexOrThrow(_cursor, "excluded_domains");

            // The list is sized from the row count, and an empty table yields an empty list rather
            // than null.
            _result = new ArrayList<AdFilter>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AdFilter _item;
                _item = new AdFilter();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                _item.filterStr = _cursor.getString(_cursorIndexOfFilterStr);
                _item.startsWith = _cursor.getString(_cursorIndexOfStartsWith);
                _item.startWithDomain = _cursor.getString(_cursorIndexOfStartWithDomain);
                // contains, domains and excludedDomains are stored as JSON text and turned back
                // into lists for each row.
                _item.contains = JsonUtils.jsonToList(_cursor.getString(_cursorIndexOfContains));

                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEndsWithLast);
                // Booleans are stored as integers, and any nonzero value reads as true.
                _item.endsWithLast = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsException);
                _item.isException = _tmp_1 != 0;

                _item.domains = JsonUtils.jsonToList(_cursor.getString(_cursorIndexOfDomains));
                _item.excludedDomains = JsonUtils.jsonToList(_cursor.getString(_cursorIndexOfExcludedDomains));

                _result.add(_item);
            }
        } finally {
            // The cursor is closed and the pooled query released even if reading throws; in that
            // case the snapshot keeps its previous filters.
            _cursor.close();
            _statement.release();
        }
        // The snapshot captured before the query is the one updated, and its filter list is
        // replaced wholesale.
        currentSnapshot.filters = _result;

        System.out.println("data.filters -> " + (System.currentTimeMillis() - startTime) + " ms");
        filterRules.snapshot.name = NetUtils.getString(activity, "easyListLastModified", "");
    }

    public void replaceFilters() {
        AdBlockRules filterRules = activity.adFilterManager;
        if (filterRules.db == null) {
            filterRules.db = Room.databaseBuilder(activity, Ad_BlockDb.class, "adblockfilters").build();
        }
        AdFilterDao filterDao = filterRules.db.adFilterDao();

        /*
         * Db Clear
         * */
        AdFilterDaoImpl daoImpl = (AdFilterDaoImpl) filterDao;
        daoImpl.db.assertNotMainThread();
        // The delete statement is borrowed from the DAO and handed back after the transaction
        // ends.
        SupportSQLiteStatement _stmt = daoImpl.deleteAllStatement.acquire();
        // The delete commits in its own transaction before the insert starts, so a failing insert
        // leaves the table empty.
        daoImpl.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            daoImpl.db.setTransactionSuccessful();
        } finally {
            daoImpl.db.endTransaction();
            daoImpl.deleteAllStatement.release(_stmt);
        }

        /*
         * Insert
         * */
        Iterable<AdFilter> filters = filterRules.snapshot.filters;
        daoImpl.db.assertNotMainThread();
        daoImpl.db.beginTransaction();
        try {
            EntityInsertionAdapter<AdFilter> adapter = daoImpl.insertionAdapter;
            // An exception during the insert skips setTransactionSuccessful, so none of the
            // inserted rows commit.
            adapter.insert(filters);
            daoImpl.db.setTransactionSuccessful();
        } finally {
            daoImpl.db.endTransaction();
        }

        NetUtils.getString(activity, "easyListLastModified", "");
    }
}
