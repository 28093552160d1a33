/*
 * Subclass of the profile editor that makes the inherited name, contact and address fields
 * read-only, hides the picture changer, and adds a checkbox list of news chapters. On setup it
 * posts a CHAPTERS validation-code request to the web service with a NewsFilterDB attached. If
 * that database already has rows, they are drawn at once and the request runs with
 * StartInBackGround; otherwise it runs with Start, and runNewsfilter draws the boxes on response.
 * selectedChapter is shared by the checkbox listeners and the submit path: validation rejects an
 * empty set, and getParams_2 sends the set joined by pipes.
 */
package com.ElneZa.MemberSuite.member;

import android.graphics.Color;
import android.util.ArraySet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ElneZa.MemberSuite.AppSharedPref;
import com.ElneZa.MemberSuite.InternetCall.RunnableResponse;
import com.ElneZa.MemberSuite.InternetCall.WSRequest;
import com.ElneZa.MemberSuite.InternetCall.WSResponce;
import com.ElneZa.MemberSuite.Member.EditUserProfileActivity;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.bean.NewsFilterBean;
import com.ElneZa.MemberSuite.database.NewsFilterDB;
import com.ElneZa.MemberSuite.utility.CommonFunctions;
import com.ElneZa.MemberSuite.utility.Constants;
import com.ElneZa.MemberSuite.utility.CustomCheckBox;
import com.ElneZa.MemberSuite.utility.TextViewPlus;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditUserProfileActivityProxy extends EditUserProfileActivity {

    /**
     * Rows read from NewsFilterDB on each draw; showNewsFilter replaces the list object rather
     * than refilling it.
     */
    private List<NewsFilterBean> filterList = new ArrayList<>();
    /**
     * Chapter codes currently ticked; as a set, a code listed twice in User.CHAPTER is held once.
     * Seeded on the first draw, changed by the checkbox listeners, and read by getParams_2 and
     * isValidateBeforeSubmit.
     */
    private ArraySet<String> selectedChapter = new ArraySet<>();
    TextViewPlus txt_news_pref;

    @Override
    protected void initializeViewsAndSetListeners() {
        // Base setup runs first; every field touched below is inherited from it.
        super.initializeViewsAndSetListeners();

        img_change_picture.setVisibility(View.GONE);

        // Each field is disabled on both its layout wrapper and its inner edit text, and
        // description and country also lose their end icon.
        til_first_name.enableView(false);
        til_last_name.enableView(false);
        til_profile_desc.enableView(false);
        til_profile_desc.setEndIconVisible(false);
        til_profile_desc.setEndIconMode(TextInputLayout.END_ICON_NONE);
        til_email.enableView(false);
        til_address_1.enableView(false);
        til_address_2.enableView(false);
        til_city.enableView(false);
        til_state.enableView(false);
        til_country.enableView(false);
        til_zip.enableView(false);
        til_country.setEndIconMode(TextInputLayout.END_ICON_NONE);
        til_phone_work.enableView(false);
        til_phone_home.enableView(false);

        edit_first_name.setEnabled(false);
        edit_last_name.setEnabled(false);
        edit_profile_desc.setEnabled(false);
        edit_email.setEnabled(false);
        edit_address_1.setEnabled(false);
        edit_address_2.setEnabled(false);
        edit_city.setEnabled(false);
        edit_state.setEnabled(false);
        edit_country.setEnabled(false);
        edit_zip.setEnabled(false);
        edit_phone_work.setEnabled(false);
        edit_phone_home.setEnabled(false);

        edit_first_name.setRequired("");
        edit_last_name.setRequired("");

        txt_news_pref = findViewById(R.id.txt_news_preferences);
        txt_news_pref.setText(getMessage(EditUserProfileActivityProxy.this,"APP_News_pref"));
        txt_news_pref.setTag("donotchangefont");

        // Called last, because showNewsFilter looks up ll_news_pref, and the cached path draws
        // into it at once.
        startGetNewsFilterListThread();
        // Drops whatever touch listener the description field had, so touching it runs no custom
        // handling.
        edit_profile_desc.setOnTouchListener(null);
    }

    public void startGetNewsFilterListThread() {
        NewsFilterDB dataDb = new NewsFilterDB(EditUserProfileActivityProxy.this);
        dataDb.DeleteAllBeforeInsert = true;

        // POST to GetData; the body names GetValidationCodes with the CHAPTERS code parameter.
        WSRequest wsRequest = new WSRequest(Constants.WSUrl + "/GetData", "", null, WSResponce.METHOD_POST);
        String param_validation_code =CommonFunctions.getValidationCodeParam("CHAPTERS");
        wsRequest.AddParameters("request body",CommonFunctions.getRequestBody(getString(R.string.GetValidationCodes),"",param_validation_code));
        wsRequest.SetUploadJsonResponce(true);

        // The response gets its callback, request and database before either start call below.
        WSResponce wsResponce = new WSResponce(EditUserProfileActivityProxy.this);
        wsResponce.SetRunnableResponce(runNewsfilter);
        wsResponce.AddRequest(wsRequest);
        wsResponce.SetdatabaseObj(dataDb);

        // Show cached filters right away and refresh in the background
        if (dataDb.GetCount() > 0) {
            showNewsFilter();
            wsResponce.StartInBackGround();
        } else {
            wsResponce.Start();
        }
    }

    /**
     * Redraws the chapter boxes once a response has arrived.
     */
    RunnableResponse runNewsfilter = new RunnableResponse() {
        @Override
        public void run() {
            showNewsFilter();
        }
    };

    /**
     * Rebuilds the checkbox list from the stored rows and ticks the ones in selectedChapter.
     */
    private void showNewsFilter() {
        LinearLayout ll_news_pref = findViewById(R.id.ll_news_pref);
        // Read before removeAllViews, since the count is always zero after it.
        boolean firstShow = ll_news_pref.getChildCount() == 0;
        ll_news_pref.removeAllViews();
        filterList.clear();

        NewsFilterDB db = new NewsFilterDB(this);
        filterList = db.getNewsFilterList();
        db.close();

        // User.CHAPTER holds codes separated by pipes: "A|B" gives A and B, "" gives none. They are
        // selected only before any box shows, so a rerun keeps what the user unchecked.
        List<String> list = Arrays.asList(User.CHAPTER.split("\\|"));
        if (firstShow)
            selectedChapter.addAll(list);
        // Splitting "" yields [""], and "A||B" yields an empty code too; removing it keeps an
        // empty CHAPTER from counting as a choice and passing validation.
        selectedChapter.remove("");
        LayoutInflater inflater = LayoutInflater.from(this);

        for(NewsFilterBean newsFilterBean : filterList){
            // Inflated with attachToRoot false, so the box is added exactly once by addView.
            CustomCheckBox checkBox = (CustomCheckBox) inflater.inflate(R.layout.layout_news_pref, ll_news_pref, false);
            ll_news_pref.addView(checkBox);
            checkBox.setText(newsFilterBean.DESC);
            checkBox.setTag("donotchangefont");
            // A code in the set with no matching row ticks nothing but stays in the set and is
            // still submitted.
            checkBox.setChecked(selectedChapter.contains(newsFilterBean.CODE));
            setCompoundDrawables(checkBox, checkBox.isChecked());

            // The listener is set after setChecked, so the initial tick does not fire it.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps selectedChapter in step with the box, then restyles the box for its
                    // new state.
                    if(!isChecked)
                        selectedChapter.remove(newsFilterBean.CODE);
                    else
                        selectedChapter.add(newsFilterBean.CODE);

                    setCompoundDrawables(buttonView, buttonView.isChecked());
                }
            });
        }
    }

    /**
     * Builds a box in code with the editProfileCheckBox theme, black text and no button drawable.
     */
    private CustomCheckBox getCustomCheckBox() {
        CustomCheckBox checkBox = new CustomCheckBox(new ContextThemeWrapper(EditUserProfileActivityProxy.this, R.style.editProfileCheckBox));
        checkBox.setTextColor(Color.BLACK);
        checkBox.setButtonDrawable(null);
        return checkBox;
    }

    @Override
    protected String getParams_2() {
        String Params_2 = super.getParams_2();
        String chapter =  "";
        for (String ch : selectedChapter) {
            if(CommonFunctions.HasValue(chapter))
                chapter += "|";
            chapter += ch;
        }
        Params_2 += "<CHAPTER>" + chapter + "</CHAPTER>";
        return Params_2;
    }

    @Override
    protected boolean isValidateBeforeSubmit() {
        boolean isValidateBeforeSubmit = super.isValidateBeforeSubmit();
        if(selectedChapter.isEmpty()) {
            ShowAlert(getMessage(this,"APP_NewsFIlterAlert"));
            isValidateBeforeSubmit = false;
        }
        return isValidateBeforeSubmit;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After the base handler runs, a save click blanks the stored news tag and the news feed
        // time.
        if(v.getId()==R.id.imgSave){
            AppSharedPref.putString("news_selected_tag","");
            AppSharedPref.putString(AppSharedPref.NEWS_FEED_WS_TIME,"");
        }
    }
}
