/*
 * Looks up a city's daily forecast from the OpenWeatherMap service in the background and reports
 * the icon code of the first day's first weather entry to a WeatherListener. As in MovieTask, a
 * new task cancels the one in the static runningTask, and a task clears that field only while it
 * still points at itself. A task that is not cancelled always reports a code, using "02d" whenever
 * the request or parsing fails.
 */
package com.galvevan.assistant;

import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.almedor.MobilAsistan.ServerConfig;
import com.almedor.MobilAsistan.util.Logger;

public class WeatherTask extends AsyncTask {

	WeatherListener callback;
	String city;

	private static volatile WeatherTask runningTask;

	

	public WeatherTask(WeatherListener callback, String city) {
		this.callback = callback;
		this.city = city;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		if (runningTask != null){
			runningTask.cancel(true);
		}
		runningTask = this;
		
		String result = "";
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// The city is URL-encoded as UTF-8; a null city throws and leaves result empty.
			HttpPost httppost = new HttpPost(ServerConfig.url("http://api.openweathermap.org/data/2.5/forecast/daily?q=" + URLEncoder.encode(city, "UTF-8") + "&mode=json&units=metric&cnt=14&lang=tr&appid=YOUR_OPENWEATHERMAP_APP_ID"));
			HttpResponse response = httpclient.execute(httppost);
			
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
		String iconCode = "02d";
        try {
            JSONObject json = new JSONObject(output);
            // getString coerces a numeric "cod" to text, so a numeric or string 200 matches; empty
            // output fails to parse and keeps the default.
            if ("200".contentEquals(json.getString("cod"))){
				iconCode = json.getJSONArray("list").getJSONObject(0).getJSONArray("weather").getJSONObject(0).getString("icon");
			}           
		} catch (JSONException | NullPointerException ex) {
            Logger.logTagged("AsyncWeatherPost", "Exception : " + ex.getMessage());
			iconCode = "02d";
		}
        callback.onIconReady(iconCode);
		if (runningTask == this) runningTask = null;	
	}

	@Override
	protected void onCancelled() {
		if (runningTask == this) runningTask = null;
		super.onCancelled();
	}
}
