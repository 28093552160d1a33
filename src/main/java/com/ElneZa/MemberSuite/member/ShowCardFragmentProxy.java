/*
 * Fills the front of the member card: name, member id, classification, join year and expiry, each
 * hidden or shown as "---" when missing, plus a row of link icons. Each icon's tag holds a
 * localized message used as its URL. One shared listener reads the tag and calls openURLInWebView,
 * which opens LoadWebview. URLs containing a marker string need a user id, and without one the
 * login activity starts instead.
 */
package com.ElneZa.MemberSuite.member;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElneZa.MemberSuite.LoadWebview;
import com.ElneZa.MemberSuite.Member.ShowCardFragment;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.parser.UserInfoParser;
import com.ElneZa.MemberSuite.utility.CommonFunctions;

public class ShowCardFragmentProxy extends ShowCardFragment {

    @Override
    protected void populateLayout() {
        // Sizes are set several times below; only the last call on each view takes effect, giving
        // 17sp on tablets and 12sp on phones.
        textFullName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonFunctions.isTablet(getContext()) ? 23f : 17f);
        // getView() must already return the fragment view here, or these lookups fail.
        TextView textId = getView().findViewById(R.id.textid);
        TextView textClassification = getView().findViewById(R.id.textclassification);
        TextView textJoinDate = getView().findViewById(R.id.textjoindate);
        TextView textExpireDate = getView().findViewById(R.id.textexpiredate);

        textFullName.setTag("donotchangefont");
        textId.setTag("donotchangefont");
        textClassification.setTag("donotchangefont");
        textJoinDate.setTag("donotchangefont");
        textExpireDate.setTag("donotchangefont");

        textFullName.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonFunctions.isTablet(getContext()) ? 23f : 13f);
        textId.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonFunctions.isTablet(getContext()) ? 23f : 13f);
        textClassification.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonFunctions.isTablet(getContext()) ? 23f : 13f);
        textJoinDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonFunctions.isTablet(getContext()) ? 23f : 13f);
        textExpireDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonFunctions.isTablet(getContext()) ? 23f : 13f);

        textFullName.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonFunctions.isTablet(getContext()) ? 17f : 12f);
        textId.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonFunctions.isTablet(getContext()) ? 17f : 12f);
        textClassification.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonFunctions.isTablet(getContext()) ? 17f : 12f);
        textJoinDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonFunctions.isTablet(getContext()) ? 17f : 12f);
        textExpireDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonFunctions.isTablet(getContext()) ? 17f : 12f);

        // Empty fields are hidden rather than shown blank.
        if (CommonFunctions.HasValue(User.FULL_NAME)) {
            textFullName.setText(User.FULL_NAME);
            textFullName.setVisibility(View.VISIBLE);
        } else {
            textFullName.setVisibility(View.GONE);
        }

        if (CommonFunctions.HasValue(User.ID)) {
            // An id of 1234 is shown as "#1234".
            textId.setText("#" + User.ID);
            textId.setVisibility(View.VISIBLE);
        } else {
            textId.setVisibility(View.GONE);
        }

        // The parser is closed right after the single read.
        UserInfoParser userInfoParser = new UserInfoParser(getContext());
        String memberCls = userInfoParser.getString("MEMBER_CLASSIFICATION");
        userInfoParser.close();
        if (CommonFunctions.HasValue(memberCls)) {
            textClassification.setText(memberCls);
            textClassification.setVisibility(View.VISIBLE);
        } else {
            textClassification.setVisibility(View.GONE);
        }

        // Only the year of the join date is shown; a missing date shows "---".
        String valJoinDate = User.JOIN_DATE != null ? CommonFunctions.convertDateToString("yyyy", User.JOIN_DATE) : "---";
        textJoinDate.setText(getMessage(getContext(), "APP_MemberSince") + " " + valJoinDate);

        // Expiry uses the current date format; a missing paid-through date shows "---".
        String valExpiredDate = User.PAID_THRU != null ? CommonFunctions.convertDateToString(getCurrentDateFormat(), User.PAID_THRU) : "---";
        textExpireDate.setText(getMessage(getContext(), "APP_Expiration_colon") + " " + valExpiredDate);


        // Each icon's tag carries the localized text that the click listener opens as a URL.
        ImageView ivMbrMain = getView().findViewById(R.id.ivMbrMain);
        ivMbrMain.setOnClickListener(onClickListener);
        ivMbrMain.setTag(getMessage(getContext(), "App_MbrCard_SPEI"));

        ImageView ivMbrFb = getView().findViewById(R.id.ivMbrFb);
        ivMbrFb.setOnClickListener(onClickListener);
        ivMbrFb.setTag(getMessage(getContext(), "App_MbrCard_Facebook"));
        ImageView ivMbrLinkedin = getView().findViewById(R.id.ivMbrLinkedin);
        ivMbrLinkedin.setOnClickListener(onClickListener);
        ivMbrLinkedin.setTag(getMessage(getContext(), "App_MbrCard_Linkedin"));
        ImageView ivMbrTwitter = getView().findViewById(R.id.ivMbrTwitter);
        ivMbrTwitter.setOnClickListener(onClickListener);
        ivMbrTwitter.setTag(getMessage(getContext(), "App_MbrCard_Twitter"));
        ImageView ivMbrinsta = getView().findViewById(R.id.ivMbrinsta);
        ivMbrinsta.setOnClickListener(onClickListener);
        ivMbrinsta.setTag(getMessage(getContext(), "App_MbrCard_Insta"));
        ImageView ivMbrYoutube = getView().findViewById(R.id.ivMbrYoutube);
        ivMbrYoutube.setOnClickListener(onClickListener);
        ivMbrYoutube.setTag(getMessage(getContext(), "App_MbrCard_Youtube"));

        ImageView ivMbrConnect = getView().findViewById(R.id.ivMbrConnect);
        ivMbrConnect.setOnClickListener(onClickListener);
        ivMbrConnect.setTag(getMessage(getContext(), "App_MbrCard_Connect"));

        // The details container is emptied on every populate.
        lldetails.removeAllViews();
    }

    // Each icon carries its target URL in its tag
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tag without a value makes the click do nothing.
            String URL  = (String) v.getTag();
            if (CommonFunctions.HasValue(URL)) {
                // An empty header means no HeaderText extra is sent.
                openURLInWebView( URL,"");
            }
        }
    };

    @Override
    public void openURLInWebView(String URL, String header){
        if(URL != null){

            if(URL.contains("I_M_I_S_I_D"))
            {
                if(CommonFunctions.HasValue(GetUserID())){
                    Intent intent = new Intent(getContext(), LoadWebview.class);
                    intent.putExtra("Data", URL);
                    intent.putExtra("ChangeOri",false);
                    if(CommonFunctions.HasValue(header))
                        intent.putExtra("HeaderText", header);
                    startActivity(intent);
                }
                else{
                    // With no user id, login starts, and this code does not reopen the page
                    // afterwards.
                    startLoginActivityForResult();
                }
            }
            else{
                Intent intent = new Intent(getContext(), LoadWebview.class);
                intent.putExtra("Data", URL);
                intent.putExtra("ChangeOri",false);
                if(CommonFunctions.HasValue(header))
                    intent.putExtra("HeaderText", header);
                startActivity(intent);
            }
        }
    }
}
