package app.download.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;

import java.util.List;

/**
 * The download service's interface. The service runs in the app's own process, so this is a plain
 * interface with an in-process binder: VideoInfo is handed over by reference, not parcelled.
 */
public interface DownloadAidl extends IInterface {

    void registerListener(DownloadListener listener) throws RemoteException;

    void unregisterListener(DownloadListener listener) throws RemoteException;

    /** True while the service holds a running task for the item's file name. */
    boolean isDownloading(VideoInfo videoInfo) throws RemoteException;

    /** Starts (or resumes, or retries) the task of a stored item. */
    void startDownload(VideoInfo videoInfo) throws RemoteException;

    /** Stops the item's task; with remove, also deletes its record and its unfinished file. */
    void stopDownload(VideoInfo videoInfo, boolean remove) throws RemoteException;

    /** Stores one found video and starts its task. */
    void download(VideoInfo videoInfo) throws RemoteException;

    /** Stores several found videos and starts a task for each. */
    void addDownloads(List<VideoInfo> videoInfos) throws RemoteException;

    /**
     * Binder base for the service side. asInterface gives back the local object; a null binder
     * (not connected) gives null.
     */
    abstract class DownloadAidlStub extends Binder implements DownloadAidl {
        public static final String DESCRIPTOR = "app.download.core.DownloadAidl";

        public DownloadAidlStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DownloadAidl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DownloadAidl) {
                return (DownloadAidl) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
