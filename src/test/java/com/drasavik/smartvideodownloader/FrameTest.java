/*
 * Checks under Robolectric that the manifest's application class is Base_App and that its string
 * resources load, with app_name reading "Smart Video Downloader".
 */
package com.drasavik.smartvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.drasavik.smartvideodownloader.base.Base_App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    @Test
    public void manifestApplicationStartsWithItsResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Base_App);
        assertEquals("Smart Video Downloader", app.getString(R.string.app_name));
    }
}
