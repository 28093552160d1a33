/*
 * Inflates the card front, keeps its name and details views, and loads the signed-in member before
 * the view is returned, so populateLayout, called from onViewCreated, can fill them from User. The
 * helpers give subclasses the member ID, a date pattern, message lookup, web pages and a sign-in
 * screen whose result returns under its own request code.
 */
package com.ElneZa.MemberSuite.Member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ElneZa.MemberSuite.AppSharedPref;
import com.ElneZa.MemberSuite.LoadWebview;
import com.ElneZa.MemberSuite.LoginActivity;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.bean.UserInfo;
import com.ElneZa.MemberSuite.parser.UserInfoParser;
import com.ElneZa.MemberSuite.utility.BaseActivity;

/**
 * The front of the signed-in member's card; populateLayout fills it once the view exists.
 */
public abstract class ShowCardFragment extends Fragment {
    private static final int REQUEST_LOGIN = 3;

    protected UserInfo User;
    protected TextView textFullName;
    protected LinearLayout lldetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_card, container, false);
        textFullName = view.findViewById(R.id.textFullName);
        lldetails = view.findViewById(R.id.lldetails);
        // Read each time the view is made, so a recreated view shows the latest stored member.
        User = UserInfoParser.getUser(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateLayout();
    }

    protected abstract void populateLayout();

    public String getCurrentDateFormat() {
        // A SimpleDateFormat pattern with the month before the day and a four-digit year.
        return "MM/dd/yyyy";
    }

    public String GetUserID() {
        return AppSharedPref.getString(AppSharedPref.USER_ID);
    }

    public void startLoginActivityForResult() {
        // Starting from the fragment routes the result to this fragment's onActivityResult.
        startActivityForResult(new Intent(getContext(), LoginActivity.class), REQUEST_LOGIN);
    }

    public String getMessage(Context context, String key) {
        return BaseActivity.getMessage(context, key);
    }

    public void openURLInWebView(String URL, String header) {
        startActivity(LoadWebview.newIntent(getContext(), URL, header));
    }
}
