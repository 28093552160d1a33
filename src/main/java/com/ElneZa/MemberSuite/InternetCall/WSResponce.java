/*
 * Callers add requests and optionally a MainDB and a RunnableResponse, then call Start or
 * StartInBackGround. A new thread sends the requests and posts the outcome to the main thread,
 * where the dialog is dismissed and the answers are stored in request order. The request list is
 * read from the worker thread, so it should not change after starting.
 */
package com.ElneZa.MemberSuite.InternetCall;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ElneZa.MemberSuite.Databases.MainDB;
import com.ElneZa.MemberSuite.utility.AndroidLog;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends its requests off the main thread. When all succeed, the answers of those that upload their
 * JSON are stored in the database object, then the RunnableResponse runs on the main thread. A
 * failed request stores nothing and runs nothing.
 */
public class WSResponce {
    public static final String METHOD_POST = "POST";

    private final Context context;
    private final List<WSRequest> requests = new ArrayList<>();
    private RunnableResponse runnableResponse;
    private MainDB databaseObj;

    public WSResponce(Context context) {
        this.context = context;
    }

    public void SetRunnableResponce(RunnableResponse runnableResponse) {
        this.runnableResponse = runnableResponse;
    }

    public void AddRequest(WSRequest request) {
        requests.add(request);
    }

    public void SetdatabaseObj(MainDB databaseObj) {
        this.databaseObj = databaseObj;
    }

    /** Shows progress while the requests run. */
    public void Start() {
        // ProgressDialog.show needs a Looper thread, normally the main thread; the dialog is
        // indeterminate, untitled and not cancelable.
        run(ProgressDialog.show(context, null, null, true));
    }

    public void StartInBackGround() {
        run(null);
    }

    private void run(final ProgressDialog progress) {
        // Results are handled on the main looper, where the dialog and the callback may touch
        // views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> answers = new ArrayList<>();
                try {
                    // Requests go one after another on this thread; an IOException stops the loop,
                    // so later requests are not sent.
                    for (WSRequest request : requests)
                        answers.add(request.Send());
                } catch (IOException e) {
                    AndroidLog.e("WSResponce", e.toString());
                    // Clearing makes the size check fail, so a partial set of answers is never
                    // stored.
                    answers.clear();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed on success and on failure alike.
                        if (progress != null)
                            progress.dismiss();
                        if (answers.size() == requests.size())
                            store(answers);
                    }
                });
            }
        }).start();
    }

    private void store(List<String> answers) {
        try {
            for (int i = 0; i < answers.size(); i++) {
                // answers.get(i) belongs to requests.get(i), since answers were added in request
                // order.
                if (requests.get(i).UploadJsonResponce && databaseObj != null)
                    databaseObj.InsertJson(answers.get(i));
            }
        } catch (JSONException e) {
            // One bad answer stops the rest and skips the callback; answers stored before it stay,
            // each InsertJson having its own transaction.
            AndroidLog.e("WSResponce", e.toString());
            return;
        }
        if (runnableResponse != null)
            runnableResponse.run();
    }
}
