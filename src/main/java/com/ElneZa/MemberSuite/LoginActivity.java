package com.ElneZa.MemberSuite;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ElneZa.MemberSuite.InternetCall.RunnableResponse;
import com.ElneZa.MemberSuite.utility.BaseActivity;
import com.ElneZa.MemberSuite.utility.CommonFunctions;

/**
 * Stand-in for the association's sign-in service, which is not rebuilt here: it takes a member ID,
 * keeps it as the signed-in member and loads that member's profile from the web service, then
 * returns RESULT_OK.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText editMemberId = findViewById(R.id.edit_member_id);
        findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String memberId = editMemberId.getText().toString().trim();
                if (!CommonFunctions.HasValue(memberId)) {
                    editMemberId.setError(getMessage(LoginActivity.this, "APP_MemberID_Required"));
                    return;
                }
                AppSharedPref.putString(AppSharedPref.USER_ID, memberId);
                GetProfileInfoForSSO(LoginActivity.this, true, new RunnableResponse() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }
}
