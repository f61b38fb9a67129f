package app.update;

/**
 * Receives the outcome of a DownloadRequest on the UI thread.
 */
interface DownloadHandler {
    void onDownloaded(byte[] data);
    void onProgress(Integer percent);
    void onError(Exception e);
}
