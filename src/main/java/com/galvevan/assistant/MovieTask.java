/*
 * Fetches movie details for a movie id, latitude and longitude from the assistant server in the
 * background, then passes the reply's "results" object to a ResponseListener. A new task cancels
 * the one held in the static runningTask before it runs. Each task clears that field only while it
 * still points at itself, so an older task that finishes never clears a newer one. Any failure
 * reaches the listener as null.
 */
package com.galvevan.assistant;

import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.almedor.MobilAsistan.ServerConfig;
import com.almedor.MobilAsistan.util.Logger;

public class MovieTask extends AsyncTask {

	ResponseListener callback;
	String movieId,lat,lng;

	private static volatile MovieTask runningTask;

	

	public MovieTask(ResponseListener callback, String movieId, String lat, String lng) {
		this.callback = callback;
		this.movieId = movieId;
		this.lat = lat;
		this.lng = lng;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// runningTask is written on the background thread and cleared on the main thread, hence
		// volatile.
		if (runningTask != null){
			runningTask.cancel(true);
		}
		runningTask = this;
		
		String result = "";
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// Add your data
			HttpPost httppost = new HttpPost(ServerConfig.url(VoiceConfig.serverUrl + "/threatre/getMovie"));			  
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("movieId", movieId));
			nameValuePairs.add(new BasicNameValuePair("lat", lat));
			nameValuePairs.add(new BasicNameValuePair("lng", lng));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			
	        // Non-200 replies and any exception leave result empty, which onPostExecute turns into
	        // respond(null).
	        if(response.getStatusLine().getStatusCode() == 200) {
	        	byte[] stream = EntityUtils.toByteArray(response.getEntity());
	        	result = new String(stream, "UTF-8");
	        } else {
	        	result = "";
	        }
			 
			
		} catch (UnsupportedEncodingException e) {
			Log.d("onProgressChanged", "ex 1");
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("onProgressChanged", "ex 2");
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
				
		Log.d("onProgressChanged", "onProgressChanged doInBackground finish --" + result + "--");
		
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
        String output = (String) result;
        Log.d("dahi", "onPostExecute geldi " + output);
        // Empty or non-JSON output, or output without "results", throws and ends in respond(null),
        // so each task that is not cancelled calls the listener once.
        try {
            JSONObject json = new JSONObject(output);
			callback.respond(json.getJSONObject("results"));						
		} catch (Exception jex) {
			callback.respond(null);
            Logger.logTagged("AsyncHttpPost", "Exception : " + jex.getMessage());
		}
		if (runningTask == this) runningTask = null;	
	}

	/**
	 * AsyncTask calls this instead of onPostExecute after a cancel, so a cancelled task never
	 * calls the listener.
	 */
	@Override
	protected void onCancelled() {
		if (runningTask == this) runningTask = null;
		super.onCancelled();
	}
}
