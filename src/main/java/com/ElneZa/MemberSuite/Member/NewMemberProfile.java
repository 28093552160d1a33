/*
 * Shows another member's profile from a serialized UserInfo passed in the arguments. onCreateView
 * inflates the layout and sets the name; onViewCreated then calls setOtherFields, which adds a
 * label row for each value present, and subclasses can override it to add rows to llDesc or
 * llContactFields.
 */
package com.ElneZa.MemberSuite.Member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ElneZa.MemberSuite.LoadWebview;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.bean.UserInfo;
import com.ElneZa.MemberSuite.utility.BaseActivity;
import com.ElneZa.MemberSuite.utility.CommonFunctions;
import com.ElneZa.MemberSuite.utility.Constants;

/**
 * Another member's profile, handed in as the argument "UserConn". Its fields are filled once
 * onCreateView has returned.
 */
public class NewMemberProfile extends Fragment {
    protected UserInfo UserConn;
    protected LinearLayout llDesc, llContactFields;
    protected boolean isTablet;
    protected int brandcolor = Constants.brandcolor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold a UserInfo under "UserConn", since its fields are read right
        // away.
        UserConn = (UserInfo) getArguments().getSerializable("UserConn");
        isTablet = CommonFunctions.isTablet(getContext());
        View view = inflater.inflate(R.layout.fragment_new_member_profile, container, false);
        llDesc = view.findViewById(R.id.llDesc);
        llContactFields = view.findViewById(R.id.llContactFields);
        ((TextView) view.findViewById(R.id.txtName)).setText(UserConn.FULL_NAME);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOtherFields();
    }

    protected void setOtherFields() {
        // A member without an email gets no email row.
        addviewIfValue(llContactFields, getMessage(getContext(), "APP_Email"), UserConn.EMAIL);
    }

    protected void addviewIfValue(LinearLayout layout, String label, String value) {
        if (CommonFunctions.HasValue(value))
            layout.addView(getLabelTextView(label, value));
    }

    protected View getLabelTextView(String labelName, String labelText) {
        TextView textView = new TextView(getContext());
        // Each row is one TextView reading the label, a colon and a space, then the value.
        textView.setText(labelName + ": " + labelText);
        return textView;
    }

    public String getMessage(Context context, String key) {
        // Delegates to BaseActivity's static lookup, so the host activity's type does not matter.
        return BaseActivity.getMessage(context, key);
    }

    public void openURLInWebView(String url) {
        startActivity(LoadWebview.newIntent(getContext(), url, ""));
    }
}
