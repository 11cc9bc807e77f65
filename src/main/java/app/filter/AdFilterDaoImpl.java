package app.filter;

import j.t.j_2;

public final class AdFilterDaoImpl implements AdFilterDao {
    public final j.t.f __db;

    public final j.t.b<AdFilter> __insertionAdapterOfAdFilter;

    public final j_2 __preparedStmtOfDeleteAll;

    public AdFilterDaoImpl(j.t.f __db) {
        this.__db = __db;
        this.__insertionAdapterOfAdFilter = new j.t.b(__db) {
            @Override
            public String b() {
                // nullif binds a uid of 0 as NULL. OR ABORT makes a constraint conflict fail this
                // statement.
                return "INSERT OR ABORT INTO `AdFilter` (`uid`,`filter_str`,`starts_with`,`start_with_domain`,`contains`,`ends_with_last`,`is_exception`,`domains`,`excluded_domains`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Bind indices 1 to 9 must follow the column order in the INSERT text above.
            @Override
            public void d(j.v.a.f.f stmt, Object o) {
                AdFilter value = (AdFilter) o;
                stmt.c.bindLong(1, value.uid);
                if (value.filterStr == null) {
                    stmt.c.bindNull(2);
                } else {
                    stmt.c.bindString(2, value.filterStr);
                }
                if (value.startsWith == null) {
                    stmt.c.bindNull(3);
                } else {
                    stmt.c.bindString(3, value.startsWith);
                }
                if (value.startWithDomain == null) {
                    stmt.c.bindNull(4);
                } else {
                    stmt.c.bindString(4, value.startWithDomain);
                }
                // List columns are stored as JSON text; a null result is bound as SQL NULL.
                final String _tmp = JsonUtils.listToJson(value.contains);
                if (_tmp == null) {
                    stmt.c.bindNull(5);
                } else {
                    stmt.c.bindString(5, _tmp);
                }
                // Booleans are stored as 1 or 0.
                final long _tmp_1 = value.endsWithLast ? 1L : 0L;
                stmt.c.bindLong(6, _tmp_1);
                final long _tmp_2 = value.isException ? 1L : 0L;
                stmt.c.bindLong(7, _tmp_2);
                final String _tmp_3 = JsonUtils.listToJson(value.domains);
                if (_tmp_3 == null) {
                    stmt.c.bindNull(8);
                } else {
                    stmt.c.bindString(8, _tmp_3);
                }
                final String _tmp_4 = JsonUtils.listToJson(value.excludedDomains);
                if (_tmp_4 == null) {
                    stmt.c.bindNull(9);
                } else {
                    stmt.c.bindString(9, _tmp_4);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new j_2(__db) {
            @Override
            public String b() {
                // Removes every row, with no condition.
                final String _query = "DELETE FROM adfilter";
                return _query;
            }
        };
    }
}
