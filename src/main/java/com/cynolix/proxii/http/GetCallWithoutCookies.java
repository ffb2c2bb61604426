/*
 * doInBackground runs on AsyncTask's worker thread and reduces the reply to the body string or
 * null. onPostExecute then runs on the main thread and either passes the body on or turns null
 * into onError with a fixed message, so a bad status and a thrown exception look the same to the
 * listener. pageId comes back unchanged, so one listener can tell its calls apart.
 */
package com.cynolix.proxii.http;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends one GET without cookies, as GetCall does with them: the body reaches onHttpResponse on
 * 200 or 201; any other status or an exception becomes onError.
 */
public class GetCallWithoutCookies extends AsyncTask<Void, Void, String> {
    private String url;
    private ProgressDialog dialog;
    private AsyncTaskListener callListener;
    private int pageId;

    public GetCallWithoutCookies(String url, ProgressDialog dialog, AsyncTaskListener callListener, int pageId) {
        this.url = url;
        this.dialog = dialog;
        this.callListener = callListener;
        this.pageId = pageId;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // A new DefaultHttpClient for each call has its own empty cookie store, so nothing
            // carries over from earlier requests.
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
            int status = response.getStatusLine().getStatusCode();
            // Any other status returns null without reading the body. An empty 200 body is "" and
            // still counts as success.
            return status == HttpStatus.SC_OK || status == HttpStatus.SC_CREATED ? EntityUtils.toString(response.getEntity(), "UTF-8") : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callListener != null) {
            if (result != null) {
                callListener.onHttpResponse(result, pageId);
            } else {
                callListener.onError("Please try again.", pageId);
            }
            // This is inside the listener check, so with a null listener the dialog is left
            // showing.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
