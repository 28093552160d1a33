/*
 * Tests the DOI section of the session detail screen. A session whose UD_FIELD4 has text shows
 * that text in a web view, with a Read more / Read less toggle that changes the box height. An
 * empty UD_FIELD4 hides the section. open stores session S1 through EventSessionDB before it
 * starts the proxy activity, so the screen finds the row when it loads.
 */
package com.ElneZa.MemberSuite.Events;

import static com.ElneZa.MemberSuite.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ElneZa.MemberSuite.Databases.EventSessionDB;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.utility.CommonFunctions;
import com.ElneZa.MemberSuite.utility.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventSessionDetailTest {

    // Stores the session as the web service sends it, then opens it.
    private static EventSessionDetailActivity open(String doi) throws Exception {
        // The session is wrapped in an ITEM array, the shape InsertJson reads, and the DOI goes in
        // UD_FIELD4.
        new EventSessionDB(RuntimeEnvironment.getApplication()).InsertJson(new JSONObject().put("ITEM", new JSONArray().put(
                new JSONObject().put("SESSION_KEY", "S1").put("TITLE", "Keynote").put("UD_FIELD4", doi))).toString());
        // The eventSession extra names the key S1. setup runs create, start and resume, so the
        // views are filled when the activity is returned.
        return Robolectric.buildActivity(EventSessionDetailActivityProxy.class, new Intent().putExtra("eventSession", "S1")).setup().get();
    }

    @Test
    public void showsTheDoiThatReadsMoreAndLess() throws Exception {
        EventSessionDetailActivity session = open("<b>10.1000/xyz</b>\nsecond line");
        assertEquals("Keynote", text(session.findViewById(R.id.txt_session_title)));
        assertEquals(View.VISIBLE, session.findViewById(R.id.ll_doi_main).getVisibility());
        assertEquals("DOI", text(session.findViewById(R.id.txt_doi)));
        WebView web = session.findViewById(R.id.webView_doi);
        // Line breaks become <br> while the HTML tags stay: "<b>10.1000/xyz</b>\nsecond line"
        // loads as "<b>10.1000/xyz</b><br>second line".
        assertEquals("<b>10.1000/xyz</b><br>second line", shadowOf(web).getLastLoadDataWithBaseURL().data);

        TextView readMore = session.findViewById(R.id.txt_readMore_doi);
        assertEquals("Read more", text(readMore));
        assertEquals(Constants.brandcolor, readMore.getCurrentTextColor());
        // The toggle is drawn in the brand colour, and one underline span covers the 9 characters
        // of "Read more".
        assertEquals(1, ((Spanned) readMore.getText()).getSpans(0, 9, UnderlineSpan.class).length);
        View doi = session.findViewById(R.id.ll_doi);
        web.getLayoutParams().height = 500;
        web.requestLayout();
        // The first click expands the DOI box to WRAP_CONTENT. After the main looper runs its
        // pending work, the second click collapses it to 60dp, converted with the system
        // resources.
        readMore.performClick();
        assertEquals("Read less", text(readMore));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, doi.getLayoutParams().height);
        shadowOf(Looper.getMainLooper()).idle();
        readMore.performClick();
        assertEquals("Read more", text(readMore));
        assertEquals((int) CommonFunctions.dp2px(Resources.getSystem(), 60f), doi.getLayoutParams().height);
    }

    @Test
    public void sessionWithoutDoiHidesTheSection() throws Exception {
        // An empty DOI leaves the whole ll_doi_main section GONE.
        assertEquals(View.GONE, open("").findViewById(R.id.ll_doi_main).getVisibility());
    }
}
