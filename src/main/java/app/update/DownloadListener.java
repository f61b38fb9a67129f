/*
 * Callbacks for the progress, failure and completion of an update download.
 */
package app.update;

public interface DownloadListener {
    void onProgress(Integer percent);
    void onError(Exception e);
    void onComplete();
}
