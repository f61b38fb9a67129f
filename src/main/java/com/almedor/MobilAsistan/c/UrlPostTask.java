/*
 * Base for background HTTP requests whose outcome a subclass receives through onResult. The URL is
 * the first execute argument. doRequest opens an HTTP or HTTPS connection, writes params as a
 * URL-encoded form body when there are any, and reads the response text on status 200. The result
 * field starts OK, and doRequest switches it to FAIL on a non-200 status, an IOException or a body
 * equal to the text null. deliverResult then logs the body and passes both values to onResult.
 */
package com.almedor.MobilAsistan.c;

import android.os.AsyncTask;

import com.almedor.MobilAsistan.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.protocol.HTTP;

public abstract class UrlPostTask extends AsyncTask {

	private HashMap<String, String> params = null;
	private ResultCode result = ResultCode.OK;

	public UrlPostTask(HashMap<String, String> params) {
		this.params = params;
	}

	protected String doRequest(String... parm) {
		StringBuilder result = new StringBuilder();

		URL url = null;
		String urlStr = parm[0];
		HttpURLConnection urlConnection = null;

		if (!urlStr.startsWith("http")) {
			urlStr = "http://" + urlStr;
		}

		try {
			url = new URL(urlStr);
			if (urlStr.startsWith("https")) {
				urlConnection = (HttpsURLConnection) url.openConnection();
			} else {
				urlConnection = (HttpURLConnection) url.openConnection();
			}

			// Setting doOutput makes HttpURLConnection send a POST; with params null no body is
			// written and the connection keeps its default GET.
			if (params != null) {
				byte[] postData = encodeParams(params);
				urlConnection.setDoOutput(true);
				// Fixed-length mode sends a Content-Length equal to the encoded byte count instead
				// of buffering the whole body first.
				urlConnection.setFixedLengthStreamingMode(postData.length);
				OutputStream os = urlConnection.getOutputStream();
				os.write(postData);
				os.flush();
				os.close();
			}

			int responseCode = urlConnection.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						urlConnection.getInputStream()));

				String line = null;
				// readLine drops line breaks, so a body of "a\nb" comes back as "ab".
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
				reader.close();

				if (result.toString().equals("null")) {
					this.result = ResultCode.FAIL;
				}
			} else {
				Logger.logTagged("AsyncUrlConnectionPost", "responsecode NOTOK :" + responseCode);
				this.result = ResultCode.FAIL;
			}
		} catch (IOException e) {
			Logger.logError(e);
			this.result = ResultCode.FAIL;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return result.toString();
	}

	/**
	 * Joins key=value pairs with & in HashMap iteration order, URL-encoding only the values as
	 * UTF-8; for example {q="a b"} gives "q=a+b". The counter i puts the separator before every
	 * pair except the first.
	 */
	private byte[] encodeParams(HashMap<String, String> params) {
		StringBuilder encodedParams = new StringBuilder();
		int i = 0;
		for (String key : params.keySet()) {
			if (i != 0) {
				encodedParams.append("&");
			}
			try {
				encodedParams.append(key)
						.append("=")
						.append(URLEncoder
								.encode(params.get(key), HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {

			}

			i++;
		}
		return encodedParams.toString().getBytes();
	}

	/**
	 * Called on the main thread with the flag and the body; the body is empty when the status was
	 * not 200.
	 */
	protected abstract void onResult(ResultCode code, String result);

	protected void deliverResult(String result) {
		Logger.logTagged("HTTPURLCONNECTION_POST", result);
		onResult(this.result, result);
	}

	@Override
	protected Object doInBackground(Object[] parm) {
		return doRequest((String) parm[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}

}
