/*
 * Runs an HTTP GET in the background with the stored login response as the user cookie, then
 * reports the body or an error to an AsyncTaskListener on the main thread. The constructor fetches
 * the Prefrences instance so the static read in doInBackground has a file to use. doInBackground
 * clears the app-wide CookieManager, sets the user cookie, reads it back and copies it into an
 * Apache cookie store used by execute. Only status 200 or 201 with an entity yields the body; any
 * other outcome yields null, which onPostExecute turns into onError before dismissing the dialog.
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * GET variant with no cookie flags. It always sends the user cookie from the stored login
 * response, and reports the result the same way as GetCall.
 */
public class GetCallWithcookies extends AsyncTask<Void, Void, String> {

    private String url;
    private AsyncTaskListener callListener;
    private int pageId;
    private ProgressDialog dialog;
    private Prefrences pref;
    Context context;

    public GetCallWithcookies(Context context, String url, ProgressDialog dialog,
                              AsyncTaskListener callListener, int pageId) {
        this.url = url;
        this.callListener = callListener;
        this.pageId = pageId;
        this.dialog = dialog;
        this.context = context;

        // Without this getInstance call Prefrences.pref stays unset, gettingString throws in
        // doInBackground, and the caught exception ends in onError.
        pref = Prefrences.getInstance(context, PrefKEYConst.PREF1KKEY);
    }


    /**
     * Splits "a=1;b=2" into cookies a and b for domain. A value keeps any "=" after the first, so
     * "t=x=y" gives t the value "x=y"; a piece with no "=" gets a null value.
     */
    public static BasicCookieStore getCookieStore(String cookies, String domain) {


        // Splitting on ";" drops trailing empty pieces, so "user=x;" yields one cookie.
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
            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Content-type", "application/json;charset=UTF-8");
            // Returns "empty" when no login has been stored, and that word then becomes the cookie
            // value.
            String prf_response = Prefrences.gettingString("PREF_LOGIN_RESPONSE");

            String cookieString = ("user=" + prf_response + ";path=/");
            String pathDomail = CONSTANTS.Cookies_URL;


            // Earlier cookies are cleared, so the user cookie alone is sent.
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().setCookie(pathDomail, cookieString);
            CookieManager.getInstance().setAcceptCookie(true);


            // Reads back name=value pairs only, so the path attribute set above is absent here.
            String cookies = CookieManager.getInstance().getCookie(pathDomail);
            // getCookieStore needs a non-null string, and the user cookie set just above is what
            // supplies one.
            BasicCookieStore lCS = getCookieStore(cookies, pathDomail);

            HttpContext localContext = new BasicHttpContext();
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // execute takes its cookies from the client's store, so setting it here is what
            // attaches the user cookie.
            httpClient.setCookieStore(lCS);
            localContext.setAttribute(ClientContext.COOKIE_STORE, lCS);

            HttpResponse httpResponse = httpClient.execute(httpGet);

            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                // A 200 or 201 returns the body; any other status returns null even when the
                // server sent an error body.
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
     * Joins the body's lines with no separator, so line breaks are lost; decoding uses the
     * platform default charset.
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

        // Nothing runs for a null listener, including the dialog dismissal.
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
