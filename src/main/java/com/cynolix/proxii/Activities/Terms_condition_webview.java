/*
 * Shows either the terms PDF or the privacy PDF in a WebView, chosen by the boolean "bool" intent
 * extra, and goes back when the back icon is tapped.
 */
package com.cynolix.proxii.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cynolix.proxii.R;

   //THIS IS WEBVIEW  OF TnA AND Privacy Policy SEPERATELY
public class Terms_condition_webview extends BaseActivity implements View.OnClickListener {
    ImageView back_icon__terms;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition_webview);

        final WebView browser = (WebView)findViewById(R.id.terms_webview);
        // JavaScript is on for every page loaded here, including the viewer page that wraps the
        // PDF.
        browser.getSettings().setJavaScriptEnabled(true);
         back_icon__terms=(ImageView)findViewById(R.id.back_icon__terms);
        back_icon__terms.setOnClickListener(this);
        // With MyBrowser set, tapped links load inside this WebView rather than being handed to
        // another app.
        browser.setWebViewClient(new MyBrowser());
        // True selects Terms.pdf; a missing extra defaults to false and so shows Privacy.pdf.
        boolean flag= getIntent().getBooleanExtra("bool",false);
        if (flag){
            String pdfURL = "http://app-host.example/files/Terms.pdf";  //This is Our Real PDF file
            browser.loadUrl("http://docs.google.com/gview?embedded=true&url=" + pdfURL);  // Embeds the PDF file through the Google Docs viewer
        }else{
            String pdfURL = "http://app-host.example/files/Privacy.pdf";  //This is Our Real PDF file
            browser.loadUrl("http://docs.google.com/gview?embedded=true&url=" + pdfURL);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so no other view arrives here.
        if(v == back_icon__terms) {
            onBackPressed();
        }
    }

    /**
     * Loading the URL itself and returning true tells the WebView the app handled the navigation,
     * so each link opens in place.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
