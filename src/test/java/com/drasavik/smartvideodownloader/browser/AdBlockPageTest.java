/*
 * Starts the app on a Phone with PageEngine standing in for the web view, waits for the ad filter
 * to switch on, loads an article from the test server, and then inspects the server's request log
 * for blocked and served paths.
 */
package com.drasavik.smartvideodownloader.browser;

import static com.drasavik.smartvideodownloader.Touch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.PageEngine;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The filter list fetched at start blocks a page's ad requests and lets the others through (the switch: SettingsScreenTest). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngine.class)
public class AdBlockPageTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private List<String> loadArticle() {
        phone.start();
        // Waits for the filter manager to switch on, so the article is not requested before the
        // fetched rules are in place.
        await(() -> phone.main.adFilterManager.enabled);
        phone.type(phone.url("/pages/article.html"));
        return phone.server.requests();
    }

    @Test
    public void adRequestsOfAPageAreBlockedAndTheOthersServed() {
        List<String> asked = loadArticle();
        assertTrue(asked.contains("GET /easylist/easylist.txt"));
        assertFalse(asked.contains("GET /ads/banner.js"));
        assertFalse(asked.contains("GET /js/popunder.js"));
        assertFalse(asked.contains("GET /adframe/frame.html"));
        assertFalse(asked.contains("GET /img/adpixel.jpg"));
        assertTrue(asked.contains("GET /ads/allowed.js"));
        assertTrue(asked.contains("GET /js/main.js"));
        assertTrue(asked.contains("GET /css/header.css"));
        // The toast's count equals the four blocked requests asserted above.
        assertEquals("4 ads blocked on this page", ShadowToast.getTextOfLatestToast());
    }
}
