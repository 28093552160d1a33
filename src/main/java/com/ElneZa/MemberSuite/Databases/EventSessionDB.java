package com.ElneZa.MemberSuite.Databases;

import android.content.Context;

/**
 * The sessions of events, one row per SESSION_KEY.
 */
public class EventSessionDB extends MainDB {
    public EventSessionDB(Context context) {
        super(context);
    }

    @Override
    public void initializeMainDB() {
        tblTable = "EventSession";
        PrimaryKey.add("SESSION_KEY");
    }

    @Override
    public void SetRequiredFields() {
        ReqFields = new String[]{"SESSION_KEY"};
    }

    /** The field of the session; "" when the session or the field is absent. */
    public String getString(String field, String sessionKey) {
        return getFirstValue(field, "SESSION_KEY=?", sessionKey);
    }
}
