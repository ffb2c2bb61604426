/*
 * Loads the URL passed in the "urlEnter" extra into a WebView and keeps every followed link inside
 * it. One shared progress dialog is shown from each page start until that page finishes. The back
 * icon leaves through onBackPressed.
 */
package com.cynolix.proxii.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.cynolix.proxii.R;

/**
 * <h> LearnBooksWebView</h>
 * <p>
 * This activity shows a learning page in a web view.
 * </p>
 *
 */
public class LearnBooksWebView extends BaseActivity implements View.OnClickListener {
    ImageView back_icon_web;
    /**
     * Created lazily by the first page start and reused for every later page.
     */
    ProgressDialog Pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_books_web_view);
        back_icon_web = (ImageView) findViewById(R.id.back_icon_web);
        back_icon_web.setOnClickListener(this);
        WebView browser = (WebView)findViewById(R.id.learn_webview);
        browser.setWebViewClient(new MyLearnBrowser());
        Intent intent = getIntent();

        // Without the extra nothing is loaded: a short toast appears and the WebView stays empty.
        if(intent.hasExtra("urlEnter")){
            String url = intent.getStringExtra("urlEnter");
            browser.loadUrl(url);
        }else{
            Toast.makeText(LearnBooksWebView.this,"invalid",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {
        if(view==back_icon_web) {
            onBackPressed();
        }
    }
    private class MyLearnBrowser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // One dialog serves every page start, redirects included, so onPageFinished closes
            // the only one shown.
            if (Pdialog == null) {
                Pdialog = new ProgressDialog(LearnBooksWebView.this);
                Pdialog.setTitle("Loading");
                Pdialog.setMessage("Your page is loading...");
            }
            Pdialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in the same view and returning true keeps navigation inside this
            // activity instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the dialog; the same instance is shown again at the next page start.
            Pdialog.dismiss();

        }

    }

}
