/*
 * executeAsync checks and stores the request at once on the calling thread and queues only the
 * callback on the main looper; it returns nothing, where the SDK returns a GraphRequestAsyncTask.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK (sign-in service, not usable here): a Graph POST is kept here
 * (no network) and answered on the main thread. It needs the current token, and a post to a feed
 * needs the publish_actions permission, as Graph asks.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final List<GraphRequest> posted = new ArrayList<GraphRequest>();

    private final AccessToken accessToken;
    private final String graphPath;
    private final JSONObject graphObject;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.graphObject = graphObject;
        this.callback = callback;
    }

    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject,
                                              Callback callback) {
        return new GraphRequest(accessToken, graphPath, graphObject, callback);
    }

    /** The POST requests kept so far, oldest first. */
    public static List<GraphRequest> getPostedRequests() {
        synchronized (posted) {
            return Collections.unmodifiableList(new ArrayList<GraphRequest>(posted));
        }
    }

    public String getGraphPath() {
        return graphPath;
    }

    public JSONObject getGraphObject() {
        return graphObject;
    }

    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return new GraphResponse(null, new FacebookRequestError(190, "An active access token must be used"));
        }
        if (graphPath.endsWith("/feed") && !accessToken.getPermissions().contains("publish_actions")) {
            return new GraphResponse(null, new FacebookRequestError(200,
                    "(#200) The user hasn't authorized the application to perform this action"));
        }
        int number;
        synchronized (posted) {
            posted.add(this);
            number = posted.size();
        }
        try {
            // A local id: the user id, an underscore and the count of kept requests, such as <user
            // id>_2 for the second.
            return new GraphResponse(new JSONObject().put("id", accessToken.getUserId() + "_" + number), null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(1, e.getMessage()));
        }
    }
}
