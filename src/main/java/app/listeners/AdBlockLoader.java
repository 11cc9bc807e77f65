package app.listeners;

import android.database.Cursor;

import com.drasavik.smartvideodownloader.adblock.Ad_BlockDb;
import com.drasavik.smartvideodownloader.p013ui.Act_Main;

import java.util.ArrayList;

import app.filter.AdBlockRules;
import app.filter.AdFilter;
import app.filter.AdFilterDao;
import app.filter.AdFilterDaoImpl;
import app.filter.JsonUtils;
import app.util.NetUtils;

/**
 * Moves ad-block filters between the local database and the shared rules snapshot.
 */
public class AdBlockLoader implements AdBlockRules.Callback {
    public final Act_Main activity;

    public AdBlockLoader(Act_Main ac) {
        activity = ac;
    }

    public void loadFilters() {
        AdBlockRules arn = activity.adFilterManager;
        // The database is fetched only on first use and cached on the rules object, so both
        // methods share it.
        if (arn.db == null) {
            arn.db = (Ad_BlockDb) j.s.a.o(activity, Ad_BlockDb.class, "adblockfilters").b();
        }
        AdFilterDao afd = arn.db.adFilterDao();
        // Start time for the load-duration log below.
        long s = System.currentTimeMillis();

        /*
         * Result Building
         * */
        AdBlockRules.Snapshot lmSnapshot = arn.snapshot;
        AdFilterDaoImpl lm = (AdFilterDaoImpl) afd;
        String _sql = "SELECT * FROM adfilter";
        j.t.h _statement = j.t.h.m(_sql, 0);
        lm.db.b();
        Cursor _cursor = j.t.l.b.c(lm.db, _statement, false, null);
        ArrayList<AdFilter> _result;
        try {

            // Each column index is looked up by name once, before the row loop.
            int _cursorIndexOfUid = j.s.a.q(_cursor, "uid");
            int _cursorIndexOfFilterStr = j.s.a.q(_cursor, "filter_str");
            int _cursorIndexOfStartsWith = j.s.a.q(_cursor, "starts_with");
            int _cursorIndexOfStartWithDomain = j.s.a.q(_cursor, "start_with_domain");
            int _cursorIndexOfContains = j.s.a.q(_cursor, "contains");
            int _cursorIndexOfEndsWithLast = j.s.a.q(_cursor, "ends_with_last");
            int _cursorIndexOfIsException = j.s.a.q(_cursor, "is_exception");
            int _cursorIndexOfDomains = j.s.a.q(_cursor, "domains");
            int _cursorIndexOfExcludedDomains = j.s.a.q(_cursor, "excluded_domains");

            // Sized to the row count; an empty table gives an empty list, never null.
            _result = new ArrayList<AdFilter>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AdFilter _item;
                _item = new AdFilter();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                _item.filterStr = _cursor.getString(_cursorIndexOfFilterStr);
                _item.startsWith = _cursor.getString(_cursorIndexOfStartsWith);
                _item.startWithDomain = _cursor.getString(_cursorIndexOfStartWithDomain);
                // contains, domains and excluded_domains are stored as JSON text and read back as
                // lists.
                _item.contains = JsonUtils.jsonToList(_cursor.getString(_cursorIndexOfContains));

                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEndsWithLast);
                // Flags are stored as integers; any nonzero value reads as true.
                _item.endsWithLast = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsException);
                _item.isException = _tmp_1 != 0;

                _item.domains = JsonUtils.jsonToList(_cursor.getString(_cursorIndexOfDomains));
                _item.excludedDomains = JsonUtils.jsonToList(_cursor.getString(_cursorIndexOfExcludedDomains));

                _result.add(_item);
            }
        } finally {
            // Cursor and statement are released even if a row fails to convert; the snapshot then
            // keeps its old filters.
            _cursor.close();
            _statement.C();
        }
        // The whole list is replaced in one assignment, only after every row has been read.
        lmSnapshot.filters = _result;

        System.out.println("data.filters -> " + (System.currentTimeMillis() - s) + " ms");
        // The snapshot name comes from the stored "easyListLastModified" value, with "" passed as
        // the default.
        arn.snapshot.name = NetUtils.getString(activity, "easyListLastModified", "");
    }

    /**
     * Replaces every stored filter with the current snapshot's list.
     */
    public void replaceFilters() {
        AdBlockRules arn = activity.adFilterManager;
        if (arn.db == null) {
            arn.db = (Ad_BlockDb) j.s.a.o(activity, Ad_BlockDb.class, "adblockfilters").b();
        }
        AdFilterDao afd = arn.db.adFilterDao();

        /*
         * Db Clear
         * */
        AdFilterDaoImpl daoImpl = (AdFilterDaoImpl) afd;
        // The delete step finishes and releases its statement before any insert begins.
        daoImpl.db.b();
        j.v.a.f.f _stmt = daoImpl.deleteAllStatement.a();
        daoImpl.db.c();
        try {
            _stmt.b();
            daoImpl.db.l();
        } finally {
            daoImpl.db.g();
            daoImpl.deleteAllStatement.c(_stmt);
        }

        /*
         * Insert
         * */
        Iterable filters = arn.snapshot.filters;
        daoImpl.db.b();
        daoImpl.db.c();
        try {
            j.t.b adapter = daoImpl.insertionAdapter;
            j.v.a.f.f insertStmt = adapter.a();
            try {
                // One prepared statement is reused for every filter and released in finally even
                // if an insert throws.
                for (Object filter : filters) {
                    adapter.d(insertStmt, filter);
                    insertStmt.d.executeInsert();
                }
            } finally {
                adapter.c(insertStmt);
            }
            daoImpl.db.l();
        } finally {
            daoImpl.db.g();
        }

        NetUtils.getString(activity, "easyListLastModified", "");
    }
}
