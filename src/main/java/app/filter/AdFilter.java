package app.filter;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * One ad-block rule, a row of the AdFilter table (Ad_BlockDb). filterStr is the rule's text;
 * startsWith is its start anchor, startWithDomain its domain anchor, contains the parts in
 * order ("^" a separator), endsWithLast the end anchor; domains and excludedDomains the sites it
 * is limited to or skips. The list columns are kept as JSON text (JsonUtils).
 */
@Entity
public class AdFilter {
    @PrimaryKey(autoGenerate = true)
    public int uid;

    @ColumnInfo(name = "filter_str")
    public String filterStr;

    @ColumnInfo(name = "starts_with")
    public String startsWith;

    @ColumnInfo(name = "start_with_domain")
    public String startWithDomain;

    @ColumnInfo(name = "contains")
    public List<String> contains;

    @ColumnInfo(name = "ends_with_last")
    public boolean endsWithLast;

    @ColumnInfo(name = "is_exception")
    public boolean isException;

    @ColumnInfo(name = "domains")
    public List<String> domains;

    @ColumnInfo(name = "excluded_domains")
    public List<String> excludedDomains;
}
