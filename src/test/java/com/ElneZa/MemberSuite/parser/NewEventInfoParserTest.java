/*
 * Exercises NewEventInfoParser against the database of the Robolectric application. Before each
 * test, five events built from EVENTS are inserted as one JSON text with an ITEM array. The tests
 * then query them through the list, tag, filter and map calls and compare the results as lists of
 * meeting codes, in order. Other checks cover single-event reads, updates, deletes, an added
 * column, and the EventInitialPosition lookup tables.
 */
package com.ElneZa.MemberSuite.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.bean.NewEventInfo;
import com.ElneZa.MemberSuite.utility.EventInitialPosition;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewEventInfoParserTest {
    private NewEventInfoParser events;

    // Fields: MEETING_CODE, TITLE, BEGIN_DATE, IS_PAST, DISPLAY_IN_LIST, DISPLAY_IN_MAP, TAGS, CHAPTER, IS_REG,
    // FEATURED_EVENT, IS_PINNED, LAST_UPDATED, as the web service sends them.
    private static final String[][] EVENTS = {
            {"GOLF1", "Spring Golf", "2027-04-01T09:00:00", "false", "1", "1", "golf,outdoor", "BOS", "1", "false", "false", "2026-12-01T10:00:00"},
            {"DIN2", "O'Neil Dinner", "2027-02-01T19:00:00", "0", "1", "0", "minigolf,food", "", "0", "true", "false", "2026-12-05T08:00:00"},
            {"TEN3", "Tennis Day", "2027-03-01T10:00:00", "false", "1", "1", "x, golf", "DEN", "0", "false", "true", "2026-11-01T10:00:00"},
            {"OLD4", "Old Gala", "2025-05-01T18:00:00", "true", "1", "1", "golf", "BOS", "1", "false", "false", ""},
            {"HID5", "Hidden", "2027-05-01T18:00:00", "false", "0", "0", "golf", "BOS", "1", "false", "false", ""}};
    /**
     * storeEvents pairs FIELDS and each EVENTS row by index, so both must keep the same order and
     * length.
     */
    private static final String[] FIELDS = {"MEETING_CODE", "TITLE", "BEGIN_DATE", "IS_PAST", "DISPLAY_IN_LIST", "DISPLAY_IN_MAP",
            "TAGS", "CHAPTER", "IS_REG", "FEATURED_EVENT", "IS_PINNED", "LAST_UPDATED"};

    @Before
    public void storeEvents() throws Exception {
        JSONArray items = new JSONArray();
        for (String[] event : EVENTS) {
            // Every item shares LATITUDE 12.5, an empty END_DATE and POLL_COMPLETED "false", so
            // LATITUDE later reads back as "12.5" and updatePollStatus has a false value to
            // change.
            JSONObject item = new JSONObject().put("LATITUDE", 12.5).put("END_DATE", "").put("POLL_COMPLETED", "false");
            for (int i = 0; i < FIELDS.length; i++)
                item.put(FIELDS[i], event[i]);
            items.put(item);
        }
        events = new NewEventInfoParser(RuntimeEnvironment.getApplication());
        events.InsertJson(new JSONObject().put("ITEM", items).toString());
    }

    private static List<String> codes(List<NewEventInfo> list) {
        List<String> codes = new ArrayList<>();
        for (NewEventInfo event : list)
            codes.add(event.MEETING_CODE);
        return codes;
    }

    /**
     * The loop reads before it moves, so it expects the cursor to come back already on its first
     * row; an empty cursor adds nothing, and the cursor is closed here.
     */
    private static List<String> codes(Cursor cur) {
        List<String> codes = new ArrayList<>();
        for (boolean row = cur.getCount() > 0; row; row = cur.moveToNext())
            codes.add(NewEventInfoParser.cursorToObj(cur).MEETING_CODE);
        cur.close();
        return codes;
    }

    @Test
    public void listsUpcomingAndPastEventsInOrder() {
        List<NewEventInfo> upcoming = events.fetchData(false, "", "", 0);
        // Upcoming events come back by BEGIN_DATE (DIN2 in February, TEN3 in March, GOLF1 in
        // April). OLD4 is past, and HID5 has DISPLAY_IN_LIST "0", so it is left out. IS_PAST "0"
        // counts as not past, the same as "false".
        assertEquals(Arrays.asList("DIN2", "TEN3", "GOLF1"), codes(upcoming));
        assertTrue(upcoming.get(0).FEATURED_EVENT);
        assertTrue(upcoming.get(1).IS_PINNED);
        assertTrue(upcoming.get(2).IS_REG);
        assertEquals("12.5", upcoming.get(2).LATITUDE);
        // Date.getYear counts from 1900, so 127 means 2027.
        assertEquals(127, upcoming.get(2).BEGIN_DATE.getYear());
        assertEquals(Arrays.asList("OLD4"), codes(events.fetchData(true, "", "", 0)));
    }

    @Test
    public void searchesTagsAndFiltersTheListAndMap() {
        // A title search with an apostrophe, in lower case, still finds "O'Neil Dinner".
        assertEquals(Arrays.asList("DIN2"), codes(events.fetchData(false, "o'neil", "", 0)));
        assertEquals(Arrays.asList("TEN3"), codes(events.fetchData(false, "2027-03", "", 0)));
        // A plain search matches substrings regardless of case, so "GOLF" also finds "minigolf"
        // and "x, golf". The tag search at 352 finds only GOLF1, whose tag is exactly "golf".
        assertEquals(Arrays.asList("DIN2", "TEN3", "GOLF1"), codes(events.fetchData(false, "GOLF", "", 0)));
        assertEquals(Arrays.asList("GOLF1"), codes(events.Fetch(false, "golf", true, "", 0)));
        assertEquals(Arrays.asList(), codes(events.Fetch(false, "o'", true, "", 0)));
        // sortChapEvents drops DIN2, whose CHAPTER is empty. sortMyEvents keeps the upcoming
        // listed events with IS_REG "1", which is only GOLF1. sortMyChapEvents matches the given
        // chapter, so "BOS" gives GOLF1 and "" gives DIN2.
        assertEquals(Arrays.asList("TEN3", "GOLF1"), codes(events.fetchData(false, "", "", R.id.sortChapEvents)));
        assertEquals(Arrays.asList("GOLF1"), codes(events.fetchData(false, "", "", R.id.sortMyEvents)));
        assertEquals(Arrays.asList("GOLF1"), codes(events.fetchData(false, "", "BOS", R.id.sortMyChapEvents)));
        assertEquals(Arrays.asList("DIN2"), codes(events.fetchData(false, "", "", R.id.sortMyChapEvents)));
        // The map list takes the events with DISPLAY_IN_MAP "1", and it is expected in the order
        // GOLF1, TEN3, unlike the date order of the list.
        assertEquals(Arrays.asList("GOLF1", "TEN3"), codes(events.GetMapList("", "", 0)));
        assertEquals(Arrays.asList("TEN3"), codes(events.GetMapList("", "DEN", R.id.sortMyChapEvents)));
        assertEquals(Arrays.asList("TEN3"), codes(events.GetMapList("tennis", "", R.id.sortChapEvents)));
    }

    @Test
    public void readsAndUpdatesOneEvent() {
        assertEquals("Spring Golf", events.getEventFromMeetingCode("GOLF1").TITLE);
        assertNull(events.getEventFromMeetingCode("NONE"));
        assertTrue(events.isVisible("TEN3", "IS_PINNED"));
        assertFalse(events.isVisible("GOLF1", "IS_PINNED"));
        assertEquals("BOS", events.getString("GOLF1", "CHAPTER"));
        // A column the service never sent, CITY, reads back as "".
        assertEquals("", events.getString("GOLF1", "CITY"));
        // The newest LAST_UPDATED wins: DIN2's 2026-12-05 is later than GOLF1's 2026-12-01, and
        // the empty values do not win.
        assertEquals("2026-12-05T08:00:00", events.getLastUpdatedDate());

        events.updatePollStatus(1, "GOLF1");
        assertTrue(events.getEventFromMeetingCode("GOLF1").POLL_COMPLETED);
        events.deleteEvent("OLD4");
        assertEquals(Arrays.asList(), codes(events.fetchData(true, "", "", 0)));
        // After addColumn, existing rows read "" in the new column, and the Fetch cursor is read
        // without a move, so it is already on a row.
        events.addColumn("NOTE");
        Cursor cur = events.Fetch(false, "", false, "", 0);
        assertEquals("", cur.getString(cur.getColumnIndex("NOTE")));
        cur.close();
    }

    @Test
    public void initialPositionsCycleThroughTheLetters() {
        // CODE maps "#" to 1, "A" to 2 and "Z" to 3, CODE_4 maps "E" to 1 and "Z" to 2, and
        // lowercase keys are absent.
        assertEquals(Integer.valueOf(1), EventInitialPosition.CODE.get("#"));
        assertEquals(Integer.valueOf(2), EventInitialPosition.CODE.get("A"));
        assertEquals(Integer.valueOf(3), EventInitialPosition.CODE.get("Z"));
        assertEquals(Integer.valueOf(1), EventInitialPosition.CODE_4.get("E"));
        assertEquals(Integer.valueOf(2), EventInitialPosition.CODE_4.get("Z"));
        assertNull(EventInitialPosition.CODE.get("a"));
    }
}
