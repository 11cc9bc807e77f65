package com.drasavik.smartvideodownloader.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.download.Xiazai_Service;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import stubserver.StubServer;

/** What the download tests share: the phone's set-up and its files. */
final class Phone {
    private Phone() {
    }

    /**
     * Storage permission granted, free space reported (OkDownload checks it), and the download
     * service created and handed to whoever binds it, as the system would.
     */
    static Xiazai_Service startService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(new File("/"), 1000000, 1000000, 1000000);
        Xiazai_Service service = Robolectric.setupService(Xiazai_Service.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Xiazai_Service.class), service.onBind(null));
        return service;
    }

    /** Downloads/<app name>/<name>.mp4, where finished downloads are published. */
    static File published(String name) {
        return new File(appFolder(), name + ".mp4");
    }

    static File appFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /** A file the stand-in server serves from its www folder. */
    static File served(String path) {
        return new File(new File(StubServer.defaultDataFolder(), "www"), path);
    }
}
