/*
 * Checks the member profile screen when it is given a UserInfo in the "UserConn" extra rather than
 * the signed-in member's own data. TestApp still signs member 1001 in first. The tests then count
 * the rows in llContactFields, check their colour, size in sp and click target, and check that the
 * llDesc section is only visible when there are rows.
 */
package com.ElneZa.MemberSuite.member;

import static com.ElneZa.MemberSuite.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ElneZa.MemberSuite.MainActivity;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.TestApp;
import com.ElneZa.MemberSuite.bean.UserInfo;
import com.ElneZa.MemberSuite.utility.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewMemberProfileTest {
    @Rule
    public final TestApp service = new TestApp();

    // Shows the member as a member directory hands it to the screen.
    private static MainActivity show(UserInfo member) throws Exception {
        return TestApp.launch("1001", new Intent().putExtra("Fragment", NewMemberProfileProxy.class.getName()).putExtra("UserConn", member));
    }

    @Test
    public void showsTheMembersSocialLinks() throws Exception {
        UserInfo member = new UserInfo();
        member.FULL_NAME = "Cy Moss";
        member.TWITTER = "https://example.org/tw/cymoss";
        member.YOUTUBE = "https://example.org/yt/cymoss";
        MainActivity main = show(member);
        assertEquals("Cy Moss", text(main.findViewById(R.id.txtName)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llDesc).getVisibility());
        LinearLayout rows = main.findViewById(R.id.llContactFields);
        // Two links set on the member give exactly two rows, Twitter before YouTube, and the
        // index-based checks below depend on that order.
        assertEquals(2, rows.getChildCount());
        TextView twitter = rows.getChildAt(0).findViewById(R.id.txtText);
        assertEquals("https://example.org/tw/cymoss", text(twitter));
        assertEquals(Constants.brandcolor, twitter.getCurrentTextColor());
        // Dividing the pixel text size by scaledDensity turns it back into sp, giving 16 under the
        // default configuration.
        assertEquals(16f, twitter.getTextSize() / twitter.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(R.drawable.ic_youtube_profile, shadowOf(((ImageView) rows.getChildAt(1).findViewById(R.id.imgItem))
                .getDrawable()).getCreatedFromResId());
        twitter.performClick();
        assertEquals("https://example.org/tw/cymoss", shadowOf(main).getNextStartedActivity().getStringExtra("Data"));
    }

    @Test
    public void contactSectionFollowsItsRows() throws Exception {
        // An empty UserInfo yields no rows, so llDesc is expected to be GONE.
        assertEquals(View.GONE, show(new UserInfo()).findViewById(R.id.llDesc).getVisibility());

        // The "+sw600dp" qualifier applies only to activities built after this line, so the first
        // show above used default resources and the one below is expected to use 18sp text.
        RuntimeEnvironment.setQualifiers("+sw600dp");
        UserInfo member = new UserInfo();
        member.EMAIL = "cy@example.org";
        member.FACEBOOK = "https://example.org/fb/cy";
        MainActivity main = show(member);
        LinearLayout rows = main.findViewById(R.id.llContactFields);
        // The email row is itself read as a TextView holding "Email: …", while link rows keep
        // their text in a txtText child.
        assertEquals("Email: cy@example.org", text(rows.getChildAt(0)));
        TextView facebook = rows.getChildAt(1).findViewById(R.id.txtText);
        assertEquals(18f, facebook.getTextSize() / facebook.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llDesc).getVisibility());
    }
}
