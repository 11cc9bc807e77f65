package app.listeners;

import com.drasavik.smartvideodownloader.p013ui.Act_Download;

/**
 * Holds only the activity reference. No methods are defined in this class.
 */
public class DownloadActivityCallback
implements l.d.a.c.a {
    public final Act_Download activity;

    public DownloadActivityCallback(Act_Download act_Download) {
        this.activity = act_Download;
    }

}
