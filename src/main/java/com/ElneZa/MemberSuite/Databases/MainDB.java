/*
 * Stores a JSON web answer in one SQLite table whose columns are all TEXT. The constructor opens
 * the shared database file and then calls the subclass hooks, which must set tblTable, PrimaryKey
 * and ReqFields before any other call. InsertJson reads the table's columns, creates the table
 * from the first row when it has none, and adds a column whenever a new key appears. The static
 * getters read a column as text and convert it, falling back to empty, zero, false or null.
 */
package com.ElneZa.MemberSuite.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One table of the app's SQLite database. A subclass names its table, key, required fields,
 * fields never stored and defaults; a web response handed to it is stored here, one row per item,
 * with the table and any missing columns made from the fields stored.
 */
public abstract class MainDB {
    /**
     * When true, an existing table is emptied inside the same transaction, so a failed insert
     * rolls the delete back and keeps the old rows.
     */
    public boolean DeleteAllBeforeInsert = false;
    protected String tblTable;
    protected List<String> PrimaryKey = new ArrayList<>();
    protected String[] ReqFields = new String[0];
    /**
     * Keys listed here are left out of the row and so never become columns.
     */
    protected List<String> ExceptionFields = new ArrayList<>();
    // The response's key that holds the array of items.
    protected String ObjEndTag = "ITEM";
    protected SQLiteDatabase DBtracker;

    public MainDB(Context context) {
        DBtracker = context.openOrCreateDatabase("MemberSuite.db", Context.MODE_PRIVATE, null);
        // These hooks run before the subclass's own field initializers and constructor body, so
        // they must not rely on either.
        initializeMainDB();
        SetRequiredFields();
    }

    public abstract void initializeMainDB();

    /** A query whose rows GetCount counts; null counts every row of the table. */
    public String UpdateGetCountQuery() {
        return null;
    }

    /**
     * Runs on each row after the item's fields are copied, so values put here override the item's
     * own.
     */
    public void InsertDefaultValues(ContentValues values) {
    }

    public void SetRequiredFields() {
    }

