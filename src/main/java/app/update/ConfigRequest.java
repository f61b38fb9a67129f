/*
 * Builds the HTTP request that fetches the update configuration and attaches a
 * ConfigResponseHandler, which receives the same updater, listener, config and context. In debug
 * mode with a non-null config, the request posts the config as JSON; otherwise it is a plain GET.
 */
package app.update;

import android.content.Context;

import java.net.URI;

import org.json.JSONObject;

class ConfigRequest extends HttpRequest {

    final AppUpdater updater;

    @Override
    protected String getTag() {
        return Constants.TAG;
    }

    public ConfigRequest(AppUpdater updater, Context context, URI uri, AppConfig appConfig, boolean isDebug, UpdateListener listener) {
        this.updater = updater;
        // Both conditions must hold for the POST. A debug run without a config still sends a GET.
        // Default headers are added only on the GET branch.
        if (isDebug && appConfig != null) {
            this.setMethod(HttpMethod.POST);
            this.setBody(new JSONObject(appConfig.toJson()));
        } else {
            this.setMethod(HttpMethod.GET);
            addDefaultHeaders();
        }

        this.setUri(uri);

        this.setCallback(new ConfigResponseHandler(this, updater, listener, appConfig, context));
    }


}
