package com.ElneZa.MemberSuite.utility;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the links of a web view with the member's ENID in place of [ENID]: in the web view itself,
 * or in the device's browser when openOutside is true.
 */
public class ApplicationWebViewClient extends WebViewClient {
    private final String ENID;
    private final boolean openOutside;

    public ApplicationWebViewClient(String ENID, boolean openOutside) {
        this.ENID = ENID;
        this.openOutside = openOutside;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        url = url.replace("[ENID]", ENID);
        if (openOutside)
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        else
            view.loadUrl(url);
        return true;
    }
}
