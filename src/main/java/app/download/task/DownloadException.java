package app.download.task;

/**
 * Internal exception for detecting download errors.
 */
public final class DownloadException extends Exception {

    /**
     * Thrown only when downloadChunked can't create the target file, and caught there.
     */
    public DownloadException(String message) {
        super(message);
    }
}
