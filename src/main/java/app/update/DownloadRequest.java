package app.update;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A request whose whole response body DownloadTask reads and hands to listener.
 */
abstract class DownloadRequest {

    DownloadHandler listener;

    abstract HttpUriRequest createRequest() throws Exception;

    void onResponse(HttpResponse response) throws Exception {
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status > 299) {
            throw new IOException("HTTP " + status);
        }
    }

    /** On the pool, so that a slow server does not hold up the app's other tasks. */
    void execute(HttpClient client) {
        new DownloadTask(this, client).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
