/*
 * Fetches directions between two points off the UI thread and draws them. doInBackground posts to
 * the URL built by activity.buildDirectionsUrl and keeps the UTF-8 body in response only on status
 * 200. onPostExecute then runs on the UI thread, parses the body and passes it to drawRoute. The
 * caller assigns the four coordinate fields before execute.
 */
package com.almedor.MobilAsistan;

import android.os.AsyncTask;

import com.almedor.MobilAsistan.util.Logger;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class RouteFetchTask extends AsyncTask {

    final GoogleMapActivity activity;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background result
     * visible to the UI-thread callback.
     */
    String response;
    public Double originLat;
    public Double originLng;
    public Double destLng;
    public Double destLat;

    RouteFetchTask(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        HttpPost routePost = new HttpPost(
                activity.buildDirectionsUrl(originLat, originLng, destLat, destLng));
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = httpClient.execute(routePost);
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Any other status leaves response null, so no route is drawn.
            if (statusCode == 200) {
                HttpEntity resEntity = httpResponse.getEntity();
                byte[] raw = EntityUtils.toByteArray(resEntity);
                response = new String(raw, "UTF-8");
            }
        } catch (IOException e) {
            // Only IOException is caught here; the client is still shut down in the finally block.
            Logger.logTagged("MapsTask","no connection");
        } finally {
            // A new client is made per task, so its connections are released here whether the
            // request succeeded or not.
            httpClient.getConnectionManager().shutdown();
        }

        // The return value is unused; the body travels through the response field.
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // no response when the request failed or did not return 200
        if (response != null) {
            try {
                JSONObject jObject = new JSONObject(response);
                activity.drawRoute(jObject);
            } catch (JSONException e) {
                Logger.logTagged("MapsTask","ex:"+e.getMessage());
            }
        }
        super.onPostExecute(o);
    }
}
