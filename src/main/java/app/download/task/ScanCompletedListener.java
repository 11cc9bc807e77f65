/*
 * Receives the media scanner's completion notice for a copied video and ignores it; the task
 * passed in is not kept.
 */
package app.download.task;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    public ScanCompletedListener(DownloadTask task) {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

}
