package com.example.fab.myapplication;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with a button that dismisses it, and a second one unless button2 is empty.
 */
public class MyDialog {

    public AlertDialog Alert(Context context, String title, String message, String button1, String button2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button1, null);
        if (!button2.equals("")) {
            builder.setNegativeButton(button2, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
