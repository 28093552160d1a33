package com.ElneZa.MemberSuite.utility;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ElneZa.MemberSuite.AppSharedPref;
import com.ElneZa.MemberSuite.InternetCall.RunnableResponse;
import com.ElneZa.MemberSuite.InternetCall.WSRequest;
import com.ElneZa.MemberSuite.InternetCall.WSResponce;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.parser.UserInfoParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    private static JSONObject messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSharedPref.init(this);
    }

    /** The text of a message key from res/raw/messages.json; "" for an unknown key. */
    public static String getMessage(Context context, String key) {
        if (messages == null) {
            try {
                messages = new JSONObject(CommonFunctions.readStream(context.getResources().openRawResource(R.raw.messages)));
            } catch (JSONException e) {
                return "";
            }
        }
        return messages.optString(key, "");
    }

    /**
     * Fetches the signed-in member's profile from the web service into UserInfoParser, with
     * progress shown or in the background, then runs runnable.
     */
    public void GetProfileInfoForSSO(Context context, boolean showProgress, RunnableResponse runnable) {
        sendProfileRequest(context, context.getString(R.string.GetProfile), "", showProgress, runnable);
    }

    /**
     * Posts method with params for the signed-in member, keeps the profile the web service answers
     * with in UserInfoParser, then runs runnable.
     */
    protected void sendProfileRequest(Context context, String method, String params, boolean showProgress, RunnableResponse runnable) {
        UserInfoParser userInfoParser = new UserInfoParser(context);
        userInfoParser.DeleteAllBeforeInsert = true;

        WSRequest request = new WSRequest(Constants.WSUrl + "/GetData", "", null, WSResponce.METHOD_POST);
        request.AddParameters("request body", CommonFunctions.getRequestBody(method, AppSharedPref.getString(AppSharedPref.USER_ID), params));
        request.SetUploadJsonResponce(true);

        WSResponce responce = new WSResponce(context);
        responce.SetRunnableResponce(runnable);
        responce.AddRequest(request);
        responce.SetdatabaseObj(userInfoParser);
        if (showProgress)
            responce.Start();
        else
            responce.StartInBackGround();
    }
}
