package com.sysabex.loginsdk.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sysabex.loginsdk.config.SdkConfig;
import com.sysabex.loginsdk.service.AuthApiEndpoints;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each request posts a JSON body built from a payload map to a URL from buildUrl; results reach
 * the caller's listeners.
 */
public class LoginRequests {
    /**
     * Loads an image from the server and displays it in the given ImageView.
     *
     * @param context   Context for request queuing
     * @param imageView ImageView to display the image
     */
    public static void loadCaptchaImage(Context context, ImageView imageView) {
        // Session and device id go in the query string here, not in a JSON body; deviceUniqueId is
        // read from getDeviceId, as in every other request.
        String url = buildUrl(AuthApiEndpoints.captchaEndpoint)
                + "?sessionId=" + SdkConfig.getInstance().getSessionId()
                + "&deviceUniqueId=" + SdkConfig.getInstance().getDeviceId();

        // A max width and height of 0 keep the decoded size. Failures are only printed, leaving
        // the image view unchanged.
        ImageRequest captchaRequest = new ImageRequest(
                url,
                new BitmapResponseListener(imageView),
                0, 0, null,
                new ErrorLogListener());

        VolleyManager.getInstance().addToRequestQueue(captchaRequest, context);
    }

    /**
     * Sends the encrypted MSISDN with the session and device ids.
     *
     * @param context   Context for request queuing
     * @param encryptedMsisdn Encrypted MSISDN
     * @param listener  Success listener
     * @param errorListener Error listener
     */
    public static void requestPasswordSms(Context context,
                                              String encryptedMsisdn,
                                              Response.Listener<JSONObject> listener,
                                              Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.sendSmsEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("encryptedMsisdn", encryptedMsisdn);
        payload.put("sessionId", SdkConfig.getInstance().getSessionId());
        payload.put("deviceUniqueId", SdkConfig.getInstance().getDeviceId());

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Requests information for the given chain ID (request version 2).
     *
     * @param context   Context for request queuing
     * @param chainId   Chain ID
     * @param listener  Success listener
     * @param errorListener Error listener
     */
    public static void requestRememberMeInformation(Context context,
                                          String chainId,
                                          Response.Listener<JSONObject> listener,
                                          Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.getRememberMeInformationEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("deviceUniqueId", SdkConfig.getInstance().getDeviceId());
        payload.put("chainId", chainId);
        // version goes out as the JSON number 2, not a string. No sessionId is sent with this
        // request.
        payload.put("version", 2);

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Sends a request to change the user’s password.
     *
     * @param context        Context for request queuing
     * @param msisdn         MSISDN (mobile number); if empty, the stored encrypted MSISDN is sent
     * @param oldPassword    Current password
     * @param newPassword    New password
     * @param captchaValue   CAPTCHA input value
     * @param listener       Success response listener
     * @param errorListener  Error response listener
     */
    public static void changePassword(Context context,
                                      String msisdn,
                                      String oldPassword,
                                      String newPassword,
                                      String captchaValue,
                                      Response.Listener<JSONObject> listener,
                                      Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.changePasswordEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        // Exactly one of msisdn or encryptedMsisdn is sent. A null or empty msisdn switches to the
        // stored value from SdkConfig.getEncryptedMsisdn().
        if (!TextUtils.isEmpty(msisdn)) {
            payload.put("msisdn", msisdn);
        } else {
            payload.put("encryptedMsisdn", SdkConfig.getInstance().getEncryptedMsisdn());
        }

        payload.put("oldPassword", oldPassword);
        payload.put("newPassword", newPassword);
        payload.put("captchaToken", captchaValue);
        payload.put("sessionId", SdkConfig.getInstance().getSessionId());
        payload.put("deviceUniqueId", SdkConfig.getInstance().getDeviceId());

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Sends an auth token with the session and device ids.
     *
     * @param context        Context for request queuing
     * @param authToken      Auth token
     * @param listener       Success response listener
     * @param errorListener  Error response listener
     */
    public static void requestRememberMeToken(Context context,
                                          String authToken,
                                          Response.Listener<JSONObject> listener,
                                          Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.rememberMeTokenEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("authToken", authToken);
        payload.put("sessionId", SdkConfig.getInstance().getSessionId());
        payload.put("deviceUniqueId", SdkConfig.getInstance().getDeviceId());

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Sends the app ID with the session and device ids.
     *
     * @param context        Context for request queuing
     * @param appId          Application ID
     * @param listener       Success response listener
     * @param errorListener  Error response listener
     */
    public static void requestLightLogin(Context context,
                                        String appId,
                                        Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.lightLoginEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("appId", appId);
        payload.put("sessionId", SdkConfig.getInstance().getSessionId());
        payload.put("deviceUniqueId", SdkConfig.getInstance().getDeviceId());

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Requests the app setup for the given app ID.
     *
     * @param context        Context for request queuing
     * @param appId          Application ID
     * @param listener       Success response listener
     * @param errorListener  Error response listener
     */
    public static void requestAppSetup(Context context,
                                       String appId,
                                       Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.getAppConfigEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("appId", appId);
        payload.put("sessionId", SdkConfig.getInstance().getSessionId());
        payload.put("deviceUniqueId", SdkConfig.getInstance().getDeviceId());

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Requests a token for the app; the client secret is sent only if not empty.
     *
     * @param context        Context for request queuing
     * @param appId          Application ID
     * @param chainId        Chain ID
     * @param secretKey      Client secret, optional
     * @param listener       Success response listener
     * @param errorListener  Error response listener
     */
    public static void requestAppToken(Context context,
                                       String appId,
                                       String chainId,
                                       String secretKey,
                                       Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.authTokenEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("appId", appId);
        payload.put("chainId", chainId);
        // clientSecret is omitted entirely when null or empty, not sent as an empty value.
        if (!TextUtils.isEmpty(secretKey)) {
            payload.put("clientSecret", secretKey);
        }
        payload.put("sessionId", SdkConfig.getInstance().getSessionId());
        payload.put("deviceUniqueId", SdkConfig.getInstance().getDeviceId());

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Sends the user's email address and the app ID.
     *
     * @param context        Context for request queuing
     * @param email          User’s email address
     * @param appId          Application ID
     * @param listener       Success response listener
     * @param errorListener  Error response listener
     */
    public static void requestEmailVerification(Context context,
                                                String email,
                                                String appId,
                                                Response.Listener<JSONObject> listener,
                                                Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.verifyEmailEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        // No session or device id is sent with this request.
        payload.put("email", email);
        payload.put("appId", appId);

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Performs login using username and password.
     *
     * @param context        Context for request queuing
     * @param appId          Application ID
     * @param username       Username or MSISDN; if masked, the stored encrypted MSISDN is sent
     * @param password       User's password
     * @param rememberMe     Whether to remember the user
     * @param captchaValue   Captcha answer
     * @param listener       Success response listener
     * @param errorListener  Error response listener
     */
    public static void loginWithPassword(Context context,
                                         String appId,
                                         String username,
                                         String password,
                                         boolean rememberMe,
                                         String captchaValue,
                                         Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.serviceLoginEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("appId", appId);

        // A '*' anywhere marks the username as masked, so encryptedMsisdn replaces it. username
        // must not be null.
        if (!username.contains("*")) {
            payload.put("username", username);
        } else {
            payload.put("encryptedMsisdn", SdkConfig.getInstance().getEncryptedMsisdn());
        }

        payload.put("password", password);
        // rememberMe goes out as a JSON boolean.
        payload.put("rememberMe", rememberMe);
        payload.put("captchaToken", captchaValue);
        payload.put("sessionId", SdkConfig.getInstance().getSessionId());
        payload.put("deviceUniqueId", SdkConfig.getInstance().getDeviceId());

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Sends a remember-me token; the chain ID is sent only if not empty.
     *
     * @param context        Context for request queuing
     * @param token          Remember me token
     * @param chainId        Chain ID
     * @param listener       Success response listener
     * @param errorListener  Error response listener
     */
    public static void invalidateToken(Context context,
                                           String token,
                                           String chainId,
                                           Response.Listener<JSONObject> listener,
                                           Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.invalidateTokenEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("rememberMeToken", token);
        // chainId is omitted entirely when null or empty.
        if (!TextUtils.isEmpty(chainId)) {
            payload.put("chainId", chainId);
        }
        payload.put("sessionId", SdkConfig.getInstance().getSessionId());
        payload.put("deviceUniqueId", SdkConfig.getInstance().getDeviceId());

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Sends the MSISDN and the encrypted MSISDN, each only if not empty.
     *
     * @param context        Context for request queuing
     * @param msisdn         MSISDN
     * @param encryptedMsisdn Encrypted MSISDN
     * @param listener       Success response listener
     * @param errorListener  Error response listener
     */
    public static void sendOtp(Context context,
                                         String msisdn,
                                         String encryptedMsisdn,
                                         Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.sendOtpEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        // Either key, both or neither may be sent, each only when non-empty. appId comes from the
        // configured client ID, not from a parameter.
        if (!TextUtils.isEmpty(msisdn)) {
            payload.put("msisdn", msisdn);
        }
        if (!TextUtils.isEmpty(encryptedMsisdn)) {
            payload.put("encryptedMsisdn", encryptedMsisdn);
        }
        payload.put("sessionId", SdkConfig.getInstance().getSessionId());
        payload.put("deviceUniqueId", SdkConfig.getInstance().getDeviceId());
        payload.put("appId", SdkConfig.getInstance().getClientId());

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Sends the pin entered by the user.
     *
     * @param context        Context for request queuing
     * @param pin            Pin entered by user
     * @param listener       Success response listener
     * @param errorListener  Error response listener
     */
    public static void verifyPin(Context context,
                                 String pin,
                                 Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.verifyOtpEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        // Only the pin is sent, with no session or device id.
        payload.put("pin", pin);

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Sends the user's email to the server.
     *
     * @param context        Context for request queuing
     * @param email          User's email
     * @param listener       Success listener
     * @param errorListener  Error listener
     */
    public static void sendEmail(Context context,
                                            String email,
                                            Response.Listener<JSONObject> listener,
                                            Response.ErrorListener errorListener) {
        String url = buildUrl(AuthApiEndpoints.sendEmailEndpoint);

        HashMap<String, Object> payload = new HashMap<>();
        // Only the email is sent, with no session or device id.
        payload.put("email", email);

        sendRequest(context, listener, errorListener, url, payload);
    }

    /**
     * Builds the full endpoint URL based on the selected environment.
     *
     * @param endpoint Specific API endpoint path
     * @return Full URL string for the request
     */
    private static String buildUrl(String endpoint) {
        // Only the exact, case-sensitive "PROD" selects the production host; null or any other
        // value uses the test host. No separator is added between prefix, endpoint and extension.
        String url;
        if ("PROD".equals(SdkConfig.getInstance().getEnvironment())) {
            url = "https://sdk.example/" + AuthApiEndpoints.authApiPrefix
                    + endpoint + AuthApiEndpoints.jsonExtension;
        } else {
            url = "https://sdk-test.example/" + AuthApiEndpoints.authApiPrefix
                    + endpoint + AuthApiEndpoints.jsonExtension;
        }
        // The "mobilasistan.server" setting (e.g. http://127.0.0.1:8089) replaces scheme, host and
        // port and keeps the path; unset, the address above stays.
        String server = System.getProperty("mobilasistan.server");
        if (!TextUtils.isEmpty(server)) {
            url = server.replaceAll("/+$", "") + url.substring(url.indexOf('/', "https://".length()));
        }
        return url;
    }

    /**
     * Sends the Volley JSON POST request and logs the URL and parameter names.
     *
     * @param context        Context for request queuing
     * @param listener       Response success listener
     * @param errorListener  Response error listener
     * @param url            Full request URL
     * @param payload        Map containing request parameters
     */
    private static void sendRequest(Context context,
                                    Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener,
                                    String url,
                                    HashMap<String, Object> payload) {
        // Because the body is never null, Volley sends this as POST. Only key names are logged, so
        // password and token values never reach logcat through this line.
        JsonObjectRequest request = new JsonObjectRequest(url, new JSONObject(payload), listener, errorListener);

        LoginSdkLog.logDebug("--->request :" + url + " params :"
                + (payload != null ? payload.keySet().toString() : "") + "--->");

        VolleyManager.getInstance().addToRequestQueue(request, context);
    }
}
