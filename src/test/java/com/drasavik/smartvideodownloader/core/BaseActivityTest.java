package com.drasavik.smartvideodownloader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Setting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * What every screen rests on in BaseActivity and RxPresenter, seen through the settings screen:
 * back closes the screen (not while the loading overlay shows), and a stream a screen composes with
 * SchedulerTransformer and bindToLifecycle delivers its value to the callback's onSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private ActivityController<Act_Setting> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Act_Setting start() {
        controller = Robolectric.buildActivity(Act_Setting.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void backClosesTheScreenUnlessLoadingShows() {
        Act_Setting setting = start();
        setting.loadingView.setVisibility(View.VISIBLE);
        setting.onBackPressed();
        assertFalse(setting.isFinishing());

        setting.loadingView.setVisibility(View.GONE);
        setting.onBackPressed();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void confirmedClearReachesOnSuccess() throws InterruptedException {
        Act_Setting setting = start();
        setting.findViewById(R.id.h0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        setting.clearDialog.mTvSave.performClick();
        // The clearing runs on an io thread and comes back to the main thread.
        String expected = setting.getString(R.string.clear_success);
        long end = System.currentTimeMillis() + 5000;
        while (!expected.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
