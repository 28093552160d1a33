/*
 * Passes an error message and its tag straight to Android's Log.e.
 */
package com.ElneZa.MemberSuite.utility;

import android.util.Log;

public class AndroidLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
