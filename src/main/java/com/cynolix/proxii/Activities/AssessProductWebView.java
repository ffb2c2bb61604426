package com.cynolix.proxii.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynolix.proxii.R;
import com.cynolix.proxii.http.CONSTANTS;

/**
 * The product survey, a page of the app's server, in a web view; back closes it.
 */
public class AssessProductWebView extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition_webview);
        WebView browser = (WebView) findViewById(R.id.terms_webview);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebViewClient(new WebViewClient());
        browser.loadUrl(CONSTANTS.Staging_URL + "/survey/");
        findViewById(R.id.back_icon__terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
