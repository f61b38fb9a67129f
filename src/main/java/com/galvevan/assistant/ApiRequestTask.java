/*
 * Sends the user's text to the assistant server as a form POST on a background thread and hands
 * the JSON reply to ResponseRouter. The constructor picks the endpoint from AssistantState.mode:
 * mode 2 goes to getDetail with the current parameter attached, and any other mode goes to
 * getCategory. executeRequest first cancels the request held in the static runningTask, then marks
 * VoiceConfig.dialogState as WAITING_REQUEST and posts. handleResponse routes a reply only while
 * that state holds, so cancelCurrent makes later replies drop out. onPostExecute turns an empty
 * result (non-200, I/O failure or timeout) back into NONE.
 */
package com.galvevan.assistant;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.almedor.MobilAsistan.ServerConfig;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.PhoneUtil;

public class ApiRequestTask extends AsyncTask {

    private HashMap<String, String> params = null;
    private String text = null;
    private String url = null;
	private JSONObject node = null;
	private boolean isSpeech = false;
    private boolean fromVoice = false;
    private boolean timedOut = false;

	/**
	 * The latest request started; each new executeRequest cancels it before taking its place, and
	 * onPostExecute clears it.
	 */
	private static ApiRequestTask runningTask;

    @Override
    protected Object doInBackground(Object[] params) {
        return executeRequest( params);
    }

    /**
     * VoiceConfig is initialized with host only when it has none, on first use or after reset. In
     * mode 2 the current parameter is written as JSON text into the caller's map under "param", so
     * the caller's map is changed.
     */
    public ApiRequestTask(HashMap<String, String> params , VoiceHost host , boolean fromVoice) {
        if (VoiceConfig.host==null){
            VoiceConfig.init(host);
        }

        this.fromVoice = fromVoice;

        if (AssistantState.mode== 2){
            url = ServerConfig.url(VoiceConfig.serverUrl + "/api/getDetail");
            params.put("param", AssistantState.currentParam.toString());

        } else {
            url = ServerConfig.url(VoiceConfig.serverUrl + "/api/getCategory");
        }
        // "text" is read after "param" is added; a map without "text" leaves it null.
        this.text = params.get("text");
        this.params = params;
		this.node = null;
        validateState();
    }

    private void validateState(){
        if (AssistantState.mode !=2){
            if (!fromVoice){

            }
        }
	}

    protected String executeRequest(Object... params) {
		// The previous request is interrupted with cancel(true) before this one registers itself
		// as running.
		if (runningTask != null){
			runningTask.cancel(true);
		}
		runningTask = this;
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 3000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 5000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);

