/*
 * Builds JSON requests for DownloadRequest's download path. Subclasses set the method, optional
 * body, URI and headers, then a callback, before execute. createRequest turns these into an
 * HttpPost or HttpGet with the stored headers. setCallback installs a DownloadHandler that parses
 * the downloaded bytes as UTF-8 JSON; parse errors and download errors both reach
 * callback.onFailure, and progress is ignored.
 */
package app.update;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * A JSON request: GET, or POST with a JSON body. The response body is read as UTF-8 JSON and given
 * to the callback.
 */
abstract class HttpRequest extends DownloadRequest {

    /**
     * Defaults to GET; the body is used only when the method is POST.
     */
    private HttpMethod method = HttpMethod.GET;
    private JSONObject body;
    private URI uri;
    /**
     * Insertion order is kept, and putting an existing name replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    protected abstract String getTag();

    void setMethod(HttpMethod method) {
        this.method = method;
    }

    void setBody(JSONObject body) {
        this.body = body;
    }

    void addDefaultHeaders() {
        headers.put("Accept", "application/json");
    }

    void setUri(URI uri) {
        this.uri = uri;
    }

    void setCallback(final ResponseCallback callback) {
        // Replaces any listener set earlier on this request.
        listener = new DownloadHandler() {
            @Override
            public void onDownloaded(byte[] data) {
                JSONObject json;
                try {
                    // A body such as {"a":1} parses; a body such as [1] is not a JSON object, so
                    // the constructor throws and onFailure is called.
                    json = new JSONObject(new String(data, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                // Called outside the try, so an exception thrown by onResponse propagates instead
                // of being turned into onFailure.
                callback.onResponse(json);
            }

            @Override
            public void onProgress(Integer percent) {
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure(e);
            }
        };
    }

    @Override
    HttpUriRequest createRequest() throws Exception {
        HttpUriRequest request;
        if (method == HttpMethod.POST) {
            HttpPost post = new HttpPost(uri);
            if (body != null) {
                // The body is serialized as UTF-8 with a JSON content type; a POST without a body
                // is sent with no entity.
                StringEntity entity = new StringEntity(body.toString(), "UTF-8");
                entity.setContentType("application/json");
                post.setEntity(entity);
            }
            request = post;
        } else {
            request = new HttpGet(uri);
        }
        // Headers are applied to either request type; setHeader replaces a header of the same
        // name.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.setHeader(header.getKey(), header.getValue());
        }
        Logger.debug(getTag() + ": " + method + " " + uri);
        return request;
    }
}
