/*
 * Receives media scan completion for the player activity but does nothing: the constructor stores
 * nothing and onScanCompleted ignores the path and URI.
 */
package app.videostatus.ads;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(VideostatusPlayer_Activity activity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