    /**
     * Stores each item of the response's ObjEndTag array as one row, replacing the row with the
     * same primary key. Items lacking a required field are skipped.
     */
    public void InsertJson(String response) throws JSONException {
        // Invalid JSON or a missing or non-array ObjEndTag throws here, before any transaction
        // starts.
        JSONArray items = new JSONObject(response).getJSONArray(ObjEndTag);
        // An empty set means the table does not exist yet; insertRow creates it and adds to this
        // same set, so later rows see the new columns.
        Set<String> columns = getColumns();
        DBtracker.beginTransaction();
        try {
            if (DeleteAllBeforeInsert && !columns.isEmpty())
                ExecuteQuery("DELETE FROM \"" + tblTable + "\"");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (!hasRequiredFields(item))
                    continue;
                ContentValues values = new ContentValues();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!ExceptionFields.contains(key))
                        values.put(key, item.isNull(key) ? "" : item.get(key).toString());
                }
                InsertDefaultValues(values);
                insertRow(values, columns);
            }
            // Without this, endTransaction rolls back every row written above, for example when a
            // later item is not an object and throws.
            DBtracker.setTransactionSuccessful();
        } finally {
            DBtracker.endTransaction();
        }
    }

    private boolean hasRequiredFields(JSONObject item) {
        for (String field : ReqFields) {
            // A field counts as missing when absent, JSON null or only whitespace;
            // {"SESSION_KEY":" "} is skipped.
            if (item.isNull(field) || item.optString(field).trim().isEmpty())
                return false;
        }
        return true;
    }

    private void insertRow(ContentValues values, Set<String> columns) {
        if (columns.isEmpty()) {
            // The LinkedHashSet puts the key columns first and drops duplicates: PrimaryKey
            // [SESSION_KEY] with values {TITLE, SESSION_KEY} gives columns SESSION_KEY, TITLE.
            Set<String> fields = new LinkedHashSet<>(PrimaryKey);
            fields.addAll(values.keySet());
            List<String> definitions = new ArrayList<>();
            for (String field : fields)
                definitions.add("\"" + field + "\" TEXT");
            if (!PrimaryKey.isEmpty())
                definitions.add("PRIMARY KEY (\"" + String.join("\", \"", PrimaryKey) + "\")");
            ExecuteQuery("CREATE TABLE \"" + tblTable + "\" (" + String.join(", ", definitions) + ")");
            columns.addAll(fields);
        }
        String names = "";
        String marks = "";
        Object[] args = new Object[values.size()];
        int i = 0;
        for (String key : values.keySet()) {
            // add is true only for a column not seen yet, which is then added to the table before
            // the insert names it.
            if (columns.add(key))
                ExecuteQuery("ALTER TABLE \"" + tblTable + "\" ADD COLUMN \"" + key + "\" TEXT");
            names += (i > 0 ? ", " : "") + "\"" + key + "\"";
            marks += (i > 0 ? ", " : "") + "?";
            args[i++] = values.getAsString(key);
        }
        // Values are bound as arguments; a row whose key already exists is replaced whole, so
        // columns missing from this item become NULL.
        DBtracker.execSQL("INSERT OR REPLACE INTO \"" + tblTable + "\" (" + names + ") VALUES (" + marks + ")", args);
    }

    private Set<String> getColumns() {
        Set<String> columns = new HashSet<>();
        Cursor cur = ExecuteRawQuery("PRAGMA table_info(\"" + tblTable + "\")");
        while (cur.moveToNext())
            columns.add(cur.getString(1));
        cur.close();
        return columns;
    }

    public int GetCount() {
        Cursor cur = null;
        try {
            String query = UpdateGetCountQuery();
            cur = ExecuteRawQuery(query != null ? query : "SELECT * FROM \"" + tblTable + "\"");
            return cur.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            cursorDeactivate(cur);
        }
    }

    /** The field of the first row that matches the selection; "" when there is none. */
    protected String getFirstValue(String field, String selection, String... selectionArgs) {
        Cursor cur = null;
        try {
            // The last argument limits the result to one row; a failed query falls through to the
            // empty result.
            cur = DBtracker.query("\"" + tblTable + "\"", null, selection, selectionArgs, null, null, null, "1");
            if (cur.moveToFirst())
                return getString(cur, field);
        } catch (Exception e) {
        } finally {
            cursorDeactivate(cur);
        }
        return "";
    }

    public Cursor ExecuteRawQuery(String query) {
        return DBtracker.rawQuery(query, null);
    }

    public void ExecuteQuery(String query) {
        DBtracker.execSQL(query);
    }

    public void cursorDeactivate(Cursor cur) {
        if (cur != null)
            cur.close();
    }

    public void close() {
        DBtracker.close();
    }

    public static String getString(Cursor cur, String column) {
        int index = cur.getColumnIndex(column);
        // A missing column, where the index is -1, and SQL NULL both read as empty.
        return index < 0 || cur.isNull(index) ? "" : cur.getString(index);
    }

    /** "true" and "1" are true, whatever the case. */
    public static boolean getBoolean(Cursor cur, String column) {
        String value = getString(cur, column);
        // "TRUE" and "1" give true; "yes" and "0" give false.
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    public static int getInt(Cursor cur, String column) {
        try {
            // Empty or non-numeric text, including "12.5", makes parseInt throw and gives 0.
            return Integer.parseInt(getString(cur, column));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double getDouble(Cursor cur, String column) {
        try {
            return Double.parseDouble(getString(cur, column));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Dates come as the service sends them, yyyy-MM-dd'T'HH:mm:ss; null when absent. */
    public static Date getDate(Cursor cur, String column) {
        try {
            // A new SimpleDateFormat per call avoids sharing it across threads, since it is not
            // thread-safe; the default time zone applies, text after the seconds is ignored and
            // empty text gives null.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(getString(cur, column));
        } catch (ParseException e) {
            return null;
        }
    }
}
