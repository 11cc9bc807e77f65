/*
 * Checks the tutorial pager in Act_Jiaocheng. The next button steps through four pages, reads Done
 * on the last one, and closes the tutorial with its next tap; the back and close buttons are
 * checked too, as is which pages the pager keeps as children. The pager has no real size under
 * Robolectric, so layout() measures and lays it out at 720 by 1200. shownPage() then picks the
 * child whose left edge sits at the current item times the width.
 */
package com.drasavik.smartvideodownloader.tutorial;

import static com.drasavik.smartvideodownloader.Touch.idle;
import static com.drasavik.smartvideodownloader.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Jiaocheng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tutorial pager: next through the four pages, the last one closing it, back, close, and the pages the pager drops. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    /**
     * Built fresh for each test; tearDown destroys it unless it is already destroyed.
     */
    private ActivityController<Act_Jiaocheng> screen;
    private Act_Jiaocheng tutorial;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Act_Jiaocheng.class).setup();
        tutorial = screen.get();
        idle();
    }

    @After
    public void tearDown() {
        if (!tutorial.isDestroyed()) {
            screen.pause().stop().destroy();
        }
    }

    /** The text of the page the pager shows (laid out at its item's place in the strip). */
    private String shownPage() {
        // Pages sit side by side one width apart, so with a width of 720, item 2 starts at left
        // 1440.
        int left = tutorial.mPagerView.getCurrentItem() * tutorial.mPagerView.getWidth();
        for (int i = 0; i < tutorial.mPagerView.getChildCount(); i++) {
            View page = tutorial.mPagerView.getChildAt(i);
            if (page.getLeft() == left) {
                // The page's text is read from its r4 view.
                return ((TextView) page.findViewById(R.id.r4)).getText().toString();
            }
        }
        // Reached when no child sits at that place, for instance when the pager was never laid
        // out.
        throw new AssertionError("no page shown");
    }

    private void layout() {
        // Measured exactly at 720 by 1200 and laid out at that size, so getWidth is 720 and the
        // pages get their positions.
        tutorial.mPagerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        tutorial.mPagerView.layout(0, 0, 720, 1200);
        idle();
    }

    @Test
    public void nextPagesThroughToTheLastPageWhichCloses() {
        // Laid out first so the pager has a width before the first tap.
        layout();
        assertEquals("Next", tutorial.mNextView.getText().toString());
        tap(tutorial.mNextView);
        layout();
        assertEquals(1, tutorial.mPagerView.getCurrentItem());
        assertEquals(tutorial.getString(R.string.jiaocheng_2), shownPage());
        tap(tutorial.mNextView);
        layout();
        assertEquals(tutorial.getString(R.string.jiaocheng_3), shownPage());
        assertEquals("Next", tutorial.mNextView.getText().toString());
        // The third tap reaches item 3, the fourth page, where the button reads Done; no layout
        // follows since no page text is checked there.
        tap(tutorial.mNextView);
        assertEquals(3, tutorial.mPagerView.getCurrentItem());
        assertEquals("Done", tutorial.mNextView.getText().toString());
        assertFalse(tutorial.isFinishing());
        // Done on the last page closes the tutorial.
        tap(tutorial.mNextView);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void backStaysOnTheFirstPageAndCloseLeaves() {
        // Back is visible even on the first page, yet tapping it there keeps item 0 and does not
        // close the tutorial.
        assertEquals(View.VISIBLE, tutorial.mIvpre.getVisibility());
        tap(tutorial.mIvpre);
        assertEquals(0, tutorial.mPagerView.getCurrentItem());
        assertFalse(tutorial.isFinishing());

        tap(tutorial.mNextView);
        assertEquals(View.VISIBLE, tutorial.mIvpre.getVisibility()); // back shows past the first page
        // The close button finishes the tutorial from a page past the first.
        tap(tutorial.findViewById(R.id.ic_close));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void pagesThePagerDropsLeaveIt() {
        layout();
        // Three next taps reach the last page, after which only it and its one neighbour remain as
        // children.
        for (int i = 0; i < 3; i++) {
            tap(tutorial.mNextView);
            layout();
        }
        assertEquals(2, tutorial.mPagerView.getChildCount()); // the last page and its neighbour

        // Jumping back to item 0 without animation still leaves two children, and the page at item
        // 0's place shows empty text.
        tutorial.mPagerView.setCurrentItem(0, false);
        layout();
        assertEquals(2, tutorial.mPagerView.getChildCount());
        assertEquals("", shownPage());
        // Item 1 has a neighbour on each side, so three children are kept, and the shown page
        // carries the second page's text.
        tutorial.mPagerView.setCurrentItem(1, false);
        layout();
        assertEquals(3, tutorial.mPagerView.getChildCount());
        assertEquals(tutorial.getString(R.string.jiaocheng_2), shownPage());
    }
}
