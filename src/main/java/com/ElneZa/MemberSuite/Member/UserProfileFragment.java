/*
 * onCreateView inflates the layout, loads the signed-in member and sets the name; onViewCreated
 * then runs showRenewOption, showContactInfo and showPreferencesInfo in that order. As written
 * these hide the membership button, clear the contact rows and add no preferences, so a subclass
 * overrides them and uses the row helpers to fill the screen. The membership page's result comes
 * back under its own request code and triggers resetFilterOptions whatever the result code.
 */
package com.ElneZa.MemberSuite.Member;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ElneZa.MemberSuite.LoadWebview;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.bean.UserInfo;
import com.ElneZa.MemberSuite.parser.UserInfoParser;
import com.ElneZa.MemberSuite.utility.BaseActivity;
import com.ElneZa.MemberSuite.utility.CommonFunctions;

/**
 * The signed-in member's own profile: name, membership button, contact rows and preferences.
 * Tapping the membership button opens its page; coming back from it runs resetFilterOptions.
 */
public class UserProfileFragment extends Fragment implements View.OnClickListener {
    private static final int REQUEST_MEMBERSHIP = 2;

    /**
     * Set in onCreateView, so it is null before the view exists.
     */
    protected UserInfo User;
    protected TextView txt_member_ship;
    /**
     * Passed as the title of the membership page.
     */
    protected String Module = "";
    protected LinearLayout ll_contact_info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        txt_member_ship = view.findViewById(R.id.txt_member_ship);
        ll_contact_info = view.findViewById(R.id.ll_contact_info);
        User = UserInfoParser.getUser(getContext());
        ((TextView) view.findViewById(R.id.txt_full_name)).setText(User.FULL_NAME);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showRenewOption();
        showContactInfo();
        showPreferencesInfo();
    }

    protected void showRenewOption() {
        // onClick opens a page only for a view whose R.id.url tag holds a URL.
        txt_member_ship.setVisibility(View.GONE);
    }

    protected void showContactInfo() {
        // Clearing first means a repeated call rebuilds the rows instead of adding to them.
        ll_contact_info.removeAllViews();
    }

    protected void showPreferencesInfo() {
    }

    protected void resetFilterOptions() {
    }

    protected void addContactInfoIfValue(LinearLayout layout, String title, String value) {
        // A value with nothing in it adds no row.
        if (CommonFunctions.HasValue(value))
            layout.addView(getContactInfoTextView(title, value));
    }

    protected View getContactInfoTextView(String title, String value) {
        TextView textView = new TextView(getContext());
        textView.setText(title + ": " + value);
        return textView;
    }

    protected void addPreferenceItem(String text, LinearLayout layout) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        layout.addView(textView);
    }

    protected Drawable GetDrawable(int id) {
        // getContext() must be non-null, so call this only while the fragment is attached.
        return ContextCompat.getDrawable(getContext(), id);
    }

    public String getMessage(Context context, String key) {
        return BaseActivity.getMessage(context, key);
    }

    public void openURLInWebView(String url, String header) {
        startActivity(LoadWebview.newIntent(getContext(), url, header));
    }

    /** The membership button carries its page's URL in its R.id.url tag. */
    @Override
    public void onClick(View v) {
        // The tag must hold a String, or the cast throws ClassCastException.
        String url = (String) v.getTag(R.id.url);
        if (CommonFunctions.HasValue(url))
            startActivityForResult(LoadWebview.newIntent(getContext(), url, Module), REQUEST_MEMBERSHIP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, a back press included, triggers resetFilterOptions.
        if (requestCode == REQUEST_MEMBERSHIP)
            resetFilterOptions();
    }
}
