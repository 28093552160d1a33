package com.ElneZa.MemberSuite;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ElneZa.MemberSuite.member.UserProfileProxy;
import com.ElneZa.MemberSuite.utility.BaseActivity;
import com.ElneZa.MemberSuite.utility.CommonFunctions;

/**
 * The launcher. With nobody signed in it opens the sign-in screen first; then it shows the fragment
 * named in the extra "Fragment" (by default the member's own profile), handing it the intent's
 * extras as its arguments.
 */
public class MainActivity extends BaseActivity {
    private static final int REQUEST_LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            return;
        if (CommonFunctions.HasValue(AppSharedPref.getString(AppSharedPref.USER_ID)))
            showFragment();
        else
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK)
                showFragment();
            else
                finish();
        }
    }

    private void showFragment() {
        String name = getIntent().getStringExtra("Fragment");
        Fragment fragment = Fragment.instantiate(this, name != null ? name : UserProfileProxy.class.getName(), getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
