/*
 * Member profile fragment subclass that adds Facebook, Twitter, LinkedIn and YouTube rows to the
 * contact list. onCreateView loads the four localized labels, and setOtherFields hands each label
 * and its UserConn value to addviewIfValue. getLabelTextView matches those same label strings to
 * build a row with an icon whose text opens in a web view, and leaves other labels to the base
 * class. The description block is shown only while the contact list has any child.
 */
package com.ElneZa.MemberSuite.member;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElneZa.MemberSuite.Member.NewMemberProfile;
import com.ElneZa.MemberSuite.R;

public class NewMemberProfileProxy extends NewMemberProfile {

    /**
     * Null until onCreateView runs; a null label never equals labelName, so getLabelTextView then
     * defers every row to the base class.
     */
    String APP_Facebook,APP_Twitter,APP_LinkedIn,APP_Youtube;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        APP_Facebook = getMessage(getContext(),"APP_Facebook");
        APP_Twitter = getMessage(getContext(),"APP_Twitter");
        APP_LinkedIn = getMessage(getContext(),"APP_LinkedIn");
        APP_Youtube = getMessage(getContext(),"APP_Youtube");

        return v;
    }

    @Override
    protected void setOtherFields() {
        super.setOtherFields();

        // The label strings passed here are the ones getLabelTextView compares to choose an icon.
        addviewIfValue(llContactFields, APP_Facebook, UserConn.FACEBOOK);
        addviewIfValue(llContactFields, APP_Twitter, UserConn.TWITTER);
        addviewIfValue(llContactFields, APP_LinkedIn, UserConn.LINKEDIN);
        addviewIfValue(llContactFields, APP_Youtube, UserConn.YOUTUBE);

        // The count includes rows added by the base setOtherFields, so the block can show even
        // with no social links.
        if(llContactFields.getChildCount() > 0)
            llDesc.setVisibility(View.VISIBLE);
        else
            llDesc.setVisibility(View.GONE);
    }

    @Override
    protected View getLabelTextView(String labelName, String labelText) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied here.
        View view = inflater.inflate(R.layout.item_profile_new_member_profile, null);

        ImageView imgItem = view.findViewById(R.id.imgItem);
        TextView txtText = view.findViewById(R.id.txtText);

        // 18sp on tablets and 16sp otherwise, drawn in the brand colour.
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isTablet ? 18f : 16f);
        txtText.setTextColor(brandcolor);
        txtText.setText(labelText);

        if (labelName.equals(APP_Facebook)) {
            imgItem.setImageResource(R.drawable.ic_facebook_profile);
            txtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView txt = (TextView) v;
                    // The row's displayed text is itself opened as the URL, so the label text must
                    // be the link.
                    openURLInWebView(txt.getText().toString());
                }
            });
            return view;
        }else if (labelName.equals(APP_Twitter)){
            imgItem.setImageResource(R.drawable.ic_twitter_profile);
            txtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView txt = (TextView) v;
                    openURLInWebView(txt.getText().toString());
                }
            });
            return view;
        }else if (labelName.equals(APP_LinkedIn)){
            imgItem.setImageResource(R.drawable.ic_linkdin_profile);
            txtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView txt = (TextView) v;
                    openURLInWebView(txt.getText().toString());
                }
            });
            return view;
        }else if (labelName.equals(APP_Youtube)){
            imgItem.setImageResource(R.drawable.ic_youtube_profile);
            txtText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView txt = (TextView) v;
                    openURLInWebView(txt.getText().toString());
                }
            });
            return view;
        }
        return super.getLabelTextView(labelName,labelText);
    }
}
