/*
 * A plain Dialog whose hideOrShow dismisses it when showing and shows it otherwise, so repeated
 * calls alternate.
 */
package com.example.android_youth.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * Time dialog that toggles its visibility.
 */
public class DateTimeDialogOnlyTime extends Dialog {
    public DateTimeDialogOnlyTime(Context context) {
        super(context);
    }

    public void hideOrShow() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }
}
