/*
 * Room-style data access for the AdFilter table, built from two prepared SQL pieces: an insertion
 * adapter that writes one filter per row and a shared statement that clears the table. Lists are
 * stored as JSON text through JsonUtils and booleans as 0 or 1.
 */
package app.filter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AdFilterDaoImpl implements AdFilterDao {
    public final RoomDatabase db;

    public final EntityInsertionAdapter<AdFilter> insertionAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public AdFilterDaoImpl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<AdFilter>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT fails the insert on a constraint conflict instead of replacing
                // the row, and nullif turns a uid of 0 into NULL.
                return "INSERT OR ABORT INTO `AdFilter` (`uid`,`filter_str`,`starts_with`,`start_with_domain`,`contains`,`ends_with_last`,`is_exception`,`domains`,`excluded_domains`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AdFilter value) {
                // Placeholders bind by position 1 to 9 in the column order of createQuery, so a
                // column added there needs a bind here at the same index.
                stmt.bindLong(1, value.uid);
                // A null string is bound as SQL NULL rather than as text.
                if (value.filterStr == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.filterStr);
                }
                if (value.startsWith == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.startsWith);
                }
                if (value.startWithDomain == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.startWithDomain);
                }
                // contains, domains and excludedDomains are each stored as the JSON text that
                // JsonUtils.listToJson returns.
                final String _tmp = JsonUtils.listToJson(value.contains);
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                final long _tmp_1 = value.endsWithLast ? 1L : 0L;
                stmt.bindLong(6, _tmp_1);
                final long _tmp_2 = value.isException ? 1L : 0L;
                stmt.bindLong(7, _tmp_2);
                final String _tmp_3 = JsonUtils.listToJson(value.domains);
                if (_tmp_3 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_3);
                }
                final String _tmp_4 = JsonUtils.listToJson(value.excludedDomains);
                if (_tmp_4 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_4);
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every row; SQLite table names are case-insensitive, so adfilter matches
                // AdFilter.
                final String _query = "DELETE FROM adfilter";
                return _query;
            }
        };
    }
}
