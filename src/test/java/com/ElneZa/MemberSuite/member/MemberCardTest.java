/*
 * Checks the member card screens by launching MainActivity with a "Fragment" extra that names a
 * card proxy class, after TestApp has signed the member in against the stub service that the rule
 * starts fresh for each test. The front-card tests read the text views for the profile the service
 * returns, then click the icons and check each click through the next activity started on the
 * shadow. The back-card test only checks that the fragment placed in the content view is visible.
 */
package com.ElneZa.MemberSuite.member;

import static com.ElneZa.MemberSuite.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ElneZa.MemberSuite.AppSharedPref;
import com.ElneZa.MemberSuite.LoadWebview;
import com.ElneZa.MemberSuite.LoginActivity;
import com.ElneZa.MemberSuite.MainActivity;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {
    @Rule
    public final TestApp service = new TestApp();

    /**
     * The card class name goes in the "Fragment" extra so MainActivity shows that screen, and
     * memberId picks which profile the stub service hands back.
     */
    private static MainActivity open(String memberId, Class<?> card) throws Exception {
        return TestApp.launch(memberId, new Intent().putExtra("Fragment", card.getName()));
    }

    @Test
    public void frontShowsTheMemberAndOpensItsLinks() throws Exception {
        MainActivity main = open("1001", ShowCardFragmentProxy.class);
        assertEquals("Ann Lee", text(main.findViewById(R.id.textFullName)));
        assertEquals("#1001", text(main.findViewById(R.id.textid)));
        assertEquals("Full Member", text(main.findViewById(R.id.textclassification)));
        assertEquals("Member Since 2015", text(main.findViewById(R.id.textjoindate)));
        assertEquals("Expiration: 02/28/2027", text(main.findViewById(R.id.textexpiredate)));

        // The Facebook icon is expected to start LoadWebview with the link in "Data". For member
        // 1001 the Instagram icon starts nothing, so the null check at 171 also proves that no
        // earlier intent is left queued.
        main.findViewById(R.id.ivMbrFb).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadWebview.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.org/facebook", page.getStringExtra("Data"));
        main.findViewById(R.id.ivMbrinsta).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.ivMbrConnect).performClick();
        assertEquals("https://example.org/connect?member=I_M_I_S_I_D", shadowOf(main).getNextStartedActivity().getStringExtra("Data"));

        // With USER_ID cleared the connect icon opens LoginActivity instead of the web page, so
        // this step has to come after the signed-in connect click.
        AppSharedPref.putString(AppSharedPref.USER_ID, "");
        main.findViewById(R.id.ivMbrConnect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void frontHidesOrDashesWhatTheProfileLacks() throws Exception {
        // Member 1002's profile has no classification, join date or expiry date, so the row is
        // expected to be GONE and the dates shown as "---".
        MainActivity main = open("1002", ShowCardFragmentProxy.class);
        assertEquals(View.GONE, main.findViewById(R.id.textclassification).getVisibility());
        assertEquals("Member Since ---", text(main.findViewById(R.id.textjoindate)));
        assertEquals("Expiration: ---", text(main.findViewById(R.id.textexpiredate)));
    }

    @Test
    public void backShowsTheBlankCard() throws Exception {
        MainActivity main = open("1001", ShowCardBackFragmentProxy.class);
        // This assumes the card fragment was added under android.R.id.content, because
        // findFragmentById looks it up by that id.
        assertEquals(View.VISIBLE, main.getSupportFragmentManager().findFragmentById(android.R.id.content).getView().getVisibility());
    }
}
