package com.ElneZa.MemberSuite.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

public class CommonFunctions {

    /** False for null and for text that is empty or only blanks. */
    public static boolean HasValue(String value) {
        return value != null && value.trim().length() > 0;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static String convertDateToString(String format, Date date) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** The text as HTML for a web view: its line breaks are kept. */
    public static String getSpanableString(String text) {
        return text.replace("\n", "<br>");
    }

    /** Lower case; null gives "". */
    public static String convertStringToLowerCase(String text) {
        return text == null ? "" : text.toLowerCase(Locale.getDefault());
    }

    /** The colour with its alpha scaled by ratio: 0.2 of an opaque colour is 20% opaque. */
    public static int getColorWithAlpha(int color, float ratio) {
        return Color.argb(Math.round(Color.alpha(color) * ratio), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The parameters that ask the web service for a code table. */
    public static String getValidationCodeParam(String table) {
        return "<TABLE_NAME>" + TextUtils.htmlEncode(table) + "</TABLE_NAME>";
    }

    /** The body posted to the web service: the method, the member it is for and its parameters. */
    public static String getRequestBody(String method, String userId, String params) {
        return "<REQUEST><METHOD>" + TextUtils.htmlEncode(method) + "</METHOD><USER_ID>" + TextUtils.htmlEncode(userId)
                + "</USER_ID><PARAMS>" + params + "</PARAMS></REQUEST>";
    }

    public static String readStream(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
