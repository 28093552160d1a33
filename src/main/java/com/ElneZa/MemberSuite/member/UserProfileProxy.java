/*
 * Customizes the member profile screen: it picks the join, renew or reinstate action for the
 * membership button, appends social links to the contact list, shows the member's news chapters
 * and extends the filter reset. Chapter rows come from the local news filter table. When that
 * table is empty, showPreferencesInfo starts a download that stores the answer in the table and
 * then runs runNewsfilter, which sets newsFilterDownloaded around a second showPreferencesInfo
 * call. filterList and newsFilterDownloaded are the state these methods share, and the views must
 * exist before showPreferencesInfo runs.
 */
package com.ElneZa.MemberSuite.member;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ElneZa.MemberSuite.AppSharedPref;
import com.ElneZa.MemberSuite.InternetCall.RunnableResponse;
import com.ElneZa.MemberSuite.InternetCall.WSRequest;
import com.ElneZa.MemberSuite.InternetCall.WSResponce;
import com.ElneZa.MemberSuite.Member.UserProfileFragment;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.bean.NewsFilterBean;
import com.ElneZa.MemberSuite.database.NewsFilterDB;
import com.ElneZa.MemberSuite.parser.UserInfoParser;
import com.ElneZa.MemberSuite.utility.BaseActivity;
import com.ElneZa.MemberSuite.utility.CommonFunctions;
import com.ElneZa.MemberSuite.utility.Constants;
import com.ElneZa.MemberSuite.utility.TextViewPlus;

import java.util.Arrays;
import java.util.List;

public class UserProfileProxy extends UserProfileFragment {

    /**
     * Runs when the news filter download finishes, so preferences are rebuilt from the newly
     * stored filters. An empty answer starts no further download from this rerun.
     */
    RunnableResponse runNewsfilter = new RunnableResponse() {
        @Override
        public void run() {
            // Set before the rerun so that an empty answer does not start a second download; reset
            // afterwards so a later visit to the screen can try again.
            newsFilterDownloaded = true;
            showPreferencesInfo();
            newsFilterDownloaded = false;
        }
    };
    TextViewPlus txt_preferences_news;
    LinearLayout ll_display_pref_news;
    /**
     * Replaced on each showPreferencesInfo call with whatever the news filter table holds at that
     * moment.
     */
    private List<NewsFilterBean> filterList;
    /**
     * True only while runNewsfilter is rerunning showPreferencesInfo.
     */
    private boolean newsFilterDownloaded;
    @Override
    protected void showRenewOption() {
        // The tint is applied even when a later branch hides the button, so it is ready whenever
        // the button is shown.
        txt_member_ship.setBackgroundTintList(ColorStateList.valueOf(Constants.brandcolor));
        txt_member_ship.setVisibility(View.VISIBLE);
        String strURL="";
        if (User.JOIN_RENEW_ENABLED) {
            if (User.DISPLAY_RENEW) {
                strURL = User.RENEW_URL;
                if (!CommonFunctions.HasValue(strURL)) {
                    txt_member_ship.setVisibility(View.GONE);
                    strURL = "";
                } else if (strURL.contains("http")) {
                    txt_member_ship.setText(getMessage(getContext(), "renewMembership"));
                } else {
                    // The text is displayed as it is, and LinkMovementMethod lets any link spans
                    // in it respond to taps without the button's own click handler.
                    txt_member_ship.setMovementMethod(LinkMovementMethod.getInstance());
                    txt_member_ship.setText(strURL);
                    strURL = "";
                }

                // Module records the chosen action even when the button was hidden because the URL
                // was empty.
                Module = "Renew";
            } else if (User.DISPLAY_JOIN) {
                strURL = User.JOIN_URL;
                if (!CommonFunctions.HasValue(strURL)) {
                    txt_member_ship.setVisibility(View.GONE);
                    strURL = "";
                } else if (strURL.contains("http")) {
                    txt_member_ship.setText(getMessage(getContext(), "joinMembership"));
                } else {
                    txt_member_ship.setMovementMethod(LinkMovementMethod.getInstance());
                    txt_member_ship.setText(strURL);
                    strURL = "";
                }

                Module = "Join";
            } else if (User.DISPLAY_REINSTATE) {
                // Unlike Renew and Join, the reinstate link comes from the message table and not
                // from User.
                strURL = getMessage(getContext(), "APP_Reinstate_link");
                if (!CommonFunctions.HasValue(strURL)) {
                    txt_member_ship.setVisibility(View.GONE);
                    strURL = "";
                } else if (strURL.contains("http")) {
                    txt_member_ship.setText(getMessage(getContext(), "App_ Reinstate"));
                } else {
                    txt_member_ship.setMovementMethod(LinkMovementMethod.getInstance());
                    txt_member_ship.setText(strURL);
                    strURL = "";
                }

                Module = "Reinstate";
            } else {
                txt_member_ship.setVisibility(View.GONE);
                strURL = "";
            }

        } else {
            txt_member_ship.setVisibility(View.GONE);
            strURL = "";
        }
        // Only a kept http value reaches this point. Both placeholders are replaced with the
        // member's ENID, so "...?id=[ENID]" with ENID 42 becomes "...?id=42". The result is stored
        // under R.id.url for the fragment's click handling.
        if (CommonFunctions.HasValue(strURL)) {
            String tag_strURL = strURL.replace("[ENID]", User.ENID + "").replace("U_S_E_R_I_D", User.ENID + "");

            txt_member_ship.setTag(R.id.url, tag_strURL);
            txt_member_ship.setOnClickListener(this);
        }
    }

