/*
 * Shows a modal alert titled Error with the given message and one Close button; the button has no
 * listener, so tapping it only dismisses the dialog.
 */
package com.sollabex.sollabex.utility;

import android.app.AlertDialog;
import android.content.Context;

public class ErrorDialog {
    public static void show(CharSequence errorMessage, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        builder.setTitle("Error");
        builder.setMessage(errorMessage);
        builder.setPositiveButton("Close", null);
        builder.create().show();

    }
}
