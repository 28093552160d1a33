/*
 * Shows the title of one stored event session. onCreate reads the session key from the intent and
 * wires the scroll view, then performOncreate looks the session up and fills the title, which
 * stays empty when the key is absent or unknown.
 */
package com.ElneZa.MemberSuite.Events;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ElneZa.MemberSuite.Databases.EventSessionDB;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.parser.UserInfoParser;
import com.ElneZa.MemberSuite.utility.BaseActivity;
import com.ElneZa.MemberSuite.utility.Constants;

/**
 * A stored event session, whose key comes in the extra "eventSession".
 */
public class EventSessionDetailActivity extends BaseActivity {
    protected String eventSession;
    protected ScrollView scrollView;
    // The scroll position, kept while the member scrolls.
    protected int ScrollX, ScrollY;
    protected int brandcolor = Constants.brandcolor;
    private TextView txt_session_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_session_detail);
        eventSession = getIntent().getStringExtra("eventSession");
        // Views must be found first, because performOncreate writes to txt_session_title.
        initializeViewsAndSetListeners(findViewById(R.id.scrollView));
        performOncreate();
    }

    public void initializeViewsAndSetListeners(View customView) {
        scrollView = (ScrollView) customView;
        txt_session_title = customView.findViewById(R.id.txt_session_title);
        // View.setOnScrollChangeListener needs API level 23 or later.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ScrollX = scrollX;
                ScrollY = scrollY;
            }
        });
    }

    public void performOncreate() {
        EventSessionDB eventSessionDB = new EventSessionDB(this);
        txt_session_title.setText(eventSessionDB.getString("TITLE", eventSession));
        // Releases the connection that EventSessionDB opened in its constructor; the lookup has
        // already read its value.
        eventSessionDB.close();
    }

    public Context getContext() {
        return this;
    }

    public String GetUserENID() {
        return UserInfoParser.getUser(this).ENID;
    }
}
