package app.download.core;

import android.os.RemoteException;

/**
 * Callbacks from the download service to a screen. The service calls them on the main thread.
 */
public interface DownloadListener {

    /** A task started for the file, or its row must be redrawn (for example after a failure). */
    void onDownloadStarted(String fileName) throws RemoteException;

    void onDownloadProgress(String fileName, int percent, long downloaded, String size, long fileSize, long speed) throws RemoteException;

    /** The file's task ended and the file is published; its row leaves the downloading list. */
    void onDownloadFinished(String fileName) throws RemoteException;

    /**
     * Base for screen-side listeners.
     */
    abstract class DownloadListenerStub implements DownloadListener {
    }
}
