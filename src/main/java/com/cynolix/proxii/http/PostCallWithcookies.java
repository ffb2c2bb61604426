/*
 * Sends a JSON body as an HTTP POST on a background thread, with cookies built from the stored
 * login response and a caller-supplied role, and reports the reply to a listener on the main
 * thread. doInBackground clears the process-wide WebView cookie jar, so any cookies a WebView in
 * the app holds are removed. It then writes the chosen cookies for the shared cookie URL, reads
 * them back as one header string, and turns that string into an Apache cookie store with
 * getCookieStore. Each outcome is packed into a JSON object with "response_string" and "error"
 * keys, which onPostExecute reads to choose onHttpResponse or onError before dismissing the
 * dialog.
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class PostCallWithcookies extends AsyncTask<Void, Void, JSONObject> {
	private ProgressDialog dialog;
	private AsyncTaskListener callListener;
	/**
	 * Passed back unchanged with every callback, so one listener can tell which call replied.
	 */
	private int pageId; // out: pageId
	private String url;
	private JSONObject request; // in: request content
	private int timeOut = 10000;
    private Prefrences pref;
    Context context;
    /**
     * Becomes the currentRole cookie value, and is used only when cookierole is true.
     */
    String USER_ROLE;
    /**
     * When true, the saved login response is sent as the user cookie.
     */
    boolean usercookie;
    boolean cookierole;// validation for adding current_role in cookies

	/**
	 * Leaves request as a new empty JSONObject, so the body sent is "{}".
	 */
	public PostCallWithcookies(Context context, String url,ProgressDialog dialog,  AsyncTaskListener callListener, int pageId,
			boolean usercookie,boolean cookierole,String current_role) {
		this.url = url;
        this.request=new JSONObject();
		this.callListener = callListener;
		this.pageId = pageId;
		this.dialog = dialog;
        this.usercookie=usercookie;
        this.cookierole=cookierole;
        this.USER_ROLE=current_role;
        this.context=context;
        this.pref = Prefrences.getInstance(context, PrefKEYConst.PREF1KKEY);
	}

    /**
     * The request is sent as its toString() JSON text, encoded as UTF-8.
     */
    public PostCallWithcookies(Context context, String url, JSONObject request, ProgressDialog dialog,  AsyncTaskListener callListener, int pageId,
							   boolean usercookie,boolean cookierole,String current_role) {
        this.url = url;
        this.request=request;
        this.callListener = callListener;
        this.pageId = pageId;
        this.dialog = dialog;
        this.usercookie=usercookie;
        this.cookierole=cookierole;
        this.USER_ROLE=current_role;
        this.context=context;
        this.pref = Prefrences.getInstance(context, PrefKEYConst.PREF1KKEY);
    }


    @Override
	protected JSONObject doInBackground(Void... args) {
        JSONObject result_json=null;
        String response=null;
        try {
            HttpPost post = new HttpPost(url);
            post.addHeader("Content-type", "application/json;charset=UTF-8");
            post.setEntity(new StringEntity(request.toString(), "UTF-8"));
            // Used verbatim as the cookie value. A stored value of abc gives "user=abc;path=/".
            String prf_response=Prefrences.gettingString("PREF_LOGIN_RESPONSE");

            String cookie_userString="user="+prf_response+";path=/";
            String cookie_path_domail=CONSTANTS.Cookies_URL;

            // Clearing first means the store built below holds only the user and currentRole
            // cookies set in this call. With both flags false nothing is set, getCookie returns
            // null and the request goes without cookies.
            CookieManager.getInstance().removeAllCookie();

            if(usercookie)
            {
                CookieManager.getInstance().setCookie(cookie_path_domail, cookie_userString);
            }
            if(cookierole) {
                String cookie_roleString="currentRole="+USER_ROLE+";path=/";

                CookieManager.getInstance().setCookie(cookie_path_domail, cookie_roleString);
            }
            CookieManager.getInstance().setAcceptCookie(true);

            // Returns only name=value pairs joined by "; ", without path attributes, for example
            // "user=abc; currentRole=admin".
            String cookie = CookieManager.getInstance().getCookie(cookie_path_domail);

            BasicCookieStore bCS=cookie == null ? new BasicCookieStore() : getCookieStore(cookie, cookie_path_domail);

            HttpContext localContext = new BasicHttpContext();
            DefaultHttpClient client = new DefaultHttpClient();
            // Giving the client this store is what attaches the cookies to the outgoing request.
            client.setCookieStore(bCS);
            localContext.setAttribute("http.cookie-store", bCS);

            HttpResponse response_obj = client.execute(post); //HttpPost request
            HttpEntity entity = response_obj.getEntity();
            // Only 200 or 201 with a body counts as success. Any other status, including other 2xx
            // codes, is reported with error true and the body text as the message.
            if (entity != null && (response_obj.getStatusLine().getStatusCode()==HttpStatus.SC_CREATED||response_obj.getStatusLine().getStatusCode()==HttpStatus.SC_OK)) {
                int status_code=response_obj.getStatusLine().getStatusCode();
                String status_string=response_obj.getStatusLine().getReasonPhrase();
                response = convertToString(entity.getContent());
                System.out.println("response ="+response);
                result_json=new JSONObject();
                result_json.put("response_string", response);
                result_json.put("error", false);
            } else {
                response = convertToString(entity.getContent());
                result_json=new JSONObject();
                result_json.put("response_string", response);
                result_json.put("error", true);
            }

        } catch (Exception e) {
            // On an exception, response_string holds a nested object {"errorMsg": message}.
            // getString in onPostExecute turns it into JSON text, so onError receives for example
            // {"errorMsg":"timeout"}. A null message removes the key and gives "{}".
            result_json=new JSONObject();
            JSONObject errorObject=new JSONObject();
            try {
                errorObject.put("errorMsg", e.getMessage());
                result_json.put("response_string", errorObject);
                result_json.put("error", true);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
        return result_json;
    }/// end of doinbackground


	/**
	 * Convert inputstream to string
	 * 
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	private String convertToString(InputStream inputStream) throws Exception {

		// Joins lines with no separator, so a body "a\nb" comes back as "ab". The reader uses the
		// platform default charset.
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		StringBuffer stringBuffer = new StringBuffer();

		String line = "";

		/*
		 * Append each line into stringBuffer until the end of the stream.
		 */
		while ((line = bufferedReader.readLine()) != null) {
			stringBuffer.append(line);
		}
		return stringBuffer.toString();

	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// With no listener, nothing is reported and the dialog is left showing.
		if (callListener != null) {
			super.onPostExecute(result);
			try {
				if(!result.getBoolean("error"))
				{
					callListener.onHttpResponse(result.getString("response_string"), pageId);
				}
				else
				{
					callListener.onError(result.getString("response_string"), pageId);
				}

                // Reached only if the listener call returns normally. If the listener throws, the
                // catch below skips the dismiss.
                if (dialog != null) {
					dialog.dismiss();
			    }
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		cancel(true);
	}

    /**
     * Splits the header on ";", so in "user=abc; currentRole=x" the second name keeps its leading
     * space: " currentRole". Each cookie's domain is set to the whole path string as given, not to
     * a host name.
     */
    public static BasicCookieStore getCookieStore(String cookieString, String path)
    {
        String[] cookies = cookieString.split(";");

        BasicCookieStore cookieStore = new BasicCookieStore();
        for(int i=0; i< cookies.length; i++)
        {
            // Only the first "=" splits, so "t=ab==" gives the value "ab==" and "t=a=b" gives
            // "a=b". A piece with no "=" is stored with a null value.
            String[] cks = cookies[i].split("=", 2);
            BasicClientCookie cookie = null ;
            if(cks.length == 2)
                cookie = new BasicClientCookie(cks[0], cks[1]);
            else
                cookie = new BasicClientCookie(cks[0], null);
            cookie.setDomain(path);

            cookieStore.addCookie(cookie);
        }

        return cookieStore;
    }
}
