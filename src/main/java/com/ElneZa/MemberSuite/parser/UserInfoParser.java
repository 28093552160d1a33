/*
 * Reads the signed-in member's profile from the UserInfo table that MainDB manages. getString
 * reads one field through getFirstValue. getUser copies the first stored row's columns into a new
 * UserInfo. getUser makes its own parser for the query and releases both the cursor and the parser
 * in finally, so it needs no open parser from the caller and hands back a member even when the
 * query fails.
 */
package com.ElneZa.MemberSuite.parser;

import android.content.Context;
import android.database.Cursor;

import com.ElneZa.MemberSuite.Databases.MainDB;
import com.ElneZa.MemberSuite.bean.UserInfo;

/**
 * The signed-in member's profile, kept as the one row of its table.
 */
public class UserInfoParser extends MainDB {
    public UserInfoParser(Context context) {
        super(context);
    }

    @Override
    public void initializeMainDB() {
        // Only the table name is set here; unlike NewsFilterDB, this table adds no primary key
        // column.
        tblTable = "UserInfo";
    }

    /** A field of the profile; "" when absent. */
    public String getString(String field) {
        return getFirstValue(field, null);
    }

    /** The signed-in member as stored; a member with empty fields when nobody is. */
    public static UserInfo getUser(Context context) {
        UserInfoParser parser = new UserInfoParser(context);
        // Made before the query so that every path, including an exception, returns a member: its
        // strings are "", JOIN_DATE and PAID_THRU null and the flags false until a row fills them.
        UserInfo user = new UserInfo();
        Cursor cur = null;
        try {
            // LIMIT 1 reads only the first row, so any further rows in the table are ignored.
            cur = parser.ExecuteRawQuery("SELECT * FROM " + parser.tblTable + " LIMIT 1");
            // An empty table makes moveToFirst false, and the member keeps the defaults of
            // UserInfo.
            if (cur.moveToFirst()) {
                user.ID = getString(cur, "ID");
                user.ENID = getString(cur, "ENID");
                user.FULL_NAME = getString(cur, "FULL_NAME");
                user.CHAPTER = getString(cur, "CHAPTER");
                user.EMAIL = getString(cur, "EMAIL");
                user.JOIN_DATE = getDate(cur, "JOIN_DATE");
                user.PAID_THRU = getDate(cur, "PAID_THRU");
                user.JOIN_RENEW_ENABLED = getBoolean(cur, "JOIN_RENEW_ENABLED");
                user.DISPLAY_RENEW = getBoolean(cur, "DISPLAY_RENEW");
                user.RENEW_URL = getString(cur, "RENEW_URL");
                user.DISPLAY_JOIN = getBoolean(cur, "DISPLAY_JOIN");
                user.JOIN_URL = getString(cur, "JOIN_URL");
                user.DISPLAY_REINSTATE = getBoolean(cur, "DISPLAY_REINSTATE");
                user.FACEBOOK = getString(cur, "FACEBOOK");
                user.TWITTER = getString(cur, "TWITTER");
                user.LINKEDIN = getString(cur, "LINKEDIN");
                user.YOUTUBE = getString(cur, "YOUTUBE");
            }
        } catch (Exception e) {
        } finally {
            // The cursor and the parser are both released in finally, so a failing query or a
            // missing column still closes them.
            parser.cursorDeactivate(cur);
            parser.close();
        }
        return user;
    }
}
