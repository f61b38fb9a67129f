/*
 * Downloads an HTTP response body into a byte array off the UI thread and reports progress, result
 * and failure to the owning DownloadRequest's listener. onPreExecute builds the request on the UI
 * thread and stores any exception in error. doInBackground skips the fetch when error is set;
 * otherwise it executes the request, hands the response to owner.onResponse, and streams the
 * entity into memory while publishing percentages. onPostExecute passes the bytes to handleResult,
 * which calls onDownloaded or onError depending on error. onCancelled aborts the request so a
 * blocked read can end.
 */
package app.update;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

class DownloadTask extends AsyncTask<Void, Integer, byte[]>
{
	/**
	 * Written on the UI thread (onPreExecute, handleResult) and on the worker thread
	 * (doInBackground); volatile makes each write visible to the other thread.
	 */
	private volatile Exception error;
	private HttpUriRequest request;
    final DownloadRequest owner;
    final HttpClient client;

    DownloadTask(DownloadRequest owner, HttpClient client) {
        this.owner = owner;
        this.client = client;
    }
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		try
		{
			request = owner.createRequest();
		}
		catch (Exception e)
		{
			error = e;
		}
	}
	
	@Override
	protected byte[] doInBackground(Void... args)
	{
		// A request that could not be built leaves request null, so no fetch is tried;
		// onPostExecute then reports the stored exception through handleResult.
		if (error != null)
		{
			return null;
		}

        HttpResponse response = null;
        byte[] result = null;
        try {
            response = client.execute(request);
            owner.onResponse(response);
            HttpEntity entity = response.getEntity();
            // With no entity the result stays null and error stays null, so handleResult passes
            // null to onDownloaded.
            if (entity == null) {
                return null;
            }
            InputStream content = null;
            ByteArrayOutputStream output = null;
            try {
                {
                    // A zero or negative length means the size is unknown, so a null progress
                    // value is published instead of 0.
                    long total = entity.getContentLength();
                    if (total > 0) {
                        publishProgress(0);
                    } else {
                        publishProgress((Integer) null);
                    }
                    content = entity.getContent();
                    output = new ByteArrayOutputStream();
                    long downloaded = 0;
                    byte[] buf = new byte[5 * 1024];
                    int n = 0;
                    // read returns -1 only at end of stream; a zero-byte read just loops again.
                    while ((n = content.read(buf)) > -1) {
                        output.write(buf, 0, n);

                        // update the progress
                        downloaded += n;
                        if (total > 0) {
                            // The product is computed in long so large sizes don't overflow int,
                            // e.g. 2560 of 10240 bytes gives 25. A body longer than its declared
                            // length, e.g. 11000 of 10240, gives 107 and is published as null.
                            int percent = (int) ((downloaded * 100) / total);
                            if (percent > -1 && percent < 101) {
                                publishProgress(percent);
                            } else {
                                publishProgress((Integer) null);
                            }
                        }
                    }
                    // 100 is published even when the length was unknown, so listeners always see
                    // completion on success.
                    publishProgress(100);
                    result = output.toByteArray();
                }
            } finally {
                // close all
                try {
                    // If getContent threw, content and output are still null and the resulting
                    // exception is swallowed here, as is any close failure.
                    content.close();
                } catch (Exception e) {
                }
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // Any failure, including one thrown by owner.onResponse, ends the task with a null
            // result and keeps the exception for handleResult.
            this.error = e;
            return null;
        } finally {
            if (response != null) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    try {
                        // Consuming the entity on every exit path, including errors and the early
                        // return, lets the client release the connection.
                        entity.consumeContent();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }
	
	@Override
	protected void onCancelled()
	{
		try
		{
			if (request != null)
			{
				// Aborting ends an in-flight execute or read on the worker thread; request is null
				// when createRequest failed.
				request.abort();
			}
		}
		catch (Exception e)
		{
		}
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(byte[] result)
	{
		handleResult(result);
	}

    /**
     * onDownloaded is called only without an error. If it throws, that exception is passed to onError.
     * With no listener, the error is only printed.
     */
    protected void handleResult(byte[] result) {
        if (error == null) {
            try {
                if (owner.listener != null) {
                    owner.listener.onDownloaded(result);
                }
                return;
            } catch (Exception e) {
                // The exception from onDownloaded falls through to the error path below, so
                // onError receives it.
                this.error = e;
            }
        }
        if (owner.listener == null) {
            error.printStackTrace();
        } else {
            try {
                owner.listener.onError(error);
            } catch (Exception error2) {
                error2.printStackTrace();
            }
        }
    }
	
	@Override
	protected void onProgressUpdate(Integer... values)
	{
        reportProgress(values);
    }

    protected void reportProgress(Integer... values) {
        {
        	super.onProgressUpdate(values);
        	try
        	{
        		if (owner.listener != null)
        		{
        			// Only the last value in the array is reported; an empty array is skipped, and
        			// a null element reaches onProgress as null.
        			if (!Util.isEmpty(values))
        			{
        				owner.listener.onProgress(values[values.length - 1]);
        			}
        		}
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        }
    }
}
