/*
 * Runs one HTTP POST off the main thread and hands the outcome to a ResponseCallback.
 * doInBackground takes the URL as the first execute argument and calls doPost, which sends each
 * params entry as a request header, reads the body on status 200 and records OK or FAIL in the
 * result field. onPostExecute then passes that flag and the body text to deliverResult, which logs
 * them and calls the callback.
 */
package com.almedor.MobilAsistan.c;

import android.os.AsyncTask;
import android.util.Log;

import com.almedor.MobilAsistan.util.Logger;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPostTask extends AsyncTask {

	private HashMap<String, String> params = null;

	/**
	 * Starts OK and doPost only ever sets it to FAIL; it is read on the main thread after the
	 * background work has finished.
	 */
	private ResultCode result = ResultCode.OK;

	private ResponseCallback callback;

	public HttpPostTask(HashMap<String, String> params,
			ResponseCallback callback) {
		this.params = params;
		this.callback = callback;
	}

	protected String doPost(String... parm) {
		String result = "";
		String requestUrl = parm[0];

		HttpClient client = new DefaultHttpClient();

		try {
			HttpPost httpPost = new HttpPost(requestUrl);
			if (params != null) {
				for (String key : params.keySet()) {
					httpPost.setHeader(key, params.get(key));
				}
			}

			HttpResponse response = client.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();

			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

				byte[] data = EntityUtils.toByteArray(response.getEntity());

				result = new String(data, HTTP.UTF_8);

				// A 200 response whose body is the literal text null counts as a failure, though
				// that text is still returned.
				if (result.equals("null")) {
					this.result = ResultCode.FAIL;
				}
			} else {
				this.result = ResultCode.FAIL;
				result = "";
			}

		} catch (Exception e) {
			Log.d("onProgressChanged", "ex : " + e.getMessage());
			// The local result keeps its initial "", so the callback gets FAIL with an empty body.
			this.result = ResultCode.FAIL;
		} finally {
			// Runs on every path, so the client's connections are released.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	protected void deliverResult(String result) {
		Logger.logTagged("HTTPURLCONNECTION_POST", result);
		callback.executed(this.result, result);
	}

	@Override
	protected Object doInBackground(Object[] parm) {
		return doPost((String) parm[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}

}
