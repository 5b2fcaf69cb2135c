/*
 * Turns numeric message codes into UI actions for an RpkDataLoader: a spinner wait dialog, error
 * and result dialogs, or calls back into the loader. Every message first dismisses any wait dialog
 * still open. A code-1 message therefore replaces the dialog, and any other code ends the wait.
 * The dialog lives in a field on the loader, which acts as shared state between this handler and
 * the loader.
 */
package com.norratro.ticket.rpkdata;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.norratro.app.AppConfig;
import com.norratro.utils.android.DialogUtil;
import com.norratro.utils.android.LogUtil;
import com.norratro.vividruntime.gg_875.R;

final class LoaderMessageHandler extends Handler
{
    final RpkDataLoader manager;

    @Override
    public final void handleMessage(Message message)
    {
        LogUtil.debug("handleMessage what:" + message.what);
        // Any message closes the wait dialog that may still be showing
        try
        {
            if (manager.waitDialog != null)
            {
                manager.waitDialog.dismiss();
                // Clearing the reference stops a later message from dismissing the same dialog
                // again.
                manager.waitDialog = null;
            }
        }
        catch (Exception exception) { }
        try
        {
            switch (message.what)
            {
            case 1:
                manager.waitDialog = new WaitDialog(this, manager.activity);
                manager.waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                manager.waitDialog.setMessage(manager.activity.getString(R.string.ggee_ticket_wait_message));
                // The user cannot back out of the wait, so only the next message to this handler
                // closes the dialog.
                manager.waitDialog.setCancelable(false);
                manager.waitDialog.show();
                break;

            case 41:
                // The intent's URI is the market URL prefix followed by this app's package name,
                // so the dialog can lead to the app's own store page.
                DialogUtil.showMessage(manager.activity, manager.activity, manager.activity.getString(R.string.ggee_ticket_apk_error), true, new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getInstance().getMarketUrl() + manager.activity.getPackageName())));
                break;

            case 42:
                DialogUtil.showMessage(null, manager.activity, manager.activity.getString(R.string.ggee_ticket_network_error), false, null);
                break;

            case 43:
                DialogUtil.showMessage(null, manager.activity, manager.activity.getString(R.string.ggee_ticket_noupdate), false, null);
                break;

            case 50:
                manager.checkForUpdate();
                break;

            case 53:
                String text;
                // The loader's flag picks the message: one for removing all packages, another for
                // removing a single one.
                if (manager.uninstallAll)
                {
                    text = manager.activity.getString(R.string.ggee_ticket_rpk_all_uninstall_complete);
                } else
                {
                    text = manager.activity.getString(R.string.ggee_ticket_rpk_uninstall_complete);
                }
                DialogUtil.showMessage(manager.activity, manager.activity, text, true, null);
                break;

            case 56:
                manager.deleteRpkFiles();
                break;

            case 70:
                manager.finishLoading();
                break;

            // Unknown codes do nothing, though they have still closed the wait dialog above.
            default:
                break;
            }
        }
        catch (Exception exception)
        {
            // Any exception from a case is logged here and not thrown out of the handler.
            LogUtil.error("handler error e:" + exception);
        }
    }

    LoaderMessageHandler(RpkDataLoader manager)
    {
        // A Handler built without a Looper binds to the looper of the thread that constructs it,
        // so this must be created on a looper thread.
        super();
        this.manager = manager;
    }
}
