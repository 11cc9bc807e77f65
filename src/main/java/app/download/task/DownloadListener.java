package app.download.task;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadListener extends DownloadListener2 {

    public ProgressCallback callback;
    public Map<String, Long> fileSizes = new HashMap<String, Long>();

    /**
     * Holds the ProgressCallback supplied by DownloadTask.startDownload. The taskStart,
     * connectTrialEnd and connectEnd overrides do nothing; byte counts and the task's end go to
     * the callback.
     */
    public DownloadListener(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void taskStart(DownloadTask task) {
    }

    @Override
    public void connectTrialEnd(DownloadTask task, int statusCode, Map<String, List<String>> headers) {

    }

    @Override
    public void connectEnd(DownloadTask task, int statusCode, int errCode, Map<String, List<String>> headers) {
    }

    @Override
    public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
        fileSizes.put(task.getUrl(), info.getTotalLength());
        callback.onProgress(0, info.getTotalLength());
    }

    @Override
    public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
        fileSizes.put(task.getUrl(), info.getTotalLength());
        // The bytes already on disk count as downloaded.
        callback.onProgress(info.getTotalOffset(), info.getTotalLength());
    }

    @Override
    public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
        Long total = fileSizes.get(task.getUrl());
        callback.onProgress(increaseBytes, total == null ? -1 : total);
    }

    /**
     * COMPLETED reports success with the file's path; a cancel reports nothing to the user; any
     * other end is a failure.
     */
    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            callback.onSuccess(task.getFile() == null ? null : task.getFile().getAbsolutePath());
        } else {
            if (realCause != null) {
                realCause.printStackTrace();
            }
            callback.onFailed(cause == EndCause.CANCELED);
        }
    }


    /**
     * Callback interface.
     */
    public interface ProgressCallback {
        void onSuccess(String text);

        void onFailed(boolean cancelled);

        /**
         * increaseBytes are added to the downloaded count; totalLength is -1 when unknown.
         */
        void onProgress(long increaseBytes, long totalLength);
    }
}
