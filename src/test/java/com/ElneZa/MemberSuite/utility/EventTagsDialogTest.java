/*
 * Tests both showTags forms of EventTagsDialog, with a LoadWebview activity as the host. The shown
 * dialog is read through ShadowDialog, and its chips are the children of the tagViewBox
 * FlexboxLayout. The plain form builds chips from a comma-separated string. The group form builds
 * them from FeedGroupInfo items and marks the selected page in the given colour. A listener lambda
 * records the tag that a clicked chip hands over.
 */
package com.ElneZa.MemberSuite.utility;

import static com.ElneZa.MemberSuite.TestApp.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ElneZa.MemberSuite.LoadWebview;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.bean.FeedGroupInfo;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EventTagsDialogTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host activity and its
     * own clicked slot.
     */
    private final Activity screen = Robolectric.setupActivity(LoadWebview.class);
    /**
     * A one-element array lets the listener lambdas store the tag they receive.
     */
    private final String[] clicked = new String[1];

    /**
     * This looks up the latest dialog on every call, so after a second showTags it reads the new
     * dialog's chips.
     */
    private FlexboxLayout chips() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.tagViewBox);
    }

    @Test
    public void tagChipsHandTheirTagToTheListener() {
        // "golf,tennis" splits into two chips in order, and clicking the second hands "tennis" to
        // the listener.
        new EventTagsDialog().showTags(screen, "Tags", "golf,tennis", (dialog, tag) -> clicked[0] = tag);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tags", text(dialog.findViewById(R.id.txt_alert_title)));
        assertEquals(2, chips().getChildCount());
        assertEquals("tennis", text(chips().getChildAt(1).findViewById(R.id.txtTag)));
        chips().getChildAt(1).performClick();
        assertEquals("tennis", clicked[0]);

        // An empty title hides the title view, and an empty tag string gives zero chips rather
        // than one empty chip.
        new EventTagsDialog().showTags(screen, "", "", (d, tag) -> clicked[0] = tag);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.txt_alert_title).getVisibility());
        assertEquals(0, chips().getChildCount());
    }

    private static FeedGroupInfo group(String pageId, String title) {
        FeedGroupInfo group = new FeedGroupInfo();
        group.PAGE_ID = pageId;
        group.TITLE = title;
        return group;
    }

    private MaterialCardView card(int index) {
        return chips().getChildAt(index).findViewById(R.id.card_view);
    }

    private int textColor(int index) {
        return ((TextView) chips().getChildAt(index).findViewById(R.id.txtTag)).getCurrentTextColor();
    }

    @Test
    public void groupChipsDrawTheSelectedPageInTheColour() {
        FeedGroupInfo[] groups = {group("", "All"), group("p1", "Golf"), group("P2", "Tennis")};
        // The selected "p2" matches PAGE_ID "P2" regardless of case, yet a click hands over the
        // group's own "P2".
        new EventTagsDialog().showTags(screen, Color.RED, "Feeds", "p2", Arrays.asList(groups), (d, tag) -> clicked[0] = tag);
        assertEquals("Tennis", text(chips().getChildAt(2).findViewById(R.id.txtTag)));
        assertEquals(Color.RED, textColor(2));
        // The selected card's background is the colour at alpha 51 with a black stroke. Unselected
        // chips keep black text and a 0xFF9E9E9E stroke.
        assertEquals(Color.argb(51, 255, 0, 0), card(2).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.BLACK, card(2).getStrokeColor());
        assertEquals(Color.BLACK, textColor(1));
        assertEquals(0xFF9E9E9E, card(1).getStrokeColor());
        assertEquals(Color.BLACK, textColor(0));
        card(2).performClick();
        assertEquals("P2", clicked[0]);

        // With an empty selection the first group, whose PAGE_ID is empty, is the one drawn in the
        // colour.
        new EventTagsDialog().showTags(screen, Color.RED, "Feeds", "", Arrays.asList(groups), (d, tag) -> clicked[0] = tag);
        assertEquals(Color.RED, textColor(0));
        assertEquals(Color.BLACK, textColor(1));
    }
}
