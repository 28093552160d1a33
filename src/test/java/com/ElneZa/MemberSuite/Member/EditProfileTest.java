/*
 * Tests the news chapters on the profile editing screen. It checks the check boxes built from the
 * stored chapters, their checked state taken from the member's CHAPTER, the saving of the checked
 * codes, and the alert when none is checked. signIn launches TestApp on ShowCardBackFragmentProxy
 * before the edit screen opens. open then waits until all four chapter boxes are built. From the
 * assertions, member 1001 starts with BOS and DEN and member 1002 with no chapter.
 */
package com.ElneZa.MemberSuite.Member;

import static com.ElneZa.MemberSuite.TestApp.text;
import static com.ElneZa.MemberSuite.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ElneZa.MemberSuite.AppSharedPref;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.TestApp;
import com.ElneZa.MemberSuite.database.NewsFilterDB;
import com.ElneZa.MemberSuite.member.EditUserProfileActivityProxy;
import com.ElneZa.MemberSuite.member.ShowCardBackFragmentProxy;
import com.ElneZa.MemberSuite.parser.UserInfoParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Rule
    public final TestApp service = new TestApp();

    // Signs the member in on a screen that downloads nothing, then opens the edit screen.
    private static void signIn(String memberId) throws Exception {
        TestApp.launch(memberId, new Intent().putExtra("Fragment", ShowCardBackFragmentProxy.class.getName()));
    }

    private EditUserProfileActivity open(String memberId) throws Exception {
        signIn(memberId);
        EditUserProfileActivity edit = Robolectric.setupActivity(EditUserProfileActivityProxy.class);
        final LinearLayout boxes = edit.findViewById(R.id.ll_news_pref);
        // The boxes are added after the chapters arrive, so the test polls until all four exist.
        waitFor(() -> boxes.getChildCount() == 4);
        return edit;
    }

    private static CheckBox box(EditUserProfileActivity edit, int index) {
        // Boxes are the children of ll_news_pref in chapter order; for 1001, index 0 is Atlanta, 1
        // is BOS and 3 is DEN.
        return (CheckBox) ((LinearLayout) edit.findViewById(R.id.ll_news_pref)).getChildAt(index);
    }

    @Test
    public void savesTheCheckedChapters() throws Exception {
        final EditUserProfileActivity edit = open("1001");
        assertEquals("Ann", edit.edit_first_name.getText().toString());
        // The name, the city and the picture change are shown, but none of them can be edited.
        assertFalse(edit.edit_first_name.isEnabled());
        assertFalse(edit.til_city.isEnabled());
        assertEquals(View.GONE, edit.img_change_picture.getVisibility());
        assertEquals("News preferences", text(edit.findViewById(R.id.txt_news_preferences)));
        assertEquals("Atlanta", text(box(edit, 0)));
        assertFalse(box(edit, 0).isChecked());
        assertTrue(box(edit, 1).isChecked());
        assertEquals(R.drawable.ic_check_on, shadowOf(box(edit, 1).getCompoundDrawables()[0]).getCreatedFromResId());

        // Starting from BOS|DEN, checking Atlanta and unchecking DEN should save ATL and BOS; an
        // unchecked box shows ic_check_off.
        box(edit, 0).setChecked(true);
        box(edit, 3).setChecked(false);
        assertEquals(R.drawable.ic_check_off, shadowOf(box(edit, 3).getCompoundDrawables()[0]).getCreatedFromResId());
        // The disabled first name is emptied, and the save still goes ahead.
        edit.edit_first_name.setText("");
        // The news tag and the feed time are set so the test can see that saving clears both to
        // "".
        AppSharedPref.putString("news_selected_tag", "BOS");
        AppSharedPref.putString(AppSharedPref.NEWS_FEED_WS_TIME, "1");
        edit.findViewById(R.id.imgSave).performClick();
        // Saving is asynchronous: the wait ends once CHAPTER no longer equals the old BOS|DEN. The
        // codes are then compared as a set because their order is not checked.
        waitFor(() -> !edit.User.CHAPTER.equals("BOS|DEN"));
        assertEquals(new HashSet<>(Arrays.asList("ATL", "BOS")), new HashSet<>(Arrays.asList(edit.User.CHAPTER.split("\\|"))));
        // The saved value is also what UserInfoParser now holds in its CHAPTER column.
        assertEquals(edit.User.CHAPTER, new UserInfoParser(edit).getString("CHAPTER"));
        assertEquals("", AppSharedPref.getString("news_selected_tag"));
        assertEquals("", AppSharedPref.getString(AppSharedPref.NEWS_FEED_WS_TIME));
    }

    @Test
    public void savingWithNoChapterOnlyAlerts() throws Exception {
        // Member 1002 has no chapter checked, so saving stops at the alert.
        EditUserProfileActivity edit = open("1002");
        edit.findViewById(R.id.imgSave).performClick();
        // Sending would show progress after the alert.
        assertEquals("Choose at least one chapter for your news.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void storedChaptersShowAtOnceAndAreRefreshed() throws Exception {
        signIn("1001");
        NewsFilterDB db = new NewsFilterDB(RuntimeEnvironment.getApplication());
        // Clearing first leaves the one BOS row as the only stored chapter.
        db.DeleteAllBeforeInsert = true;
        db.InsertJson("{\"ITEM\":[{\"CODE\":\"BOS\",\"DESC\":\"Boston (old)\"}]}");
        // Only create() is run, so the box comes from the stored row, "Boston (old)". Once the
        // download ends, four boxes replace it, with Boston at index 1.
        EditUserProfileActivity edit = Robolectric.buildActivity(EditUserProfileActivityProxy.class).create().get();
        assertEquals("Boston (old)", text(box(edit, 0)));
        final LinearLayout boxes = edit.findViewById(R.id.ll_news_pref);
        waitFor(() -> boxes.getChildCount() == 4);
        assertEquals("Boston", text(box(edit, 1)));
    }
}
