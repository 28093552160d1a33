/*
 * Tests the member's own profile on MainActivity and the sign-in screen. For two members the test
 * service answers for, it checks the name, the membership button, the contact links and the news
 * chapters. The button's text, link and visibility follow DISPLAY_JOIN, DISPLAY_RENEW,
 * DISPLAY_REINSTATE and JOIN_RENEW_ENABLED; the test checks each case by setting these fields and
 * calling showRenewOption again. Returning from the membership page clears the news settings and
 * cookies and fetches the profile again. An empty chapters answer triggers only one request.
 */
package com.ElneZa.MemberSuite.Member;

import static com.ElneZa.MemberSuite.TestApp.text;
import static com.ElneZa.MemberSuite.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ElneZa.MemberSuite.AppSharedPref;
import com.ElneZa.MemberSuite.LoadWebview;
import com.ElneZa.MemberSuite.LoginActivity;
import com.ElneZa.MemberSuite.MainActivity;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.TestApp;
import com.ElneZa.MemberSuite.bean.NewsFilterBean;
import com.ElneZa.MemberSuite.database.NewsFilterDB;
import com.ElneZa.MemberSuite.parser.UserInfoParser;
import com.ElneZa.MemberSuite.utility.Constants;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    @Rule
    public final TestApp service = new TestApp();

    @Test
    public void ownProfileShowsMembershipContactsAndChapters() throws Exception {
        MainActivity main = TestApp.launch("1001", new Intent());
        final LinearLayout chapters = main.findViewById(R.id.ll_display_pref_news);
        // Member 1001's chapters BOS and DEN appear as Boston and Denver only after the download,
        // so the test waits for both.
        waitFor(() -> chapters.getChildCount() == 2);
        assertEquals("Ann Lee", text(main.findViewById(R.id.txt_full_name)));
        assertEquals("Boston", text(chapters.getChildAt(0)));
        assertEquals("Denver", text(chapters.getChildAt(1)));
        assertEquals("News preferences", text(main.findViewById(R.id.txt_preferences_news)));
        // All four chapters of the service are stored in the order they came, with CHI/Chicago
        // third.
        List<NewsFilterBean> stored = new NewsFilterDB(main).getNewsFilterList();
        assertEquals(4, stored.size());
        assertEquals("CHI", stored.get(2).CODE);
        assertEquals("Chicago", stored.get(2).DESC);

        TextView membership = main.findViewById(R.id.txt_member_ship);
        assertEquals("Renew membership", text(membership));
        // Clicking opens LoadWebview with the renew link as its Data extra.
        membership.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadWebview.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.org/renew?member=E1001", page.getStringExtra("Data"));

        LinearLayout contacts = main.findViewById(R.id.ll_contact_info);
        // Member 1001 has two contact rows. The first is Facebook, with the brand colour and its
        // icon, and clicking it opens its link the same way.
        assertEquals(2, contacts.getChildCount());
        TextView facebook = contacts.getChildAt(0).findViewById(R.id.txtText);
        assertEquals("https://example.org/fb/annlee", text(facebook));
        assertEquals(Constants.brandcolor, facebook.getCurrentTextColor());
        assertEquals(R.drawable.ic_facebook_profile, shadowOf(((ImageView) contacts.getChildAt(0)
                .findViewById(R.id.imgItem)).getDrawable()).getCreatedFromResId());
        facebook.performClick();
        assertEquals("https://example.org/fb/annlee", shadowOf(main).getNextStartedActivity().getStringExtra("Data"));
    }

    @Test
    public void membershipButtonAndChaptersFollowTheProfile() throws Exception {
        MainActivity main = TestApp.launch("1002", new Intent());
        TextView membership = main.findViewById(R.id.txt_member_ship);
        // Member 1002 gets a join message with no click listener, and the chapters list, their
        // title and the divider are all GONE.
        assertEquals("Call the office to join", text(membership));
        assertFalse(membership.hasOnClickListeners());
        assertEquals(View.GONE, main.findViewById(R.id.ll_display_pref_news).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txt_preferences_news).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.divider_preferences_connect).getVisibility());

        // The profile fragment sits in android.R.id.content. Changing its User flags and calling
        // showRenewOption redraws the button without fetching anything new.
        UserProfileFragment profile = (UserProfileFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        profile.User.DISPLAY_JOIN = false;
        // With join off and reinstate on, the button reads Reinstate, and its link is kept as the
        // R.id.url tag.
        profile.User.DISPLAY_REINSTATE = true;
        profile.showRenewOption();
        assertEquals("Reinstate membership", text(membership));
        assertEquals("https://example.org/reinstate?member=E1002", membership.getTag(R.id.url));

        // The button is hidden in each of three cases: renew on with reinstate on; all three flags
        // off; and join on with JOIN_RENEW_ENABLED false.
        profile.User.DISPLAY_RENEW = true;
        profile.showRenewOption();
        assertEquals(View.GONE, membership.getVisibility());
        profile.User.DISPLAY_RENEW = false;
        profile.User.DISPLAY_REINSTATE = false;
        profile.showRenewOption();
        assertEquals(View.GONE, membership.getVisibility());
        profile.User.DISPLAY_JOIN = true;
        profile.User.JOIN_RENEW_ENABLED = false;
        profile.showRenewOption();
        assertEquals(View.GONE, membership.getVisibility());
    }

    @Test
    public void comingBackFromTheMembershipPageResetsNewsAndFetchesTheProfile() throws Exception {
        final MainActivity main = TestApp.launch("1001", new Intent());
        AppSharedPref.putString("news_selected_tag", "BOS");
        AppSharedPref.putString(AppSharedPref.NEWS_FEED_WS_TIME, "1");
        // The news tag, feed time and cookie are set and the stored profile is deleted, so that
        // each reset and the new fetch can be seen after the return.
        CookieManager.getInstance().setCookie("https://example.org", "session=1");
        new UserInfoParser(main).ExecuteQuery("DELETE FROM UserInfo");

        main.findViewById(R.id.txt_member_ship).performClick();
        // A RESULT_CANCELED return still clears the news settings and the cookie.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("", AppSharedPref.getString("news_selected_tag"));
        assertEquals("", AppSharedPref.getString(AppSharedPref.NEWS_FEED_WS_TIME));
        assertNull(CookieManager.getInstance().getCookie("https://example.org"));
        // The profile comes back through a new fetch, which the test polls until the name is
        // stored again.
        waitFor(() -> new UserInfoParser(main).getString("FULL_NAME").equals("Ann Lee"));
    }

    @Test
    public void noChaptersFromTheServiceAreAskedForOnce() throws Exception {
        MainActivity main = TestApp.launch("1001", new Intent());
        final LinearLayout chapters = main.findViewById(R.id.ll_display_pref_news);
        waitFor(() -> chapters.getChildCount() == 2);
        final AtomicInteger asked = new AtomicInteger();
        // A second local server on a free port (0) answers every /GetData with an empty ITEM list
        // and counts the calls. Constants.WSUrl points at it, and the chapters table is emptied,
        // so showPreferencesInfo has to ask the service.
        HttpServer empty = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        empty.createContext("/GetData", exchange -> {
            asked.incrementAndGet();
            byte[] answer = "{\"ITEM\":[]}".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        empty.start();
        Constants.WSUrl = "http://localhost:" + empty.getAddress().getPort();
        new NewsFilterDB(main).ExecuteQuery("DELETE FROM NewsFilter");

        ((UserProfileFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content)).showPreferencesInfo();
        waitFor(() -> asked.get() == 1);
        // Twenty rounds of 25 ms give about 500 ms for any repeated request to arrive and for
        // posted work to run before the count is checked.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        empty.stop(0);
        // Exactly one request was made, and the old chapter views are gone.
        assertEquals(1, asked.get());
        assertEquals(0, chapters.getChildCount());
    }

    @Test
    public void signInNeedsAMemberId() {
        // Opened directly rather than through TestApp.launch, MainActivity starts LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Signing in with an empty member ID puts an error on the field, stores no USER_ID and
        // keeps the screen open.
        login.findViewById(R.id.btn_sign_in).performClick();
        assertEquals("Enter your member ID.", ((EditText) login.findViewById(R.id.edit_member_id)).getError().toString());
        assertEquals("", AppSharedPref.getString(AppSharedPref.USER_ID));
        assertFalse(login.isFinishing());
    }
}
