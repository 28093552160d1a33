/*
 * newIntent builds the intent that onCreate reads back: the URL under "Data" and, only when it has
 * a value, the title under "HeaderText".
 */
package com.ElneZa.MemberSuite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ElneZa.MemberSuite.utility.BaseActivity;
import com.ElneZa.MemberSuite.utility.CommonFunctions;

/**
 * Shows the page whose URL is in the extra "Data", titled with "HeaderText" when given.
 */
public class LoadWebview extends BaseActivity {

    public static Intent newIntent(Context context, String url, String header) {
        Intent intent = new Intent(context, LoadWebview.class);
        intent.putExtra("Data", url);
        // A header without a value is left out, so onCreate keeps the activity's default title.
        if (CommonFunctions.HasValue(header))
            intent.putExtra("HeaderText", header);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String header = getIntent().getStringExtra("HeaderText");
        if (CommonFunctions.HasValue(header))
            setTitle(header);
        // A plain WebViewClient keeps navigation from links inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("Data"));
    }
}
