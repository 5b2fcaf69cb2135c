/*
 * Skips the work when the check_date preference in the ggee_ticket file already equals today's
 * date; otherwise it hands the update URL and the preference keys to an UpdateCheckTask on a new
 * thread.
 */
package com.norratro.ticket.rpkdata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norratro.utils.android.PreferenceUtil;
import com.norratro.vividruntime.gg_875.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks the update server at most once a day, in its own process, through UpdateCheckTask.
 */
public final class GameDataRPKUpdateCheckService extends Service
{
    static final String TAG = "ggee_ticket";
    Context context;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        context = this;
        // Only day precision counts, so two starts on the same local calendar day give equal
        // strings and the second one stops itself.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        if (today.equals(PreferenceUtil.getString(this, "check_date", TAG)))
        {
            stopSelf();
        }
        else
        {
            new Thread(new UpdateCheckTask(this, getString(R.string.ggee_ticket_update_url), "apk_url", TAG, "rpk_update", "check_date")).start();
        }
        // If the process is killed, the system does not restart the service; the next start
        // command repeats the date test.
        return START_NOT_STICKY;
    }

    /**
     * Uses the context that onStartCommand sets, so it only has one after a start command.
     */
    UpdateCheckResult checkUpdate(String url) throws Exception
    {
        return new UpdateCheckResult(context, url);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
