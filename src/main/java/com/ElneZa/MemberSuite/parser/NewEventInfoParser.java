/*
 * Stores events in the EventList_Locator table through MainDB and reads them back as NewEventInfo
 * objects. initializeMainDB sets MEETING_CODE as the key and ITEM as the object end tag that
 * MainDB uses. The list and map queries are built as SQL strings from an upcoming or past choice,
 * a sort mode given as a view id, a chapter and a free-text or tag search. Each row is mapped by
 * cursorToObj. Other methods look up, update or delete a single event by MEETING_CODE, or add a
 * text column.
 */
package com.ElneZa.MemberSuite.parser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ElneZa.MemberSuite.Databases.MainDB;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.bean.NewEventInfo;
import com.ElneZa.MemberSuite.utility.AndroidLog;
import com.ElneZa.MemberSuite.utility.CommonFunctions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewEventInfoParser extends MainDB {
    public NewEventInfoParser(Context context) {
        super(context);
    }

    @Override
    public void initializeMainDB() {
        ExceptionFields = Arrays.asList(new String[]{"ROOT", "ERROR_MESSAGE", "ERROR_CODE"});
        tblTable = NewEventInfoParser.getTableName();
        // Clearing the list before adding the key means repeated initialization still leaves
        // exactly one primary key.
        PrimaryKey.clear();
        PrimaryKey.add("MEETING_CODE");
        ObjEndTag = "ITEM";
    }

    /**
     * For pastEvents true the filter is "(IS_PAST like 'true' OR IS_PAST = 1)", so both text and
     * numeric stored flags match. Each sort clause ends in " AND " because the search clause
     * always follows it. With sortMyChapEvents, a CHAPTER of "ab'c" becomes CHAPTER='ab''c', and
     * an empty chapter matches only rows whose CHAPTER is ''. GROUP BY keeps one row per
     * MEETING_CODE. Past events are listed pinned first and then newest first; upcoming events are
     * listed featured first, then pinned, then soonest.
     */
    public String getQueryForFetchData(boolean pastEvents,String strSearch,boolean isSearchTag, String CHAPTER,int sortby) {
        String qry = "SELECT *,datetime(BEGIN_DATE) as sortdate FROM " + tblTable + " WHERE (IS_PAST like '" + pastEvents + "' OR IS_PAST = " + ((pastEvents) ? 1 : 0) + ") AND DISPLAY_IN_LIST = 1 AND ";

        switch (sortby){
            case R.id.sortChapEvents:
                qry+="CHAPTER!='' AND ";break;
            case R.id.sortMyEvents:
                qry+="IS_REG='1' AND ";break;
            case R.id.sortMyChapEvents:
                qry+=(CommonFunctions.HasValue(CHAPTER) ? "CHAPTER='"+CHAPTER.replace("'", "''")+"'" : "CHAPTER=''")+" AND ";break;
            default:qry+="";break;
        }

        qry +=(isSearchTag)? getTAGQuery(strSearch): getSearchQuery(strSearch);

        qry += " GROUP BY MEETING_CODE";

        if (pastEvents)
            qry += " ORDER BY IS_PINNED DESC,BEGIN_DATE DESC, END_DATE DESC";
        else
            qry += " ORDER BY FEATURED_EVENT DESC, IS_PINNED DESC,BEGIN_DATE ASC";
        return qry;
    }

    /**
     * The returned cursor is moved to its first row, and the caller must close it.
     */
    public Cursor Fetch(boolean pastEvents,String strSearch,boolean isSearchTag, String CHAPTER,int sortby) {
        Cursor cur = null;
        try {
            cur = ExecuteRawQuery(getQueryForFetchData(pastEvents,strSearch,isSearchTag,CHAPTER,sortby));
            cur.moveToFirst();
        } catch (Exception e) {
            cursorDeactivate(cur);
        }
        return cur;
    }

    public static String getTableName(){
        return "EventList_Locator";
    }

    @Override
    public String UpdateGetCountQuery() {
        return null;
    }

    @Override
    public void InsertDefaultValues(ContentValues values) {
    }

    @Override
    public void SetRequiredFields() {
        // Sets MEETING_CODE as the one field listed in ReqFields.
        ReqFields = new String[]{"MEETING_CODE"};
    }

    /**
     * Always uses the free-text search, never the tag search. An exception is logged and the rows
     * already read are still returned.
     */
    public ArrayList<NewEventInfo> fetchData(boolean pastEvents,String strSearch, String CHAPTER,int sortby) {
        ArrayList<NewEventInfo> dataList = new ArrayList<NewEventInfo>();
        try {
            String query = getQueryForFetchData(pastEvents,strSearch,false, CHAPTER,sortby);
            Cursor cur = ExecuteRawQuery(query);
            if (cur != null && cur.moveToFirst()) {
                do {
                    dataList.add(cursorToObj(cur));
                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception ex) {
            AndroidLog.e("", ex.getMessage() + "");
        }
        return dataList;
    }

    /**
     * Converts every row from FetchForMap and then releases the cursor; a null cursor yields an
     * empty list.
     */
    public List<NewEventInfo> GetMapList(String strSearch, String CHAPTER, int sortby) {
        List<NewEventInfo> modellist = new ArrayList<NewEventInfo>();
        Cursor cur = FetchForMap(strSearch,CHAPTER,sortby);
        if (cur != null && cur.moveToFirst()) {
            do {
                modellist.add(cursorToObj(cur));
            } while (cur.moveToNext());
        }
        cursorDeactivate(cur);
        return modellist;
    }

    /**
     * Only upcoming events with DISPLAY_IN_MAP = 1 are returned. Here the search clause comes
     * first, so each sort clause starts with " AND ". There is no GROUP BY or ORDER BY, so row
     * order and repeated codes follow the table as stored.
     */
    public Cursor FetchForMap(String strSearch, String CHAPTER,int sortby) {
        Cursor cur = null;
        try {
            String str = "SELECT * FROM " + tblTable + " WHERE " + getSearchQuery(strSearch) + " AND (IS_PAST like 'false' OR IS_PAST = 0) and (DISPLAY_IN_MAP = 1)";

            switch (sortby){
                case R.id.sortChapEvents:
                    str+=" AND CHAPTER!=''";break;
                case R.id.sortMyEvents:
                    str+=" AND IS_REG='1'";break;
                case R.id.sortMyChapEvents:
                    str+=(CommonFunctions.HasValue(CHAPTER) ? " AND CHAPTER='"+CHAPTER.replace("'", "''")+"'" : " AND CHAPTER=''");break;
                default:str+="";break;
            }

            cur = ExecuteRawQuery(str);
            cur.moveToFirst();
        } catch (Exception e) {
            cursorDeactivate(cur);
        }
        return cur;
    }
    /**
     * The term is lowercased and its quotes are doubled, then matched as a substring against four
     * columns. BEGIN_DATE is compared without lowercasing. An empty term gives '%%', which matches
     * any row where one of the four columns is non-NULL.
     */
    protected String getSearchQuery(String strSearch){
        strSearch = CommonFunctions.convertStringToLowerCase(strSearch).replace("'", "''");
        String str = "(LOWER(TITLE) like '%" +strSearch+ "%' OR ";
        str += "BEGIN_DATE like '%" +strSearch+ "%' OR ";
        str += "LOWER(MEETING_CODE) like '%" +strSearch+ "%' OR ";
        str += "LOWER(TAGS) like '%" +strSearch+ "%')";
        return str;
    }
    /**
     * TAGS is treated as a comma-separated list, and the term must equal one whole tag: the only
     * tag, the first, the last or a middle one. With TAGS "golf,dinner,gala", "dinner" matches
     * through '%,dinner,%' but "din" does not match. A tag written after ", " with a space is not
     * matched.
     */
    protected String getTAGQuery(String strSearch) {
        strSearch = CommonFunctions.convertStringToLowerCase(strSearch).replace("'", "''");
        String str = " (Lower(TAGS) ='" +strSearch+ "'";
        str += " OR Lower(TAGS) like '" +strSearch+ ",%'";
        str += " OR Lower(TAGS) like '%," +strSearch+ "'";
        str += " OR Lower(TAGS) like '%," +strSearch+ ",%')";
        return str;
    }

    /**
     * Uses a bound parameter, so the code needs no escaping. Returns the first matching row, or
     * null when there is no match or the query fails.
     */
    public NewEventInfo getEventFromMeetingCode(String MEETING_CODE) {
        NewEventInfo bean = null;
        Cursor cur = null;
        try {
            cur = DBtracker.query(tblTable, null, "MEETING_CODE=?", new String[]{MEETING_CODE}, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                bean = cursorToObj(cur);
            }
        } catch (Exception e) {
        } finally {
            cursorDeactivate(cur);
        }
        return bean;
    }

    public void deleteEvent(String MEETING_CODE) {
        try {
            // String.valueOf turns a null code into the text "null", and any error is ignored.
            String query = "delete from " + tblTable + " where MEETING_CODE='" + String.valueOf(MEETING_CODE).replace("'", "''") + "'";
            ExecuteQuery(query);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the cursor's current row by column name, so the caller must position the cursor first.
     * Latitude and longitude are read as doubles and stored as strings, so 12.5 becomes "12.5".
     */
    public static NewEventInfo cursorToObj(Cursor cur) {
        NewEventInfo obj = new NewEventInfo();
        obj.MEETING_CODE = getString(cur, "MEETING_CODE");
        obj.TITLE = getString(cur, "TITLE");
        obj.DESCRIPTION = getString(cur, "DESCRIPTION");
        obj.SHORT_DESCRIPTION = getString(cur, "SHORT_DESCRIPTION");
        obj.BEGIN_DATE = getDate(cur, "BEGIN_DATE");
        obj.END_DATE = getDate(cur, "END_DATE");
        obj.ADDRESS_1 = getString(cur, "ADDRESS_1");
        obj.ADDRESS_2 = getString(cur, "ADDRESS_2");
        obj.ADDRESS_3 = getString(cur, "ADDRESS_3");
        obj.CITY = getString(cur, "CITY");
        obj.STATE_PROVINCE = getString(cur, "STATE_PROVINCE");
        obj.ZIP = getString(cur, "ZIP");
        obj.COUNTRY = getString(cur, "COUNTRY");
        obj.MEET_IMAGE = getString(cur, "MEET_IMAGE");
        obj.MEET_LOGO = getString(cur, "MEET_LOGO");
        obj.IS_REG = getBoolean(cur, "IS_REG");
        obj.REG_DATE = getDate(cur, "REG_DATE");
        obj.MEETING_URL = getString(cur, "MEETING_URL");
        obj.EVALUATION_URL = getString(cur, "EVALUATION_URL");
        obj.MY_SESSION_LOGIN = getBoolean(cur, "MY_SESSION_LOGIN");
        obj.SORT_EXBS = getString(cur, "SORT_EXBS");
        obj.FULL_BANNER_PORT = getString(cur, "FULL_BANNER_PORT");
        obj.FULL_BANNER_LAND = getString(cur, "FULL_BANNER_LAND");
        obj.POLL_SURVEY_ID = getInt(cur, "POLL_SURVEY_ID");
        obj.MEET_TYPE = getString(cur, "MEET_TYPE");
        obj.FEATURED_EVENT = getBoolean(cur, "FEATURED_EVENT");
        obj.LATITUDE = String.valueOf(getDouble(cur, "LATITUDE"));
        obj.LONGITUDE = String.valueOf(getDouble(cur, "LONGITUDE"));
        obj.IS_PAST = getBoolean(cur, "IS_PAST");
        obj.UD_FIELD2 = getString(cur, "UD_FIELD2");
        obj.UD_FIELD5 = getString(cur, "UD_FIELD5");
        obj.EVENT_APP_URL_ANDROID = getString(cur, "EVENT_APP_URL_ANDROID");
        obj.EMAIL = getString(cur, "EMAIL");
        obj.WEBSITE = getString(cur, "WEBSITE");
        obj.PHONE = getString(cur, "PHONE");
        obj.POLL_COMPLETED = getBoolean(cur, "POLL_COMPLETED");
        obj.EVENT_EVAL_URL = getString(cur, "EVENT_EVAL_URL");
        obj.FEED_PAGE_ID = getString(cur, "FEED_PAGE_ID");
        obj.FEED_SOURCE = getString(cur, "FEED_SOURCE");
        obj.FEED_PAGE_ALLOWED = getBoolean(cur, "FEED_PAGE_ALLOWED");
        obj.POST_ID = getString(cur, "POST_ID");
        obj.ALLOW_PURCHASE = getBoolean(cur, "ALLOW_PURCHASE");
        obj.REG_ENABLED = getBoolean(cur, "REG_ENABLED");
        obj.PAYMENT_ACCOUNT_ID = getString(cur, "PAYMENT_ACCOUNT_ID");
        obj.PAYMENT_MERCHANT_NAME = getString(cur, "PAYMENT_MERCHANT_NAME");
        obj.PAYMENT_ACCOUNT_NO = getString(cur, "PAYMENT_ACCOUNT_NO");
        obj.PAYMENT_SECRETE_KEY = getString(cur, "PAYMENT_SECRETE_KEY");
        obj.PAYMENT_TRANSACTION_MODE = getString(cur, "PAYMENT_TRANSACTION_MODE");
        obj.TAGS = getString(cur, "TAGS");
        obj.IS_PINNED = getBoolean(cur, "IS_PINNED");
        obj.MEET_TAG = getString(cur, "MEET_TAG");
        obj.MEET_MAP = getString(cur, "MEET_MAP");
        obj.DISPLAY_TITLE_IN_LISTING = getString(cur, "DISPLAY_TITLE_IN_LISTING");
        obj.UTC_OFFSET_MINUTE = getInt(cur, "UTC_OFFSET_MINUTE");
        obj.ROUND_TABLE_NAME = getString(cur, "ROUND_TABLE_NAME");
        obj.IS_INVITEE = getBoolean(cur, "IS_INVITEE");

        return obj;
    }

    /**
     * Reads the named column of the matching row as a boolean, and returns false when no row
     * matches or the query fails.
     */
    public boolean isVisible(String meeting_code,String Field) {
        Cursor cur = null;
        try {
            cur = DBtracker.query(tblTable, null, "MEETING_CODE=?", new String[]{meeting_code}, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                return MainDB.getBoolean(cur, Field);
            }
        } catch (Exception e) {
        } finally {
            cursorDeactivate(cur);
        }
        return false;
    }
    /**
     * Returns "" when no row matches, the column is empty or the query fails.
     */
    public String getString(String meeting_code,String Field) {
        String value = "";
        Cursor cur = null;
        try {
            cur = DBtracker.query(tblTable, null, "MEETING_CODE=?", new String[]{meeting_code}, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                if (CommonFunctions.HasValue(getString(cur, Field)))
                    value = getString(cur, Field);
            }
        } catch (Exception e) {
        }
        cursorDeactivate(cur);
        return value;
    }

    /**
     * datetime() makes the sort chronological even when the stored text formats differ. LIMIT 1
     * keeps only the newest row, and an empty table gives "".
     */
    public String getLastUpdatedDate() {
        String value = "";
        Cursor cur = null;
        try {
            cur = ExecuteRawQuery("SELECT * FROM " + tblTable + " order by datetime(LAST_UPDATED) desc LIMIT 1");
            if (cur != null &&  cur.getCount() > 0) {
                cur.moveToFirst();
                if (CommonFunctions.HasValue(getString(cur, "LAST_UPDATED")))
                    value = getString(cur, "LAST_UPDATED");
            }
        } catch (Exception e) {
        }
        cursorDeactivate(cur);
        return value;
    }

    /**
     * The flag is written as a quoted value, so 1 is stored as '1'. cursorToObj reads it back with
     * getBoolean.
     */
    public void updatePollStatus(int isPollDone, String MEETING_CODE){
        try{
            String query = "Update " + tblTable + " set POLL_COMPLETED = '"+ isPollDone + "' where MEETING_CODE = '"+ String.valueOf(MEETING_CODE).replace("'", "''") +"'";
            ExecuteQuery(query);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds the column as text, then sets every existing NULL in it to '' so that reads of older
     * rows return an empty string. The name is trimmed the same way in both statements.
     */
    public void addColumn(String columnName){
        String query = "alter table " + getTableName() + " add column " + columnName.trim() + " text";
        ExecuteQuery(query);
        query = "UPDATE " + getTableName() + " SET " + columnName.trim() + " = IFNULL(" + columnName.trim() + ",''" + ")";
        ExecuteQuery(query);
    }
}
