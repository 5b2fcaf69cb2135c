/*
 * Builds a dialog that cannot be cancelled and has only an OK button, which first starts the
 * intent if one is given and then finishes the activity if finish is true.
 */
package com.norratro.utils.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a message dialog whose OK button may start an intent and finish the activity.
 */
public final class DialogUtil
{
    public static void showMessage(Activity activity, Context context, String message, boolean finish, Intent intent)
    {
        // The context builds the dialog and starts the intent, while the activity is only the
        // object that gets finished.
        new AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, (dialog, which) ->
            {
                if (intent != null)
                {
                    context.startActivity(intent);
                }
                if (finish)
                {
                    activity.finish();
                }
            })
            .show();
    }
}
