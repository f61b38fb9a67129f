/*
 * Runs the app update check at start and reacts to its results on the given activity. check builds
 * the configuration URI from the package name and hands it to AppUpdater with a new listener. The
 * updater then calls back with an update, a message, no update or an error. Accepting an update
 * starts the package download through the same updater, and download progress and results only go
 * to the log. Dialogs are skipped when the activity is finishing.
 */
package com.almedor.MobilAsistan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.almedor.MobilAsistan.util.Logger;

import java.net.URI;

import app.update.AppUpdater;
import app.update.DownloadListener;
import app.update.Message;
import app.update.UpdateInfo;
import app.update.UpdateListener;

/**
 * Checks for a new version at start: shows the update (and downloads its package on yes) or the
 * server's message.
 */
public class AppUpdateListener implements UpdateListener, DownloadListener {

    private static final String TAG = "AppUpdateListener";
    private final Activity activity;

    AppUpdateListener(Activity activity) {
        this.activity = activity;
    }

    static void check(Activity activity) {
        try {
            // The configuration file is named after the package, and ServerConfig.url builds the
            // final address from it; a bad URI or failed start is logged, not thrown.
            URI uri = new URI(ServerConfig.url("http://gateway.example/MobilAsistan/update/" + activity.getPackageName() + ".json"));
            new AppUpdater(activity).checkForUpdate(uri, new AppUpdateListener(activity));
        } catch (Exception e) {
            Logger.logTaggedError(TAG, "Update check failed", e);
        }
    }

    @Override
    public void onUpdateAvailable(final AppUpdater updater, final UpdateInfo updateInfo) {
        if (activity.isFinishing()) return;
        String text = activity.getString(R.string.update_message);
        if (updateInfo.description != null) {
            String message = updateInfo.description.get("message");
            String whatIsNew = updateInfo.description.get("whatIsNew");
            // Example: message "A" and whatIsNew "B" give "A\n\nB"; without a message the resource
            // text is kept in front of the new items.
            text = (message != null ? message : text) + (whatIsNew != null ? "\n\n" + whatIsNew : "");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(text)
                .setCancelable(!updateInfo.forceUpdate)
                .setPositiveButton(R.string.update_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            updater.downloadUpdate(updateInfo, AppUpdateListener.this);
                        } catch (Exception e) {
                            // A failure to start the download goes to the download onError and is
                            // logged as a download failure.
                            onError(e);
                        }
                    }
                });
        // With forceUpdate the dialog is also not cancelable, so yes is the only way to close it.
        if (!updateInfo.forceUpdate) {
            builder.setNegativeButton(R.string.update_no, null);
        }
        builder.show();
    }

    @Override
    public void onMessage(AppUpdater updater, Message message) {
        if (activity.isFinishing() || message.description == null) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_message_title)
                .setMessage(message.description.get("message"))
                .setPositiveButton(R.string.update_ok, null)
                .show();
    }

    @Override
    public void onNoUpdate(AppUpdater updater) {
        Logger.logTagged(TAG, "No update");
    }

    @Override
    public void onError(AppUpdater updater, Exception e) {
        Logger.logTaggedError(TAG, "Update check failed", e);
    }

    @Override
    public void onProgress(Integer percent) {
        Logger.logTagged(TAG, "Download " + percent);
    }

    @Override
    public void onError(Exception e) {
        Logger.logTaggedError(TAG, "Update download failed", e);
    }

    @Override
    public void onComplete() {
        Logger.logTagged(TAG, "Update downloaded");
    }
}
