/*
 * Sends an HTTP DELETE off the main thread and hands the reply to an AsyncTaskListener on the main
 * thread. The constructor fetches the Prefrences instance, and doInBackground relies on it to read
 * the stored login response. doInBackground rebuilds the cookies in the app-wide WebView
 * CookieManager, copies them into an Apache cookie store, runs the request and returns the body
 * only for status 200 or 201, otherwise null. onPostExecute sends a non-null result to
 * onHttpResponse and null to onError, tagging both with pageId, then dismisses the dialog.
 */
package com.cynolix.proxii.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.cynolix.proxii.Utility.PrefKEYConst;
import com.cynolix.proxii.database.Prefrences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class DeleteCall extends AsyncTask<Void, Void, String> {
    /**
     * If true, the stored login response is sent as cookie user.
     */
    boolean usercookie;
    /**
     * If true, USER_ROLE is sent as cookie currentRole; with both flags false no cookie is sent.
     */
    boolean cookierole;
    String USER_ROLE;
    private String url;
    private AsyncTaskListener callListener;
    private int pageId;
    private ProgressDialog dialog;
    private Prefrences pref;

    Context context;

    public DeleteCall(Context context, String url, ProgressDialog dialog,
                      AsyncTaskListener callListener, int pageId, boolean usercookie, boolean cookierole, String USER_ROLE) {
        this.url = url;
        this.callListener = callListener;
        this.pageId = pageId;
        this.dialog = dialog;
        this.usercookie = usercookie;
        this.cookierole = cookierole;
        this.USER_ROLE = USER_ROLE;
        this.context = context;

        // This call fills the static pref field in Prefrences; without it the static gettingString
        // in doInBackground would throw, the catch would return null and the listener would get
        // onError.
        pref = Prefrences.getInstance(context, PrefKEYConst.PREF1KKEY);
    }


    /**
     * Splits "a=1;b=2" into cookies a and b for domain. A value keeps any "=" after the first, so
     * "t=x=y" gives t the value "x=y"; a piece with no "=" gets a null value.
     */
    public static BasicCookieStore getCookieStore(String cookies, String domain) {

        String cookieValues[] = cookies.split(";");
        BasicCookieStore cs = new BasicCookieStore();

        for (int i = 0; i < cookieValues.length; i++) {
            String[] split = cookieValues[i].split("=", 2);

            BasicClientCookie cookie;
            if (split.length == 2) {
                cookie = new BasicClientCookie(split[0], split[1]);
            } else {
                cookie = new BasicClientCookie(split[0], null);
            }
            cookie.setDomain(domain);
            cs.addCookie(cookie);
        }

        return cs;
    }

    @Override
    protected String doInBackground(Void... params) {
        String response;
        try {
            System.out.println("url =" + url);
            HttpDelete httpDelete = new HttpDelete(url);
            httpDelete.addHeader("Content-type", "application/json;charset=UTF-8");
            // With no stored login this is "empty", so the cookie becomes user=empty.
            String prf_response = Prefrences.gettingString("PREF_LOGIN_RESPONSE");

            String cookieString = ("user=" + prf_response + ";path=/");
            String pathDomail = CONSTANTS.Cookies_URL;

            // CookieManager is shared by the whole app, so this clears cookies an earlier call
            // left, such as a currentRole from a task with another role, as well as any a WebView
            // holds.
            CookieManager.getInstance().removeAllCookie();
            if (usercookie) {
                CookieManager.getInstance().setCookie(pathDomail, cookieString);
            }
            if (cookierole) {
                String cookieroleString = "currentRole=" + USER_ROLE + ";path=/";
                CookieManager.getInstance().setCookie(pathDomail, cookieroleString);
            }

            CookieManager.getInstance().setAcceptCookie(true);

            // With neither flag set, getCookie returns null and the request goes without cookies.
            String cookies = CookieManager.getInstance().getCookie(pathDomail);

            BasicCookieStore lCS = cookies == null ? new BasicCookieStore() : getCookieStore(cookies, pathDomail);

            HttpContext localContext = new BasicHttpContext();
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // execute reads the client's cookie store, so this store is what puts the cookies on
            // the request.
            httpClient.setCookieStore(lCS);
            localContext.setAttribute(ClientContext.COOKIE_STORE, lCS);

            HttpResponse httpResponse = httpClient.execute(httpDelete);

            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                // Only 200 and 201 count as success: a 404 with an error body, or any other
                // status, yields null and ends in onError.
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED || httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    String reasonCode = httpResponse.getStatusLine()
                            .getReasonPhrase();

                    response = convertToString(entity.getContent());
                    System.out.println("response =" + response);
                } else {
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    String reasonCode = httpResponse.getStatusLine()
                            .getReasonPhrase();

                    response = null;
                }
            } else {

                response = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

    /**
     * readLine drops line breaks and the lines are joined with nothing, so a body of lines "a" and
     * "b" comes back as "ab"; bytes decode in the platform default charset.
     */
    private String convertToString(InputStream inputStream) throws Exception {

        InputStreamReader istreamReader = new InputStreamReader(inputStream);
        BufferedReader bufReader = new BufferedReader(istreamReader);
        StringBuffer stringBuffer = new StringBuffer();
        String ReadLine = null;

        while ((ReadLine = bufReader.readLine()) != null) {
            stringBuffer.append(ReadLine);
        }
        return stringBuffer.toString();
    }

    @Override
    protected void onPostExecute(String result) {

        // With a null listener no callback runs and the dialog is not dismissed.
        if (callListener != null) {
            super.onPostExecute(result);
            if (result != null) {

                try {

                    System.out.println(result);
                    callListener.onHttpResponse(result, pageId);

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            } else {
                callListener.onError("Please try again.", pageId);

            }
            if (dialog != null) {
                dialog.dismiss();
            }

        }
        cancel(true);
    }

}
