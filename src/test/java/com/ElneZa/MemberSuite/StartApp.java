package com.ElneZa.MemberSuite;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host: runs the service from stubs/, signs the member
 * -Dmember (1001 by default) in through the sign-in stand-in and prints what the launcher shows.
 * Run on request only: mvn -q test -Dtest=StartApp -Dmember=1001
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final TestApp service = new TestApp();

    @Test
    public void start() throws Exception {
        MainActivity main = TestApp.launch(System.getProperty("member", "1001"), new Intent());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        print(main.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i));
    }
}
