package com.drasavik.smartvideodownloader.core;

import static com.drasavik.smartvideodownloader.Touch.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.Act_Setting;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Issue 4: what the settings screen stores is what the browser reads. Settings is opened from the
 * browser's drawer, the search engine and "save password" are chosen there through its own rows and
 * dialog, and back in the browser the typed words go to the chosen engine and the tab's WebView
 * saves passwords.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsToBrowserTest {
    private StubServer server;
    private ActivityController<Act_Main> mainController;
    private ActivityController<Act_Setting> settingController;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        System.setProperty("svd.server", server.baseUrl());
    }

    @After
    public void tearDown() {
        if (settingController != null) {
            settingController.pause().stop().destroy();
        }
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        idle();
        System.clearProperty("svd.server");
        server.stop();
    }

    @Test
    public void engineAndSavePasswordChosenInSettingsReachTheBrowser() {
        mainController = Robolectric.buildActivity(Act_Main.class).setup();
        Act_Main main = mainController.get();
        idle();
        TabFragment tab = (TabFragment) main.tabManager.findActiveFragment(main.getSupportFragmentManager());
        assertFalse(tab.webView.getSettings().getSavePassword());

        main.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        idle();
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(Act_Setting.class.getName(), toSettings.getComponent().getClassName());
        settingController = Robolectric.buildActivity(Act_Setting.class, toSettings).setup();
        Act_Setting setting = settingController.get();
        idle();

        // Search engine row, then Bing in the engine dialog, then Save.
        setting.findViewById(R.id.k7).performClick();
        idle();
        setting.yinqinDialog.getContentView().findViewById(R.id.mn).performClick();
        setting.yinqinDialog.mTvSave.performClick();
        idle();
        assertEquals(setting.getString(R.string.yinqin_bing), setting.mTvYinqin.getText().toString());
        // The "save password" row flips its switch.
        setting.findViewById(R.id.h_).performClick();
        idle();
        assertTrue(setting.mSbSavePass.isChecked());

        setting.onBackPressed();
        idle();
        assertTrue(setting.isFinishing());

        assertTrue(tab.webView.getSettings().getSavePassword());
        tab.mInputView.performClick();
        idle();
        tab.mEtView.setText("cats");
        tab.mEtView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("https://cn.bing.com/search?q=cats", shadowOf(tab.webView).getLastLoadedUrl());
    }
}
