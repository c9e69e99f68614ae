/*
 * Builds, shows and returns a two-button dialog that reports the pressed button to an OnChoice
 * callback as "yes" or "no".
 */
package com.example.fab.myapplication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A yes/no question: ok answers theChoice("yes"), cancel theChoice("no").
 */
public class choiceDialog {

    /**
     * choice is used only when a button is pressed. Closing the dialog with back or a touch
     * outside calls neither listener, so theChoice is never called in that case.
     */
    public AlertDialog Alert(Context context, String title, String message, String okText, String cancelText, final OnChoice choice) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        choice.theChoice("yes");
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        choice.theChoice("no");
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
