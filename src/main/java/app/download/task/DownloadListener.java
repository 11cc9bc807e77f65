package app.download.task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadListener extends l.j.a.g.m.b {

    public ProgressCallback callback;
    public Map<String, Long> fileSizes = new HashMap<String, Long>();

    /**
     * Holds the ProgressCallback supplied by DownloadTask.startDownload. The b, h and k overrides
     * shown here do nothing.
     */
    public DownloadListener(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void b(l.j.a.c call) {
    }

    @Override
    public void h(l.j.a.c call, int statusCode, Map<String, List<String>> headers) {

    }

    @Override
    public void k(l.j.a.c call, int statusCode, int errCode, Map<String, List<String>> headers) {
    }


    /**
     * Callback interface.
     */
    public interface ProgressCallback {

    }
}
