/*
 * load registers the receiver and posts codes 50 and 1 to a LoaderMessageHandler. checkForUpdate
 * does the network check on a background thread and reports its outcome only as codes (41, 42, 43
 * and 70) or as an uninstall through 56. deleteRpkFiles ends by posting 53. The owner must
 * unregister the receiver later, as TicketLoaderActivity does in onDestroy.
 */
package com.norratro.ticket.rpkdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.norratro.utils.android.LogUtil;
import com.norratro.vividruntime.gg_875.R;

import java.io.File;

/**
 * Checks for updates, removes stale RPK files and starts the daily check, through message codes
 * that its handler runs on the activity's thread.
 */
public final class RpkDataLoader
{
    final Activity activity;
    final Handler handler;
    final UpdateReceiver receiver;
    WaitDialog waitDialog;
    /**
     * Written by uninstall just before it posts 56 and read by deleteRpkFiles, which uses it to
     * choose between every .rpk file and only this package's own file.
     */
    boolean uninstallAll;

    public RpkDataLoader(Activity activity)
    {
        this.activity = activity;
        handler = new LoaderMessageHandler(this);
        receiver = new UpdateReceiver(this);
    }

    public void load()
    {
        receiver.register();
        // Every message dismisses the spinner, so 1 follows 50 and the check's answer closes it.
        handler.sendEmptyMessage(50);
        handler.sendEmptyMessage(1);
    }

    public void uninstall(boolean all)
    {
        uninstallAll = all;
        handler.sendEmptyMessage(56);
    }

    void finishLoading()
    {
        activity.startService(new Intent(activity, GameDataRPKUpdateCheckService.class));
    }

    /**
     * Gives the files directory plus the package name and ".rpk"; UpdateCheckResult and the tests
     * use this same path.
     */
    static File rpkFile(Context context)
    {
        return new File(context.getFilesDir(), context.getPackageName() + ".rpk");
    }

    void checkForUpdate()
    {
        // The network fetch stays off the activity's thread, and its results come back only as
        // handler messages.
        new Thread(() ->
        {
            try
            {
                UpdateCheckResult result = new UpdateCheckResult(activity, activity.getString(R.string.ggee_ticket_update_url));
                // An APK update takes priority: when both flags are true, only 41 is sent and no
                // file is removed.
                if (result.apkUpdate)
                {
                    handler.sendEmptyMessage(41);
                }
                else if (result.rpkUpdate)
                {
                    uninstall(false);
                }
                else
                {
                    handler.sendEmptyMessage(43);
                    handler.sendEmptyMessage(70);
                }
            }
            catch (Exception exception)
            {
                // Any failure ends here as 42, such as an unreachable server, an HTTP error or a
                // version value that is not a number.
                LogUtil.error("update check e:" + exception);
                handler.sendEmptyMessage(42);
            }
        }).start();
    }

    void deleteRpkFiles()
    {
        // With uninstallAll, every name in the files directory that ends in .rpk matches,
        // including other packages' files.
        File[] files = uninstallAll
            ? activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".rpk"))
            : new File[] { rpkFile(activity) };
        for (File file : files)
        {
            // A missing file only makes delete return false, and 53 is posted either way.
            file.delete();
        }
        handler.sendEmptyMessage(53);
    }
}
