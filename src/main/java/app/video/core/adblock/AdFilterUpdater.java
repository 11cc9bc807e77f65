/*
 * Decides between a network refresh and the stored filters by the age held in lastUpdated.
 * download fetches the list with OkHttp and turns each line into an AdFilter through parse. It
 * then puts the result into rules.snapshot, saves the Last-Modified header and the fetch time in
 * preferences, and calls loader.replaceFilters. On either path rules.enabled is set only after the
 * filters have been loaded or replaced.
 */
package app.video.core.adblock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.filter.AdBlockRules;
import app.filter.AdFilter;
import app.listeners.AdBlockLoader;
import app.util.NetUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the ad-block rules current: when the stored list is missing or stale it downloads the
 * filter list (EasyList syntax), parses it and stores it; else it loads the stored filters. Then it
 * turns the rules on for Act_Main.isBlockedUrl.
 */
public class AdFilterUpdater implements Runnable {
    public static final String FILTER_LIST_URL = "https://easylist.to/easylist/easylist.txt";

    /**
     * A list older than seven days is fetched again.
     */
    public static final long MAX_AGE = TimeUnit.DAYS.toMillis(7);

    public final AdBlockRules rules;

    public final AdBlockLoader loader;

    /**
     * Time of the last successful fetch in milliseconds, as decimal text, or empty when the list
     * has never been fetched.
     */
    public final String lastUpdated;

    public AdFilterUpdater(AdBlockRules rules, AdBlockLoader loader, String lastUpdated) {
        this.rules = rules;
        this.loader = loader;
        this.lastUpdated = lastUpdated;
    }

    @Override
    public void run() {
        // An empty value counts as stale; a fetch eight days ago also exceeds MAX_AGE, so a
        // download is tried.
        boolean stale = lastUpdated.isEmpty()
                || System.currentTimeMillis() - Long.parseLong(lastUpdated) > MAX_AGE;
        // Stored filters are loaded when the list is fresh and also when the download fails, so a
        // network error keeps the previous rules.
        if (!stale || !download()) {
            loader.loadFilters();
        }
        rules.enabled = true;
    }

    /** Fetches, parses and stores the list; false when it can't be had. */
    private boolean download() {
        // try-with-resources closes the response on every path; NetUtils.server can point the
        // request at another base url.
        try (Response response = new OkHttpClient().newCall(
                new Request.Builder().url(NetUtils.server(FILTER_LIST_URL)).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            List<AdFilter> filters = new ArrayList<>();
            // Splitting on "\n" leaves a "\r" at the end of CRLF lines, which trim removes.
            for (String line : response.body().string().split("\n")) {
                AdFilter filter = parse(line.trim());
                if (filter != null) {
                    // The first matching rule decides, so exceptions go before the rules they lift.
                    filters.add(filter.isException ? 0 : filters.size(), filter);
                }
            }
            // An absent header gives "", which is then stored both as the snapshot name and under
            // easyListLastModified.
            String lastModified = response.header("Last-Modified", "");
            rules.snapshot.filters = filters;
            rules.snapshot.name = lastModified;
            // loader.activity serves as the Context for preferences. The fetch time is saved only
            // after replaceFilters returns, so if it throws, the list stays stale and a later run
            // downloads again.
            NetUtils.put(loader.activity, "easyListLastModified", lastModified);
            loader.replaceFilters();
            NetUtils.put(loader.activity, "adFiltersLastUpdated", String.valueOf(System.currentTimeMillis()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One line of the list as a filter: "@@" exception, "||" domain anchor, "|" start anchor,
     * a trailing "|" end anchor, "*"-separated parts with "^" separators, "$domain=" with "~"
     * excludes. Comments, element-hiding rules and empty lines give null.
     */
    public static AdFilter parse(String line) {
        // "!" lines are comments and "[" lines are the list header. Rules containing ##, #@# or
        // #?# hide page elements rather than matching urls, so they are skipped.
        if (line.isEmpty() || line.startsWith("!") || line.startsWith("[") || line.contains("##")
                || line.contains("#@#") || line.contains("#?#")) {
            return null;
        }
        AdFilter filter = new AdFilter();
        filter.filterStr = line;
        filter.startsWith = "";
        filter.startWithDomain = "";
        filter.contains = new ArrayList<>();
        filter.domains = new ArrayList<>();
        filter.excludedDomains = new ArrayList<>();
        String pattern = line;
        if (pattern.startsWith("@@")) {
            filter.isException = true;
            pattern = pattern.substring(2);
        }
        // The last '$' starts the options. Only domain= is read, and other options are dropped
        // with the suffix: "||ads.example.com^$script,domain=a.com|~b.com" gives domains [a.com]
        // and excludedDomains [b.com].
        int options = pattern.lastIndexOf('$');
        if (options >= 0) {
            for (String option : pattern.substring(options + 1).split(",")) {
                if (option.startsWith("domain=")) {
                    for (String domain : option.substring(7).split("\\|")) {
                        if (domain.startsWith("~")) {
                            filter.excludedDomains.add(domain.substring(1));
                        } else if (!domain.isEmpty()) {
                            filter.domains.add(domain);
                        }
                    }
                }
            }
            pattern = pattern.substring(0, options);
        }
        // A single trailing "|" anchors the end, but a pattern ending in "||" is left as it is.
        if (pattern.endsWith("|") && !pattern.endsWith("||")) {
            filter.endsWithLast = true;
            pattern = pattern.substring(0, pattern.length() - 1);
        }
        if (pattern.startsWith("||")) {
            pattern = pattern.substring(2);
            // The domain anchor runs to the first * or ^: "ads.example.com^" gives startWithDomain
            // "ads.example.com" and leaves "^" for the loop below.
            int end = firstSpecial(pattern);
            filter.startWithDomain = pattern.substring(0, end);
            pattern = pattern.substring(end);
        } else if (pattern.startsWith("|")) {
            pattern = pattern.substring(1);
            int end = firstSpecial(pattern);
            filter.startsWith = pattern.substring(0, end);
            pattern = pattern.substring(end);
        }
        StringBuilder part = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            // '*' splits parts and is dropped; '^' splits parts and is kept as its own "^" entry,
            // so "/ad*banner^" gives ["/ad", "banner", "^"].
            if (c == '*' || c == '^') {
                if (part.length() > 0) {
                    filter.contains.add(part.toString());
                    part.setLength(0);
                }
                if (c == '^') {
                    filter.contains.add("^");
                }
            } else {
                part.append(c);
            }
        }
        if (part.length() > 0) {
            filter.contains.add(part.toString());
        }
        // A rule that is only options or wildcards, such as "*" or "$domain=a.com", has nothing to
        // match on and is dropped.
        if (filter.startWithDomain.isEmpty() && filter.startsWith.isEmpty() && filter.contains.isEmpty()) {
            return null;
        }
        return filter;
    }

    private static int firstSpecial(String pattern) {
        int end = pattern.length();
        // Returns the index of the earliest '*' or '^', or the pattern length when neither occurs.
        for (char c : new char[]{'*', '^'}) {
            int i = pattern.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return end;
    }
}
