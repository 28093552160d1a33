/*
 * A TextInputLayout whose one addition, enableView, turns the whole layout on or off through
 * setEnabled.
 */
package com.ElneZa.MemberSuite.utility;

import android.content.Context;

import com.google.android.material.textfield.TextInputLayout;

public class CustomTextInputLayout extends TextInputLayout {
    public CustomTextInputLayout(Context context) {
        super(context);
    }

    public void enableView(boolean enable) {
        setEnabled(enable);
    }
}
