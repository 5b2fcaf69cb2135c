package com.norratro.ticket.rpkdata;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loader's spinner while an update check runs.
 */
final class WaitDialog extends ProgressDialog
{
    WaitDialog(LoaderMessageHandler handler, Context context)
    {
        super(context);
    }
}
