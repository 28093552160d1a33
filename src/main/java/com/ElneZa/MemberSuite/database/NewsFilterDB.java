package com.ElneZa.MemberSuite.database;

import android.content.Context;
import android.database.Cursor;

import com.ElneZa.MemberSuite.Databases.MainDB;
import com.ElneZa.MemberSuite.bean.NewsFilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The news chapters: the CHAPTERS code table of the web service, one row per CODE.
 */
public class NewsFilterDB extends MainDB {
    public NewsFilterDB(Context context) {
        super(context);
    }

    @Override
    public void initializeMainDB() {
        tblTable = "NewsFilter";
        PrimaryKey.add("CODE");
    }

    @Override
    public void SetRequiredFields() {
        ReqFields = new String[]{"CODE"};
    }

    /** The stored chapters, in the order they were stored; empty when none are. */
    public List<NewsFilterBean> getNewsFilterList() {
        List<NewsFilterBean> list = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = ExecuteRawQuery("SELECT * FROM " + tblTable + " ORDER BY rowid");
            while (cur.moveToNext()) {
                NewsFilterBean bean = new NewsFilterBean();
                bean.CODE = getString(cur, "CODE");
                bean.DESC = getString(cur, "DESC");
                list.add(bean);
            }
        } catch (Exception e) {
        } finally {
            cursorDeactivate(cur);
        }
        return list;
    }
}
