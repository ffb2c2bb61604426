/*
 * Sends an HTTP PUT with no body on a background thread, with cookies built from the stored login
 * response and a role, and reports the reply to a listener on the main thread. doInBackground
 * first clears the process-wide WebView cookie jar. It then writes the user and currentRole
 * cookies as the flags select, reads them back, and turns them into an Apache cookie store through
 * getCookieStore. The result is the raw response body on a 200 or 201 reply and null otherwise, so
 * the body of any error reply is dropped. onPostExecute maps null to a fixed "Please try again."
 * error.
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
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class PutCall extends AsyncTask<Void, Void, String> {
	private ProgressDialog dialog;
	private AsyncTaskListener callListener;
	private int pageId; // out: pageId
	private String url;
    private Prefrences pref;
    Context context;
    String USER_ROLE;
    boolean usercookie;
    boolean cookierole;// validation for adding current_role in cookies

	/**
	 * No request body is taken, and doInBackground attaches no entity to the PUT.
	 */
	public PutCall(Context context, String url, ProgressDialog dialog, AsyncTaskListener callListener, int pageId,
				   boolean usercookie,boolean cookierole,String current_role) {
		this.url = url;
		this.callListener = callListener;
		this.pageId = pageId;
		this.dialog = dialog;
        this.usercookie=usercookie;
		this.cookierole=cookierole;
		this.USER_ROLE=current_role;
		this.context=context;
        this.pref = Prefrences.getInstance(context, PrefKEYConst.PREF1KKEY);
	}// end of constructor


    /**
     * Splits "a=1; b=2" on ";" and then on the first "=", giving "a"="1" and " b"="2"; "t=ab=="
     * gives "t"="ab==". A part with no "=" becomes a cookie with a null value. Every cookie's
     * domain is the full path argument.
     */
    public static BasicCookieStore getCookieStore(String cookieString, String path)
    {
        String[] cookies = cookieString.split(";");

        BasicCookieStore cookieStore = new BasicCookieStore();
        for(int i=0; i< cookies.length; i++)
        {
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


	@Override
	protected String doInBackground(Void... args) {
		String response = null;

		try {
			System.out.println("url ="+url);
			HttpPut httpPut  = new HttpPut(url);
			httpPut.addHeader("Content-type", "application/json;charset=UTF-8");

			// The stored login response becomes the user cookie value as is, for example
			// "user=abc;path=/".
			String prf_response=Prefrences.gettingString("PREF_LOGIN_RESPONSE");

			String cookie_userString="user="+prf_response+";path=/";
			String cookie_path_domail=CONSTANTS.Cookies_URL;

			// Clearing first means the store holds only the cookies set in this call. With both
			// flags false, getCookie returns null and the request goes without cookies.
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

			// Reads back "name=value" pairs joined by "; ". If both flags are false, this returns
			// null and an empty store is used.
			String cookie = CookieManager.getInstance().getCookie(cookie_path_domail);

			BasicCookieStore bCS=cookie == null ? new BasicCookieStore() : getCookieStore(cookie, cookie_path_domail);

			HttpContext localContext = new BasicHttpContext();
			DefaultHttpClient client = new DefaultHttpClient();
			// Setting the store on the client is what sends the cookies with the request.
			client.setCookieStore(bCS);
			localContext.setAttribute("http.cookie-store", bCS);

			HttpResponse response_obj = client.execute(httpPut);
			HttpEntity entity = response_obj.getEntity();
			// Only 200 or 201 with an entity counts as success. An empty success body yields ""
			// rather than null, so it still reaches onHttpResponse.
			if (entity != null && (response_obj.getStatusLine().getStatusCode()==HttpStatus.SC_CREATED||response_obj.getStatusLine().getStatusCode()==HttpStatus.SC_OK)) {
				int status_code=response_obj.getStatusLine().getStatusCode();
				String status_string=response_obj.getStatusLine().getReasonPhrase();
				response = convertToString(entity.getContent());
				System.out.println("response ="+response);
			} else {
				int status_code=response_obj.getStatusLine().getStatusCode();
				String status_string=response_obj.getStatusLine().getReasonPhrase();
				// The status and body of a failed reply are not passed on. The listener only sees
				// the generic message.
				response = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in building or sending the request or reading the reply ends up as null,
			// the same as a non-success status.
			response = null;
		}
		return response;
	}

	/**
	 * Convert inputstream to string
	 * 
	 * @param inputStream
	 * @return
	 * @throws Exception
	 */
	private String convertToString(InputStream inputStream) throws Exception {

		// Line breaks are dropped: "a\nb" is returned as "ab". The reader uses the platform
		// default charset.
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
	protected void onPostExecute(String result) {
		// Without a listener, the dialog is never dismissed here.
		if (callListener != null) {
			super.onPostExecute(result);
			if (result != null) {
				// Only IllegalStateException from the listener is caught. Any other exception it
				// throws propagates out of onPostExecute.
				try {
					System.out.println(result);
					callListener.onHttpResponse(result, pageId);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			} else {
				// Covers both a non-success reply and an exception, so the listener cannot tell
				// them apart.
				callListener.onError("Please try again.", pageId);
			}

			// Runs after the listener callback, inside the listener check.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
		cancel(true);
	}

}
