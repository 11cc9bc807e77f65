/*
 * Exercises the search panel that opens from the home page's search card, using the Phone helper
 * to type and to wait for loads. Searches and visits reach their greenDAO tables asynchronously,
 * so each test polls the DAO counts and adapter sizes with await before it asserts. setUp caches
 * the active tab and the DaoSession. The panel's lists are read from historyAdapter, searchAdapter
 * and associateAdapter, and clearing goes through the panel's buttons and a confirm dialog.
 */
package com.drasavik.smartvideodownloader.browser;

import static com.drasavik.smartvideodownloader.Touch.await;
import static com.drasavik.smartvideodownloader.Touch.tap;
import static com.drasavik.smartvideodownloader.Touch.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.DaoSession;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntity;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.PageEngine;

/** The search panel: suggestions from the visits while typing, the search and visit lists, clearing each. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEngine.class, instrumentedPackages = "androidx.constraintlayout.motion.widget")
public class BrowserPanelTest {
    private Phone phone;
    private TabFragment tab;
    private DaoSession db;

    @Before
    public void setUp() {
        phone = new Phone();
        phone.start();
        // Fetched once; no test here adds a tab, so this stays the active fragment.
        tab = phone.tab();
        db = Base_App.getInstance().getDaoSession();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /** Taps the home page's search card; the panel opens and the address field takes the focus. */
    private void openPanel() {
        tap(tab.cardView);
        // The panel opens with an animation; half a second of drawn frames lets it finish before
        // the visibility and focus checks.
        phone.frames(500);
        assertEquals(View.VISIBLE, tab.mHisBg.getVisibility());
        assertEquals(View.VISIBLE, tab.mEtView.getVisibility());
        assertTrue(tab.mEtView.hasFocus());
    }

    private static List<String> titles(List<? extends Object> rows) {
        List<String> out = new ArrayList<>();
        for (Object row : rows) {
            // Each row is either a visit or a search; any other type would fail the cast.
            out.add(row instanceof HistoryEneity ? ((HistoryEneity) row).getTitle() : ((SearchEntity) row).getTitle());
        }
        return out;
    }

    @Test
    public void panelListsTheSearchesAndVisitsAndSuggestsVisitsWhileTyping() {
        phone.type("first search");
        phone.type("second search");
        phone.type(phone.url("/pages/plain.html"));
        phone.type(phone.url("/pages/novideo.html"));
        // Two searches plus two typed pages give four visits, because each search also loads a
        // results page that is recorded.
        await(() -> db.getHistoryEneityDao().count() == 4 && db.getSearchEntityDao().count() == 2);
        // The test goes home first, since the panel opens from the home page's search card.
        tap(tab.mHome);
        PageEngine.awaitLoads(10000);
        phone.frames(500);

        openPanel();
        await(() -> tab.historyAdapter.getData().size() == 4);
        // Visits are listed newest first; only the first two are the typed pages, while the older
        // two are the search result pages.
        assertEquals("[No video here, Plain page]", titles(tab.historyAdapter.getData().subList(0, 2)).toString());
        // Searches are also listed newest first.
        assertEquals("[second search, first search]", titles(tab.searchAdapter.getData()).toString());

        // Typing filters the visits by title, and "Plain" matches only "Plain page".
        tab.mEtView.setText("Plain");
        await(() -> tab.associateAdapter.getData().size() == 1);
        assertEquals("Plain page", tab.associateAdapter.getData().get(0).getTitle());
        // Tapping a suggestion loads the URL of the visit it came from.
        tapRow(tab.mRvLianxiang, 0);
        PageEngine.awaitLoads(10000);
        assertEquals(phone.url("/pages/plain.html"), phone.web().getUrl());
    }

    @Test
    public void suggestionsStopAtSix() {
        // Eight visits go straight into the DAO with times 1000 to 1007, bypassing the browser
        // entirely.
        for (int i = 0; i < 8; i++) {
            HistoryEneity visit = new HistoryEneity();
            visit.setTitle("Match " + i);
            visit.setUrl("https://example.org/" + i);
            visit.setTime(1000 + i);
            db.getHistoryEneityDao().insert(visit);
        }
        openPanel();
        tab.mEtView.setText("Match");
        await(() -> tab.associateAdapter.getData().size() > 0);
        // Suggestions are sorted by time descending and cut to six, so Match 1 and Match 0 are
        // dropped.
        assertEquals("[Match 7, Match 6, Match 5, Match 4, Match 3, Match 2]", titles(tab.associateAdapter.getData()).toString());
    }

    @Test
    public void clearButtonsEmptyTheSearchAndVisitLists() {
        phone.type("a search");
        phone.type(phone.url("/pages/plain.html"));
        // the search's page (not available here) is a visit too
        await(() -> db.getHistoryEneityDao().count() == 2 && db.getSearchEntityDao().count() == 1);
        tap(tab.mHome);
        PageEngine.awaitLoads(10000);
        phone.frames(500);
        openPanel();
        await(() -> tab.historyAdapter.getData().size() == 2 && tab.searchAdapter.getData().size() == 1);

        // R.id.qp empties both the search list and its table at once, with no confirmation.
        tap(tab.getView().findViewById(com.drasavik.smartvideodownloader.R.id.qp));
        await(() -> tab.searchAdapter.getData().isEmpty());
        assertEquals(0, db.getSearchEntityDao().count());

        // R.id.qq asks first through clearHistoryDialog; only the positive button empties the
        // visits.
        tap(tab.getView().findViewById(com.drasavik.smartvideodownloader.R.id.qq));
        AlertDialog confirm = tab.clearHistoryDialog;
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> tab.historyAdapter.getData().isEmpty());
        assertEquals(0, db.getHistoryEneityDao().count());

        tap(tab.getView().findViewById(com.drasavik.smartvideodownloader.R.id.qq));
        // With no visits left, the same button shows a "No History" toast instead of opening the
        // dialog again.
        assertEquals("No History", ShadowToast.getTextOfLatestToast());
        assertTrue(!confirm.isShowing());
        // Drains the remaining main-looper work before tearDown destroys the screen.
        shadowOf(phone.main.getMainLooper()).idle();
    }
}