    @Override
    protected void showContactInfo() {
        // The base contact rows are built first, so the four social rows always appear after them
        // in this fixed order.
        super.showContactInfo();
        // The parser is opened once for all four reads and closed only after the last one.
        UserInfoParser parser = new UserInfoParser(getContext());
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_Facebook"), parser.getString("FACEBOOK"));
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_Twitter"), parser.getString("TWITTER"));
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_LinkedIn"), parser.getString("LINKEDIN"));
        addContactInfoIfValue(ll_contact_info, getMessage(getContext(), "APP_Youtube"), parser.getString("YOUTUBE"));
        parser.close();
    }

    /**
     * Chapters are drawn from the locally stored news filters. If that table is empty, a download
     * starts once, and its callback runs this method again. Until then the list renders from the empty
     * result, so only the heading shows. removeAllViews keeps reruns from stacking duplicate rows.
     */
    @Override
    protected void showPreferencesInfo() {
        super.showPreferencesInfo();
        // Both views are looked up again on every call, so getView() must be non-null, meaning the
        // fragment's view has already been created.
        ll_display_pref_news = getView().findViewById(R.id.ll_display_pref_news);
        txt_preferences_news = getView().findViewById(R.id.txt_preferences_news);
        txt_preferences_news.setTag("donotchangefont");
        txt_preferences_news.setText(getMessage(getContext(), "APP_News_pref"));
        NewsFilterDB db = new NewsFilterDB(getContext());
        filterList = db.getNewsFilterList();
        db.close();
        if(filterList.isEmpty() && !newsFilterDownloaded)
            startGetNewsFilterListThread();

        // Old rows are removed even when the branch below then hides the list.
        ll_display_pref_news.removeAllViews();
        if(CommonFunctions.HasValue(User.CHAPTER)) {
            ll_display_pref_news.setVisibility(View.VISIBLE);
            txt_preferences_news.setVisibility(View.VISIBLE);
            // CHAPTER holds codes separated by pipes, so "A|B" gives ["A","B"]. A filter with CODE
            // "B" then adds its DESC. Rows follow the order of filterList, not of CHAPTER, and a
            // code repeated in CHAPTER still yields one row per filter.
            String[] chapterArray = User.CHAPTER.split("\\|");
            List<String> ls= Arrays.asList(chapterArray);
            for (NewsFilterBean filter : filterList) {
                if(ls.contains(filter.CODE)){
                    addPreferenceItem(filter.DESC, ll_display_pref_news);
                }
            }
            getView().findViewById(R.id.divider_preferences_connect).setVisibility(View.VISIBLE);
        }else {
            getView().findViewById(R.id.divider_preferences_connect).setVisibility(View.GONE);
            ll_display_pref_news.setVisibility(View.GONE);
            txt_preferences_news.setVisibility(View.GONE);
        }
    }

