package com.ElneZa.MemberSuite.utility;

import android.content.Context;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A field that, given a non-empty required message, is valid only when it holds a value.
 */
public class CustomEditText extends TextInputEditText {
    private String requiredMessage = "";

    public CustomEditText(Context context) {
        super(context);
    }

    public void setRequired(String message) {
        requiredMessage = message;
    }

    /** Shows the required message and gives false when a required field is empty. */
    public boolean isValid() {
        if (CommonFunctions.HasValue(requiredMessage) && !CommonFunctions.HasValue(getText().toString())) {
            setError(requiredMessage);
            return false;
        }
        return true;
    }
}
