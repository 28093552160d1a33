/*
 * Adds a collapsible DOI section, rendered in a WebView, to the event-session detail screen.
 * performOncreate reads the session's UD_FIELD4 value and loads it as HTML, or hides the section
 * when the value is empty. After each page load, injected JavaScript strips the body's padding and
 * reports the content height back through the "Android" bridge, and that height decides whether
 * the container is clamped to 60dp and whether the read-more link shows. The isReadMoreDoi flag is
 * shared by the click handler and both height checks. The views must be bound in
 * initializeViewsAndSetListeners before performOncreate touches them.
 */
package com.ElneZa.MemberSuite.Events;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ElneZa.MemberSuite.Databases.EventSessionDB;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.utility.ApplicationWebViewClient;
import com.ElneZa.MemberSuite.utility.CommonFunctions;
import com.ElneZa.MemberSuite.utility.TextViewPlus;

public class EventSessionDetailActivityProxy extends EventSessionDetailActivity{


    private View ll_doi_main , ll_doi;
    private  TextViewPlus txt_doi, txt_readMore_doi;
    private WebView webView_doi;
    /**
     * True means collapsed, with the link offering "read more"; false means expanded.
     */
    private boolean  isReadMoreDoi;



    @Override
    public void initializeViewsAndSetListeners(View customView){
        ll_doi_main = customView.findViewById(R.id.ll_doi_main);
        ll_doi = customView.findViewById(R.id.ll_doi);
        txt_doi = customView.findViewById(R.id.txt_doi);
        webView_doi = customView.findViewById(R.id.webView_doi);
        txt_readMore_doi = customView.findViewById(R.id.txt_readMore_doi);

        txt_doi.setText(getMessage(getContext(), "App_DOI"));
        SpannableString content = new SpannableString(getMessage(getContext(), "APP_Readmore"));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txt_readMore_doi.setText(content);
        txt_readMore_doi.setTextColor(brandcolor);
        // The section starts collapsed, so the first height checks clamp it.
        isReadMoreDoi = true;

        txt_readMore_doi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding relabels the link and lets the container wrap its full content;
                // ScrollY is set to 0, so a later collapse scrolls to vertical 0 unless ScrollY
                // changes elsewhere.
                if (isReadMoreDoi){
                    isReadMoreDoi = false;
                    SpannableString content = new SpannableString(getMessage(getContext(), "APP_Readless"));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    txt_readMore_doi.setText(content);
                    ll_doi.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    ScrollY =0;
                }else {
                    isReadMoreDoi = true;
                    SpannableString content = new SpannableString(getMessage(getContext(), "APP_Readmore"));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                    txt_readMore_doi.setText(content);
                    // The container is clamped only when it is taller than 60dp: if 60dp converts
                    // to 180px and ll_doi is 120px tall, its height is left as is.
                    int mainHeight = ll_doi.getHeight();
                    int pxTo60Dp = (int)CommonFunctions.dp2px(Resources.getSystem(),60f);
                    if (pxTo60Dp < mainHeight) {
                        ll_doi.getLayoutParams().height = pxTo60Dp;
                    }
                    // Posting defers the scroll until after the layout change has been queued.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(ScrollX, ScrollY);
                        }
                    });
                }
            }
        });

        // The DOI views are bound and configured before the call is passed on to the base class.
        initWebViewDoi();
        super.initializeViewsAndSetListeners(customView);
    }

    @Override
    public void performOncreate() {
        super.performOncreate();
        // With no event session, the section's visibility is left unchanged.
        if (CommonFunctions.HasValue(eventSession)) {
            EventSessionDB eventSessionDB = new EventSessionDB(getContext());
            String doi = eventSessionDB.getString("UD_FIELD4", eventSession);
            // The database is closed before the value is used, so the load below does not hold it
            // open.
            eventSessionDB.close();
            if (CommonFunctions.HasValue(doi)) {
                ll_doi_main.setVisibility(View.VISIBLE);
                // A null base URL and an about:blank history URL are used, so the HTML is rendered
                // as inline data.
                webView_doi.loadDataWithBaseURL(null,CommonFunctions.getSpanableString(doi),"text/html","utf-8","about:blank");
            } else {
                ll_doi_main.setVisibility(View.GONE);
            }
        }
    }


    private void  initWebViewDoi(){
        WebSettings settings = webView_doi.getSettings();
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // JavaScript is needed for the script injected in onPageFinished and its bridge call.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultFontSize(16);

        // Registers this activity as "Android", so page script can call getWebViewDoiHeight.
        webView_doi.addJavascriptInterface(EventSessionDetailActivityProxy.this, "Android");
        webView_doi.setWebViewClient(new ApplicationWebViewClient(GetUserENID(),false) {
            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);

                // Loading content changes the layout, so the saved scroll position is restored
                // afterwards.
                if (scrollView != null)
                {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(ScrollX, ScrollY);
                        }
                    });
                }

                // Clearing padding and margin makes scrollHeight reflect only the content before
                // it is sent back.
                view.loadUrl("javascript:(function(){ document.body.style.padding = 0; document.body.style.margin = 0;Android.getWebViewDoiHeight(document.body.scrollHeight);})();");

                // A second clamp uses the WebView's own measured height and runs separately from
                // the JavaScript callback.
                ll_doi.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isReadMoreDoi) {
                            int mainHeight = view.getHeight();
                            int pxTo60Dp = (int)CommonFunctions.dp2px(Resources.getSystem(),60f);
                            if (pxTo60Dp < mainHeight) {
                                ll_doi.getLayoutParams().height = pxTo60Dp;
                            }
                        }
                    }
                });
            }

        });

    }



    /**
     * This is called from the bridge rather than the UI thread, so all view changes are posted to
     * ll_doi. If the content is taller than 60dp and collapsed, the container is clamped and the
     * link shown. If it is taller and expanded, the container wraps and the link stays. Otherwise
     * the container wraps and the link is hidden, since there is nothing to expand.
     */
    @JavascriptInterface
    public void getWebViewDoiHeight(final int height) {
        Log.e("getWebViewHeight", "webView height= " +height+" : 60dp: "+CommonFunctions.dp2px(Resources.getSystem(),60f));
        ll_doi.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls the WebView back to its top so the clamped view shows the start of the
                // text.
                webView_doi.pageUp(true);
                int pxTo60Dp = (int)CommonFunctions.dp2px(Resources.getSystem(),60f);
                if (pxTo60Dp < height && isReadMoreDoi) {
                    ll_doi.getLayoutParams().height = pxTo60Dp;
                    txt_readMore_doi.setVisibility(View.VISIBLE);
                } else if (pxTo60Dp < height) {
                    ll_doi.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    txt_readMore_doi.setVisibility(View.VISIBLE);
                } else {
                    ll_doi.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    txt_readMore_doi.setVisibility(View.GONE);
                }
            }
        });

    }

}
