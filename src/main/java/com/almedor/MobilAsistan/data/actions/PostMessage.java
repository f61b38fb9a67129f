/*
 * Posts the user's message to Facebook or Twitter, logging in first when needed, then shows the
 * outcome in a container and asks the activity for a recommendation. postMessage clears the
 * container on the UI thread and branches on the media type. For Twitter, when there is no session
 * it registers an AuthCallback and starts login, and authOk then posts. For Facebook, the wanted
 * step waits in pendingAction while this object listens to the activity. Its success and
 * profileChanged callbacks resume the step through handlePendingAction, which may first need a
 * second login for publish permission.
 */
package com.almedor.MobilAsistan.data.actions;

import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.matriksdata.view.controls.AuthCallback;
import com.matriksdata.view.controls.FacebookLoginListener;
import com.matriksdata.view.controls.FacebookProfileListener;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.data.SettingsStore;
import com.almedor.MobilAsistan.util.Logger;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PostMessage implements FacebookLoginListener, FacebookProfileListener {

    /**
     * This is the Graph permission checkPermissions looks for in the current token before posting
     * to the feed.
     */
    private static final String PERMISSION = "publish_actions";
    enum PendingAction {
        NONE,
        POST_STATUS_UPDATE
    }
    private String message;
    private MainActivity context;
    /**
     * This is the step to run after login. handlePendingAction consumes it, and postStatusUpdate
     * sets it again when publish permission is still missing.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    ViewGroup container;

    public PostMessage(MainActivity context) {
        this.context = context;
    }

    /**
     * mediaType is compared ignoring case. Any value other than facebook or twitter only clears
     * the container.
     */
    public void postMessage(ViewGroup container, String mediaType, String message) {
        this.container = container;
        this.message = message;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PostMessage.this.container.removeAllViews();
            }
        });
        if("facebook".equalsIgnoreCase(mediaType)){
            performFacebookPublish(PendingAction.POST_STATUS_UPDATE);
        } else if("twitter".equalsIgnoreCase(mediaType)) {
            handleTwitterPost();
        }
    }

    private void handleTwitterPost() {
        if(Twitter.getSessionManager().getActiveSession() == null) {
            // log in first, then post once authorization succeeds
            context.setResultCallback(new AuthCallback() {
                @Override
                public void authOk() {
                    twitterPost();
                }

                @Override
                public void authFailed() {
                    postMessageFailed("Twitter");
                }
            });
            context.initTwitterLogin();
        }
        else
            twitterPost();
    }

    final void twitterPost(){
        // The message gets a newline and a fixed app footer. The nulls leave the update call's
        // optional parameters unset, and both callback outcomes go to the shared report helpers.
        Twitter.getApiClient().getStatusesService().update(message + " \nMobil Asistan: http://link.example/app", null, null, null, null, null, null, null, new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
                postMessageSuccess("Twitter");
            }

            @Override
            public void failure(TwitterException exception) {
                Logger.logWithThrowable(exception.getMessage(),exception);
                postMessageFailed("Twitter");
            }
        });
    }

    private void performFacebookPublish(PendingAction action) {
        pendingAction = action;
        context.setInputControl(this);
        context.setCommandControl(this);
        if (AccessToken.getCurrentAccessToken() != null) {
            handlePendingAction();
        } else {
            // The first login asks only for public_profile. Publish permission is requested later,
            // by postStatusUpdate, if the token lacks it.
            LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));
        }
    }

    private void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;

        // The step is cleared before dispatch, so a second callback, such as profileChanged after
        // success, finds NONE and does not post twice.
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
        }
    }

    private void postStatusUpdate() {
        Profile profile = Profile.getCurrentProfile();

        // Both a profile and publish permission are required. For example, after a read-only
        // login, success lands here and checkPermissions is false. pendingAction is then set again
        // and a publish login starts, and the success of that login reaches the posting branch.
        if (profile != null && checkPermissions()) {
            // Records the connected account in settings and saves its picture before the post is
            // sent.
            SettingsStore.getInstance().saveSetting("mobil_asistan_settings_fbconnect", "true");
            SettingsAction.saveProfilePicture();
            JSONObject obj = new JSONObject();
            try {
                obj.put("message",message);
            } catch (JSONException e) {
                // This failure is only logged, and the request is still sent.
                Logger.logError(e);
            }

            GraphRequest request = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "me/feed", obj, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    if(response.getError() != null) {
                        Logger.logMessage(response.getError().getErrorMessage());
                        postMessageFailed("Facebook");
                    }
                    else
                        postMessageSuccess("Facebook");

                }
            });
            // onCompleted treats any response with an error as a failure and every other response
            // as a success.
            request.executeAsync();
        } else {
            // ask for publish permission and retry the post afterwards
            pendingAction = PendingAction.POST_STATUS_UPDATE;
            LoginManager.getInstance().logInWithPublishPermissions(context, Arrays.asList(PERMISSION));
        }
    }

    @Override
    public void success() {
        handlePendingAction();
    }

    @Override
    public void fail() {

    }
    @Override
    public void profileChanged() {
        handlePendingAction();
    }

    public boolean checkPermissions() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(PERMISSION);
    }

    /**
     * Both report helpers show their text in the container saved by postMessage, then pass the
     * platform name to runRandomRecommendationAction.
     */
    final void postMessageFailed(String socmed){
        new ErrorAction(context,"İletin yayınlanırken bir sorun oluştu. Lütfen tekrar dener misin?").inflate(container,true);
        context.runRandomRecommendationAction(socmed);
    }
    final void postMessageSuccess(String socmed){
        new ShowPlainText(context,"İşleminiz tamamlanmıştır.").inflate(container,true);
        context.runRandomRecommendationAction(socmed);
    }

}
