/*
 * Tests how MainDB stores JSON items and how WSResponce handles an error answer. The first test
 * inserts items into an event table and the chapters table. It checks key handling, replacement,
 * unknown fields, rows that add up, and clearing through DeleteAllBeforeInsert. The second test
 * posts a chapters request to an unknown path and checks that nothing is stored and that the
 * callback never runs.
 */
package com.ElneZa.MemberSuite.Databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.ElneZa.MemberSuite.InternetCall.WSRequest;
import com.ElneZa.MemberSuite.InternetCall.WSResponce;
import com.ElneZa.MemberSuite.TestApp;
import com.ElneZa.MemberSuite.database.NewsFilterDB;
import com.ElneZa.MemberSuite.parser.NewEventInfoParser;
import com.ElneZa.MemberSuite.parser.UserInfoParser;
import com.ElneZa.MemberSuite.utility.CommonFunctions;
import com.ElneZa.MemberSuite.utility.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainDBTest {
    @Rule
    public final TestApp service = new TestApp();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesItemsByTheTablesRules() throws Exception {
        NewEventInfoParser events = new NewEventInfoParser(context);
        // Both stores start empty: there are no events and no stored profile, so the profile field
        // reads "".
        assertEquals(0, events.GetCount());
        assertEquals("", new UserInfoParser(context).getString("FULL_NAME"));

        // Of the three items, two share MEETING_CODE M1 and one has none. One row is expected, so
        // the keyless item is dropped and the later M1 replaces the earlier one. That leaves TITLE
        // New and CITY Boston, and the table has no ROOT column (index -1).
        events.InsertJson("{\"ITEM\":[{\"MEETING_CODE\":\"M1\",\"TITLE\":\"Old\",\"ROOT\":\"x\"},{\"TITLE\":\"No key\"},"
                + "{\"MEETING_CODE\":\"M1\",\"TITLE\":\"New\",\"CITY\":\"Boston\"}]}");
        assertEquals(1, events.GetCount());
        Cursor cur = events.ExecuteRawQuery("SELECT * FROM EventList_Locator");
        cur.moveToFirst();
        assertEquals("New", MainDB.getString(cur, "TITLE"));
        assertEquals("Boston", MainDB.getString(cur, "CITY"));
        assertEquals(-1, cur.getColumnIndex("ROOT"));
        cur.close();

        NewsFilterDB chapters = new NewsFilterDB(context);
        // Inserts without DeleteAllBeforeInsert add up: A and B, then C, give 3 rows.
        chapters.InsertJson("{\"ITEM\":[{\"CODE\":\"A\",\"DESC\":\"a\"},{\"CODE\":\"B\",\"DESC\":\"b\"}]}");
        chapters.InsertJson("{\"ITEM\":[{\"CODE\":\"C\",\"DESC\":\"c\"}]}");
        assertEquals(3, chapters.GetCount());
        // With the flag set, inserting D first clears A to C, so D is the only row and also the
        // first in rowid order.
        chapters.DeleteAllBeforeInsert = true;
        chapters.InsertJson("{\"ITEM\":[{\"CODE\":\"D\",\"DESC\":\"d\"}]}");
        assertEquals("D", chapters.getNewsFilterList().get(0).CODE);
        assertEquals(1, chapters.GetCount());
    }

    @Test
    public void anErrorAnswerStoresNothingAndRunsNothing() throws Exception {
        final boolean[] ran = {false};
        NewsFilterDB chapters = new NewsFilterDB(context);
        // The unknown path must produce an answer that stores no chapter and leaves the callback
        // unrun.
        WSRequest request = new WSRequest(Constants.WSUrl + "/Unknown", "", null, WSResponce.METHOD_POST);
        request.AddParameters("request body", CommonFunctions.getRequestBody("GetValidationCodes", "",
                CommonFunctions.getValidationCodeParam("CHAPTERS")));
        request.SetUploadJsonResponce(true);
        WSResponce responce = new WSResponce(context);
        responce.SetRunnableResponce(() -> ran[0] = true);
        responce.AddRequest(request);
        responce.SetdatabaseObj(chapters);
        responce.StartInBackGround();
        // StartInBackGround works off the main thread, so the test sleeps to let the request
        // finish, then idles the main looper to run whatever was posted back, before it checks.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, chapters.GetCount());
        assertFalse(ran[0]);
    }
}
