package app.update;

import android.content.Context;

/**
 * Responds to file download events
 *
 */
final class UpdateDownloadHandler implements DownloadHandler {
    final AppUpdater updater;
    private final DownloadListener listener;
    private final Context context;

    UpdateDownloadHandler(AppUpdater appUpdater, Context context, DownloadListener downloadListener) {
        updater = appUpdater;
        this.listener = downloadListener;
        this.context = context;
    }

    @Override
    public void onDownloaded(byte[] data) {
        try {
            // Any failure while processing the bytes goes to onError: the listener, else the log.
            AppUpdater.processDownload(updater, context, data, listener);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onProgress(Integer percent) {
        if (listener !=null) {
            // scale the download progress to 0 - 95
            if (percent != null) {
                // Integer math: 50 becomes 47 and 100 becomes 95. A null percent is passed on
                // unchanged.
                percent = (percent * 95) / 100;
            }
            listener.onProgress(percent);
        }
    }

    @Override
    public void onError(Exception e) {
        if (listener == null) {
            // Without a listener, logging is the only trace of the failure.
            Logger.logException("Update failed", e);
        } else {
            listener.onError(e);
        }
    }

}
