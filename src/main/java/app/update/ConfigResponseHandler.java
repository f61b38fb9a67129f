/*
 * Turns the configuration response into a single report to the UpdateListener. A transport failure
 * goes to onError. A response is first checked against the app's package name, then parsed for an
 * update, and only when there is none, for a message. Any exception raised along the way is caught
 * and sent to onError.
 */
package app.update;

import android.content.Context;

import org.json.JSONObject;

class ConfigResponseHandler implements ResponseCallback  {

    final ConfigRequest request;
    final AppUpdater updater;
    final UpdateListener listener;
    final AppConfig config;
    final Context context;

    ConfigResponseHandler(ConfigRequest request, AppUpdater updater, UpdateListener listener, AppConfig config, Context context) {
        this.request = request;
        this.updater = updater;
        this.listener = listener;
        this.config = config;
        this.context = context;
    }

    @Override
    public void onFailure(Exception exception) {
        Logger.debugException("Couldn't read update configuration file", exception);
        // request.updater is the same object as this.updater, because ConfigRequest passes its own
        // updater argument into this handler.
        listener.onError(request.updater, exception);
    }

    @Override
    public void onResponse(JSONObject responseBody) {
        try {
            // This read happens before any check on the response. If it fails, the exception lands
            // in the catch below and is reported through onError.
            final String currentPackageName = config.getString("appPackageName");
            // A remote error message is only logged. Processing continues, and the package-name
            // check below decides the outcome.
            if (responseBody != null && responseBody.has("errorMessage")) {
                Logger.logError("Remote error: " + responseBody.optString("errorMessage"));
            }
            // A package-name mismatch is thrown as a ConfigException, so the listener hears about
            // it through onError and not through onNoUpdate.
            if (UpdateParser.matchesPackageName(currentPackageName, responseBody)) {
                UpdateParser parser = new UpdateParser(responseBody);
                final UpdateInfo update = parser.parseUpdate(config);
                if (update != null) {
                    Logger.debug("Update found: " + update);
                    listener.onUpdateAvailable(request.updater, update);
                } else {
                    // The preference store is created only here, because messages are parsed only
                    // when no update was found.
                    final PreferenceStore store = new PreferenceStore(context);
                    final Message message = parser.parseMessage(config, store, context);
                    if (message == null) {
                        Logger.debug("No update or message found.");
                        listener.onNoUpdate(request.updater);
                    } else {
                        Logger.debug("Message found: " + message);
                        listener.onMessage(request.updater, message);
                    }
                }
            } else {
                throw new ConfigException("Configuration file packagename should be: " + currentPackageName);
            }
        } catch (Exception exception) {
            // This also catches exceptions thrown by the listener callbacks inside the try block.
            Logger.debugException("Couldn't process update configuration file", exception);
            listener.onError(request.updater, exception);
        }
    }

}
