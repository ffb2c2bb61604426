/*
 * doInBackground packs the outcome into a JSONObject with two keys, response_string and error.
 * onPostExecute unpacks it on the main thread and calls onHttpResponse or onError with the same
 * pageId. Any exception inside onPostExecute is only printed; in that case the listener gets no
 * call and the dialog stays open.
 */
package com.cynolix.proxii.http;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * POSTs the JSON request without cookies, as PostCallWithcookies does with them: the body reaches
 * onHttpResponse on 200 or 201; any other status hands the server's body, and an exception its
 * message, to onError.
 */
public class PostCall extends AsyncTask<Void, Void, JSONObject> {
    private String url;
    private JSONObject request;
    private ProgressDialog dialog;
    private AsyncTaskListener callListener;
    private int pageId;

    public PostCall(String url, JSONObject request, ProgressDialog dialog, AsyncTaskListener callListener, int pageId) {
        this.url = url;
        this.request = request;
        this.dialog = dialog;
        this.callListener = callListener;
        this.pageId = pageId;
    }

    @Override
    protected JSONObject doInBackground(Void... args) {
        JSONObject result = new JSONObject();
        try {
            HttpPost post = new HttpPost(url);
            post.addHeader("Content-type", "application/json;charset=UTF-8");
            // request must be non-null; otherwise toString throws, and the catch below turns that
            // into an error result.
            post.setEntity(new StringEntity(request.toString(), "UTF-8"));
            HttpResponse response = new DefaultHttpClient().execute(post);
            int status = response.getStatusLine().getStatusCode();
            // The body is read before the status is judged, so onError receives the server's own
            // error text.
            result.put("response_string", EntityUtils.toString(response.getEntity(), "UTF-8"));
            result.put("error", status != HttpStatus.SC_OK && status != HttpStatus.SC_CREATED);
        } catch (Exception e) {
            try {
                // Here response_string is a JSONObject, not a string, and Android's getString
                // returns its JSON text. For example, an exception with the message "timeout"
                // reaches onError as {"errorMsg":"timeout"}. A null message drops the key and
                // gives {}.
                result.put("response_string", new JSONObject().put("errorMsg", e.getMessage()));
                result.put("error", true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (callListener != null) {
            try {
                // If error is missing because both puts in the catch failed, getBoolean throws and
                // the catch below swallows it.
                if (!result.getBoolean("error")) {
                    callListener.onHttpResponse(result.getString("response_string"), pageId);
                } else {
                    callListener.onError(result.getString("response_string"), pageId);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
