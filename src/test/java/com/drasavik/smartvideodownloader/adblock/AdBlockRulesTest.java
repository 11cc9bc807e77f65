/*
 * Each test builds an Act_Main directly, without launching it, adds parsed rule lines to its
 * filter manager's snapshot, and asks isBlockedUrl about fixed URLs. No page is loaded and no list
 * is fetched, so only parsing and matching are exercised.
 */
package com.drasavik.smartvideodownloader.adblock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drasavik.smartvideodownloader.ui.Act_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.video.core.adblock.AdFilterUpdater;

/** The filter-list rule kinds, parsed by AdFilterUpdater and matched by Act_Main.isBlockedUrl. */
@RunWith(RobolectricTestRunner.class)
public class AdBlockRulesTest {

    private static Act_Main browserWith(String... lines) {
        // Created with new, so no activity lifecycle runs; only the filter manager and
        // isBlockedUrl are used.
        Act_Main main = new Act_Main();
        for (String line : lines) {
            main.adFilterManager.snapshot.filters.add(AdFilterUpdater.parse(line));
        }
        // Switched on after the rules are added; nothingIsBlockedUntilTheRulesAreOn turns it off
        // again.
        main.adFilterManager.enabled = true;
        return main;
    }

    @Test
    public void commentsAndElementHidingAreNotRules() {
        // Comments, element-hiding rules (###) and the list header all parse to null.
        assertNull(AdFilterUpdater.parse("! a comment"));
        assertNull(AdFilterUpdater.parse("example.com###ad-box"));
        assertNull(AdFilterUpdater.parse("[Adblock Plus 2.0]"));
    }

    @Test
    public void nothingIsBlockedUntilTheRulesAreOn() {
        Act_Main main = browserWith("/ads/*");
        main.adFilterManager.enabled = false;
        assertFalse(main.isBlockedUrl("http://127.0.0.1/ads/banner.js"));
    }

    @Test
    public void exceptionLetsItsUrlThrough() {
        Act_Main main = browserWith("@@/ads/allowed.js", "/ads/*");
        assertFalse(main.isBlockedUrl("http://127.0.0.1/ads/allowed.js"));
        assertTrue(main.isBlockedUrl("http://127.0.0.1/ads/banner.js"));
    }

    @Test
    public void domainAnchorMatchesTheHostAndASeparatorOrTheEnd() {
        // "||" anchors at the host or any subdomain, and "^" is satisfied by a separator or the
        // end of the URL; a longer host or a host with a prefix does not match.
        Act_Main main = browserWith("||adserver.example^");
        assertTrue(main.isBlockedUrl("http://adserver.example/x.js"));
        assertTrue(main.isBlockedUrl("https://www.adserver.example:443/x.js"));
        assertTrue(main.isBlockedUrl("http://adserver.example"));
        assertFalse(main.isBlockedUrl("http://adserver.example.org/x.js"));
        assertFalse(main.isBlockedUrl("http://notadserver.example/x.js"));
    }

    @Test
    public void startAndEndAnchors() {
        // A leading "|" pins the scheme, so https fails; a trailing "|" pins the end, so a query
        // string fails; "*" stands for the port.
        Act_Main main = browserWith("|http://127.0.0.1:*/adframe/", "/img/adpixel.jpg|");
        assertTrue(main.isBlockedUrl("http://127.0.0.1:8099/adframe/frame.html"));
        assertFalse(main.isBlockedUrl("https://127.0.0.1:8099/adframe/frame.html"));
        assertTrue(main.isBlockedUrl("http://127.0.0.1/img/adpixel.jpg"));
        assertFalse(main.isBlockedUrl("http://127.0.0.1/img/adpixel.jpg?x=1"));
    }

    @Test
    public void partsMustFollowEachOtherInOrder() {
        // "tracker" fails because "^" needs a separator after "track", not a letter.
        Act_Main main = browserWith("/banner*/track^");
        assertTrue(main.isBlockedUrl("http://h.example/banner1/track?id=2"));
        assertFalse(main.isBlockedUrl("http://h.example/track/x/banner1/"));
        assertFalse(main.isBlockedUrl("http://h.example/banner1/tracker"));
    }

    @Test
    public void includedAndExcludedDomains() {
        // The domain option is checked against the requested URL's own host: example.com and its
        // subdomains match, except the excluded ads.example.com.
        Act_Main main = browserWith("/popunder.$domain=example.com|~ads.example.com");
        assertTrue(main.isBlockedUrl("http://www.example.com/js/popunder.js"));
        assertFalse(main.isBlockedUrl("http://ads.example.com/js/popunder.js"));
        assertFalse(main.isBlockedUrl("http://other.org/js/popunder.js"));
    }
}
