/*
 * Receives either the failure or the response's parsed JSON body.
 */
package app.update;

import org.json.JSONObject;

interface ResponseCallback {
    void onFailure(Exception exception);
    void onResponse(JSONObject responseBody);
}