		String result = "";
        try {
            HttpPost httpPost = new HttpPost(url);

            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            httpPost.setHeader("Accept",		   "application/json");
			// The app id and version travel in the username and password headers; x-msisdn is
			// added only when a number is known.
			httpPost.setHeader( "username",     	   	   VoiceConfig.appId);
            httpPost.setHeader( "password",     	   	   VoiceConfig.appVersion);
			if (PhoneUtil.getMsisdn()!=null) httpPost.setHeader("x-msisdn",		   PhoneUtil.getMsisdn());

            List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
            if(this.params != null) {
                // Every map entry becomes one form field, so in mode 2 the "param" entry added by
                // the constructor is sent too.
                for(String key : this.params.keySet()) {
                    postParams.add(new BasicNameValuePair(key, this.params.get(key)));
                }
            }

            if (node != null){
                postParams.add(new BasicNameValuePair("realNode",node.toString()));
                postParams.add(new BasicNameValuePair("text",text));
                postParams.add(new BasicNameValuePair("isSpeech", String.valueOf(isSpeech)));
            }

            httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));

            // Set before executing because handleResponse routes only while the state is
            // WAITING_REQUEST. cancelCurrent resets it to NONE, so a late reply is then dropped;
            // a request it already cancelled leaves it so.
            if (!isCancelled()) VoiceConfig.dialogState = DialogState.WAITING_REQUEST;
            HttpResponse response = httpClient.execute(httpPost);

            // Any status other than 200 leaves result empty, which onPostExecute handles as a
            // failure.
            if(response.getStatusLine().getStatusCode() == 200) {
                byte[] stream = EntityUtils.toByteArray(response.getEntity());
                result = new String(stream, "UTF-8");

				// A body that is not JSON sends a null event to the host; result is already
				// non-empty here, so onPostExecute adds nothing.
				try {
                    JSONObject json = new JSONObject(result);
					handleResponse(json, true);
				} catch (JSONException jex) {
                    VoiceConfig.host.dispatchEvent(null);
                    Logger.logTagged("AsyncHttpPost", "Exception : " + jex.getMessage());
				}

            }
        }
        catch(SocketTimeoutException ste){
            // SocketTimeoutException extends IOException, so it must be caught first. timedOut
            // keeps onPostExecute from sending a null event after the host already got
            // onConnectionTimeout.
            Logger.logMessage("Socket timeout : " + ste.getMessage());
            if (VoiceConfig.host != null) {
                timedOut = true;
                VoiceConfig.host.onConnectionTimeout();
            }
        }
        catch(IOException ex) {
            // Other I/O failures are only logged; the empty result then resets the state and sends
            // a null event in onPostExecute.
            Logger.logMessage("IO : " + ex.getMessage());
        }
        finally {
            httpClient.getConnectionManager().shutdown();
        }

		return result;
    }

	@Override
	protected void onPostExecute(Object result) {
        // An empty output returns the state to NONE. The host also gets a null event, unless a
        // timeout already reached the host.
        String output = (String) result;
        Log.d("DahiPost", "output : " + output);
        if (output.contentEquals("")) {
            VoiceConfig.dialogState = DialogState.NONE;
            if (!timedOut) VoiceConfig.host.dispatchEvent(null);
        }
		runningTask = null;
	}

	/**
	 * Routes a reply obtained some other way, skipping the WAITING_REQUEST check, after
	 * initializing VoiceConfig with host if it has none.
	 */
	public static void dispatchResponse(VoiceHost host, JSONObject json) {
		if (VoiceConfig.host == null) VoiceConfig.init(host);
		handleResponse(json, false);
	}

	/**
	 * Both branches route the same way; checkState only requires WAITING_REQUEST first. A reply
	 * without a "coming" object sends a null event to the host.
	 */
	private static void handleResponse(JSONObject json, boolean checkState) {
		if (checkState) {
			if (VoiceConfig.dialogState == DialogState.WAITING_REQUEST) {
				try {
                    JSONObject coming = json.getJSONObject("coming");
					if (VoiceConfig.responseRouter != null)VoiceConfig.responseRouter.routeResponse(json, coming);
				} catch (JSONException jex) {
                    VoiceConfig.host.dispatchEvent(null);
                    Logger.logTagged("AsyncHttpPost", "Exception : " + jex.getMessage());
				}
			}
		} else{
			try {
                JSONObject coming = json.getJSONObject("coming");
				if (VoiceConfig.responseRouter != null)VoiceConfig.responseRouter.routeResponse(json, coming);
			} catch (JSONException jex) {
                VoiceConfig.host.dispatchEvent(null);
                Logger.logTagged("AsyncHttpPost", "Exception : " + jex.getMessage());
			}
		}
	}

	public static DialogState getState(){
        return  VoiceConfig.dialogState;
    }

	/**
	 * The state becomes NONE even when the cancel throws, so a reply that still arrives is dropped
	 * by handleResponse.
	 */
	public static void cancelCurrent(){
		try{
			if (runningTask != null){
				runningTask.cancel(true);
			}
		}
		catch(Exception e){
            Logger.logTagged("AsyncHttpPost", "cancelCurrent:" + e.getMessage());
		}

        VoiceConfig.dialogState = DialogState.NONE;
	}

    /**
     * With the host cleared, the next constructor or dispatchResponse runs VoiceConfig.init again.
     */
    public static void reset() {
        VoiceConfig.host = null;
    }

    public static void initialize(VoiceHost vhost){
        VoiceConfig.init(vhost);
    }
}
