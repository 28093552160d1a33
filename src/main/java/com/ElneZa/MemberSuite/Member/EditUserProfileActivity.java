/*
 * Builds the form in code, one labeled input per entry of FIELDS filled from the stored profile,
 * then keeps a named reference to each. On save every field must pass isValid; the fields go out
 * as escaped XML elements through sendProfileRequest, and when that call succeeds the member is
 * reread and a confirmation is shown. FIELDS, the label array, the edits array and the named
 * assignments share indices, so adding a field means changing all four.
 */
package com.ElneZa.MemberSuite.Member;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ElneZa.MemberSuite.InternetCall.RunnableResponse;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.bean.UserInfo;
import com.ElneZa.MemberSuite.parser.UserInfoParser;
import com.ElneZa.MemberSuite.utility.BaseActivity;
import com.ElneZa.MemberSuite.utility.CustomEditText;
import com.ElneZa.MemberSuite.utility.CustomTextInputLayout;

/**
 * Edits the signed-in member's profile. Save checks the fields, sends getParams_2() to the web
 * service and keeps the profile it answers with.
 */
public class EditUserProfileActivity extends BaseActivity implements View.OnClickListener {
    // The profile fields, in the order of the form and of R.array.profile_fields.
    private static final String[] FIELDS = {"FIRST_NAME", "LAST_NAME", "PROFILE_DESC", "EMAIL", "ADDRESS_1", "ADDRESS_2",
            "CITY", "STATE", "COUNTRY", "ZIP", "PHONE_WORK", "PHONE_HOME"};

    /**
     * Read at create and read again after a successful save.
     */
    protected UserInfo User;
    protected View img_change_picture;
    protected CustomTextInputLayout til_first_name, til_last_name, til_profile_desc, til_email, til_address_1, til_address_2,
            til_city, til_state, til_country, til_zip, til_phone_work, til_phone_home;
    protected CustomEditText edit_first_name, edit_last_name, edit_profile_desc, edit_email, edit_address_1, edit_address_2,
            edit_city, edit_state, edit_country, edit_zip, edit_phone_work, edit_phone_home;
    /**
     * Indexed like FIELDS; getParams_2 and isValidateBeforeSubmit walk it, so every field is sent
     * and checked.
     */
    private final CustomEditText[] edits = new CustomEditText[FIELDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);
        User = UserInfoParser.getUser(this);
        initializeViewsAndSetListeners();
    }

    /** Finds the views and makes the profile fields, each with its label and stored value. */
    protected void initializeViewsAndSetListeners() {
        img_change_picture = findViewById(R.id.img_change_picture);
        LinearLayout ll_fields = findViewById(R.id.ll_fields);
        // Must hold at least FIELDS.length labels, or labels[i] throws.
        String[] labels = getResources().getStringArray(R.array.profile_fields);
        CustomTextInputLayout[] layouts = new CustomTextInputLayout[FIELDS.length];
        UserInfoParser parser = new UserInfoParser(this);
        for (int i = 0; i < FIELDS.length; i++) {
            layouts[i] = new CustomTextInputLayout(this);
            edits[i] = new CustomEditText(layouts[i].getContext());
            // All stored values are read through one parser, closed once the loop ends.
            edits[i].setText(parser.getString(FIELDS[i]));
            layouts[i].addView(edits[i]);
            layouts[i].setHint(labels[i]);
            ll_fields.addView(layouts[i]);
        }
        parser.close();
        // These assignments rely on the FIELDS order: index 0 is FIRST_NAME and index 11 is
        // PHONE_HOME.
        til_first_name = layouts[0];
        til_last_name = layouts[1];
        til_profile_desc = layouts[2];
        til_email = layouts[3];
        til_address_1 = layouts[4];
        til_address_2 = layouts[5];
        til_city = layouts[6];
        til_state = layouts[7];
        til_country = layouts[8];
        til_zip = layouts[9];
        til_phone_work = layouts[10];
        til_phone_home = layouts[11];
        edit_first_name = edits[0];
        edit_last_name = edits[1];
        edit_profile_desc = edits[2];
        edit_email = edits[3];
        edit_address_1 = edits[4];
        edit_address_2 = edits[5];
        edit_city = edits[6];
        edit_state = edits[7];
        edit_country = edits[8];
        edit_zip = edits[9];
        edit_phone_work = edits[10];
        edit_phone_home = edits[11];
        // Only the first and last name get a required message.
        edit_first_name.setRequired(getMessage(this, "APP_Required"));
        edit_last_name.setRequired(getMessage(this, "APP_Required"));
        findViewById(R.id.imgSave).setOnClickListener(this);
    }

    /** The fields sent on save, for example <FIRST_NAME>Ann</FIRST_NAME><LAST_NAME>...</LAST_NAME>. */
    protected String getParams_2() {
        String params = "";
        for (int i = 0; i < FIELDS.length; i++)
            params += "<" + FIELDS[i] + ">" + TextUtils.htmlEncode(edits[i].getText().toString()) + "</" + FIELDS[i] + ">";
        return params;
    }

    protected boolean isValidateBeforeSubmit() {
        boolean valid = true;
        // &= calls isValid on every field instead of stopping at the first failure.
        for (CustomEditText edit : edits)
            valid &= edit.isValid();
        return valid;
    }

    public void ShowAlert(String message) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Draws the button's box for its state. */
    public void setCompoundDrawables(CompoundButton button, boolean checked) {
        // The box goes on the left; the zeros clear the other three sides.
        button.setCompoundDrawablesWithIntrinsicBounds(checked ? R.drawable.ic_check_on : R.drawable.ic_check_off, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent unless every field is valid.
        if (v.getId() == R.id.imgSave && isValidateBeforeSubmit())
            updateProfile();
    }

    private void updateProfile() {
        // The callback reads the member again from storage, so User matches what was saved.
        sendProfileRequest(this, getString(R.string.UpdateProfile), getParams_2(), true, new RunnableResponse() {
            @Override
            public void run() {
                User = UserInfoParser.getUser(EditUserProfileActivity.this);
                ShowAlert(getMessage(EditUserProfileActivity.this, "APP_Profile_Saved"));
            }
        });
    }
}