    /*You can modify the view here, Image and links*/
    @Override
    protected View getContactInfoTextView(String title, String value) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.item_profile_new_member_profile, null);
        ImageView imgItem = convertView.findViewById(R.id.imgItem);
        TextView txtText = convertView.findViewById(R.id.txtText);
        txtText.setTag("donotchangefont");
        txtText.setTextColor(Constants.brandcolor);
        txtText.setText(value);
        if (title.equals(getMessage(getContext(), "APP_Facebook"))){
            imgItem.setImageDrawable(GetDrawable(R.drawable.ic_facebook_profile));
            imgItem.setVisibility(View.VISIBLE);
            txtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL opened is the row's displayed text, which is the value passed in.
                    openURLInWebView(((TextView)v).getText().toString(), "");
                }
            });
            return convertView;
        }
        if(title.equals(getMessage(getContext(), "APP_Twitter"))) {
            imgItem.setImageDrawable(GetDrawable(R.drawable.ic_twitter_profile));
            imgItem.setVisibility(View.VISIBLE);
            txtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openURLInWebView(((TextView)v).getText().toString(), "");
                }
            });
            return convertView;
        }
        if(title.equals(getMessage(getContext(), "APP_LinkedIn"))){
            imgItem.setImageDrawable(GetDrawable(R.drawable.ic_linkdin_profile));
            imgItem.setVisibility(View.VISIBLE);
            txtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openURLInWebView(((TextView)v).getText().toString(), "");
                }
            });
            return convertView;
        }
        if(title.equals(getMessage(getContext(), "APP_Youtube"))){
            imgItem.setImageDrawable(GetDrawable(R.drawable.ic_youtube_profile));
            imgItem.setVisibility(View.VISIBLE);
            txtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openURLInWebView(((TextView)v).getText().toString(), "");
                }
            });
            return convertView;
        }
        return super.getContactInfoTextView(title, value);
    }

    /**
     * Posts a request to WSUrl + "/GetData" for the CHAPTERS validation codes. WSResponce stores
     * the answer in dataDb and then runs runNewsfilter. DeleteAllBeforeInsert makes the answer
     * replace the table's rows instead of adding to them.
     */
    public void startGetNewsFilterListThread(){
        NewsFilterDB dataDb = new NewsFilterDB(getContext());
        dataDb.DeleteAllBeforeInsert = true;

        WSRequest request = new WSRequest(Constants.WSUrl +"/GetData", "", null, WSResponce.METHOD_POST);
        String requestBody = CommonFunctions.getValidationCodeParam("CHAPTERS");
        request.AddParameters("request body",CommonFunctions.getRequestBody(getString(R.string.GetValidationCodes), "", requestBody));
        request.SetUploadJsonResponce(true);

        WSResponce responce = new WSResponce(getContext());
        responce.SetRunnableResponce(runNewsfilter);
        responce.AddRequest(request);
        responce.SetdatabaseObj(dataDb);
        // A table that already has rows is refreshed with StartInBackGround, and an empty one uses
        // Start. Calls from showPreferencesInfo happen only when the table is empty, so they take
        // the Start path.
        if (dataDb.GetCount() > 0) {
            responce.StartInBackGround();
        } else
            responce.Start();
    }

    @Override
    protected void resetFilterOptions(){
        super.resetFilterOptions();
        AppSharedPref.putString("news_selected_tag", "");
        AppSharedPref.putString(AppSharedPref.NEWS_FEED_WS_TIME, "");
        new BaseActivity().GetProfileInfoForSSO(getContext(), false, null);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null );
    }
}
