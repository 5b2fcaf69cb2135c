package com.norratro.ticket.rpkdata;

import android.content.Intent;
import android.os.Process;

import com.norratro.utils.android.LogUtil;
import com.norratro.utils.android.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs one update check, stores its results and, on success, today's date, then ends the service
 * and its whole process.
 */
final class UpdateCheckTask
    implements Runnable
{
    final String apkTarget;
    final String checkUrl;
    final String dateKey;
    final GameDataRPKUpdateCheckService service;
    final String rpkTarget;
    final String tag;

    UpdateCheckTask(GameDataRPKUpdateCheckService service, String checkUrl, String apkTarget, String tag, String rpkTarget, String dateKey)
    {
        super();
        this.service = service;
        this.checkUrl = checkUrl;
        this.apkTarget = apkTarget;
        this.tag = tag;
        this.rpkTarget = rpkTarget;
        this.dateKey = dateKey;
    }

    @Override
    public final void run()
    {
        boolean failed = false;
        try
        {
            LogUtil.debug("TicketLoaderUpdateCheckService isUpdateCheck");
            UpdateCheckResult updatecheckresult = service.checkUpdate(checkUrl);
            if (updatecheckresult.apkUpdate)
            {
                LogUtil.debug("TicketLoaderUpdateCheckService sendBroadcast APK Update");
                PreferenceUtil.putString(service.context, apkTarget, updatecheckresult.apkUrl, tag);
                // When both updates are found, only the RPK branch broadcasts, so each check sends
                // at most one broadcast.
                if (!updatecheckresult.rpkUpdate)
                {
                    Intent intent = new Intent("android.intent.action.ggee.ticketloader.update.875");
                    service.sendBroadcast(intent);
                }
            }
            if (updatecheckresult.rpkUpdate)
            {
                LogUtil.debug("TicketLoaderUpdateCheckService sendBroadcast RPK Update");
                PreferenceUtil.putString(service.context, rpkTarget, "true", tag);
                Intent intent1 = new Intent("android.intent.action.ggee.ticketloader.update.875");
                service.sendBroadcast(intent1);
            }
        }
        catch (Exception exception)
        {
            LogUtil.error("TicketLoaderUpdateCheckService " + exception);
            failed = true;
        }
        String s = "";
        String s1;
        try
        {
            // Formats as four-digit year, two-digit month and two-digit day, separated by slashes.
            s1 = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        }
        catch (Exception exception1)
        {
            // If formatting fails, an empty date is stored.
            s1 = s;
        }
        // Remember the date of a successful check, then end the service process
        if (!failed)
        {
            PreferenceUtil.putString(service.context, dateKey, s1, tag);
        }
        LogUtil.debug("TicketLoaderUpdateCheckService stopSelf");
        service.stopSelf();
        // This ends the whole process, not just the service, so nothing after this line runs.
        Process.killProcess(Process.myPid());
    }
}
