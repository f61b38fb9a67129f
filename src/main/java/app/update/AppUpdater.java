/*
 * Starts update checks and downloads over Apache HttpClient. checkForUpdate builds an AppConfig
 * and gives it, with a debuggable flag and the listener, to a ConfigRequest executed on a new
 * client. downloadUpdate fetches the package with a plain GET and hands the result to an
 * UpdateDownloadHandler. processDownload writes the bytes to update/update.apk in the cache,
 * exposes that file through FileProvider and starts the installer on it, then reports completion.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Checks the update configuration at a URI and reports to an UpdateListener; downloads an update's
 * package and hands it to the installer.
 */
public class AppUpdater {

    private final Context context;

    public AppUpdater(Context context) {
        // Keeps the application context, so an activity passed in is not retained by this object.
        this.context = context.getApplicationContext();
    }

    public void checkForUpdate(URI uri, UpdateListener listener) {
        // Tests the debuggable bit of the application flags.
        boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        new ConfigRequest(this, context, uri, new AppConfig(context), isDebug, listener).execute(createClient(uri));
    }

    public void downloadUpdate(UpdateInfo update, DownloadListener listener) throws Exception {
        // toURI can throw URISyntaxException, which leaves downloadUpdate before any request is
        // made.
        final URI uri = update.targetPackageUrl.toURI();
        DownloadRequest request = new DownloadRequest() {
            @Override
            HttpUriRequest createRequest() {
                return new HttpGet(uri);
            }
        };
        request.listener = new UpdateDownloadHandler(this, context, listener);
        request.execute(createClient(uri));
    }

    /** Writes the package to the cache and starts the installer on it. */
    static void processDownload(AppUpdater updater, Context context, byte[] apk, DownloadListener listener) throws Exception {
        File dir = new File(context.getCacheDir(), "update");
        // A failure to create the directory surfaces as an exception from the FileOutputStream
        // below.
        dir.mkdirs();
        File file = new File(dir, "update.apk");
        // Overwrites any package left by an earlier download.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(apk);
        } finally {
            out.close();
        }
        if (listener != null) {
            // Progress is reported as 100 once the file is fully written, before the installer
            // starts.
            listener.onProgress(100);
        }
        // The authority must match a FileProvider declared for this package, otherwise
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is needed because the
        // context is the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        if (listener != null) {
            listener.onComplete();
        }
    }

    private static HttpClient createClient(URI uri) {
        DefaultHttpClient client = new DefaultHttpClient();
        // Only https URIs get the logging socket factory; if it cannot be built, the error is
        // logged and the client keeps its default https scheme.
        if ("https".equalsIgnoreCase(uri.getScheme())) {
            try {
                client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new LoggingSslSocketFactory(), 443));
            } catch (Exception e) {
                Logger.logException("No SSL socket factory", e);
            }
        }
        return client;
    }
}
