/*
 * Fetches the update state from checkUrl through the service and records what it finds as
 * preferences under tag. The APK download URL is stored under apkTarget, and a "true" flag is
 * stored under rpkTarget. Each run sends at most one broadcast of the shared update action. An RPK
 * update always sends it, and an APK update sends it only when no RPK update was found.
 * UpdateReceiver listens for that action.
 */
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
    /**
     * The apkTarget, dateKey and rpkTarget fields are preference keys, and tag is passed to every
     * preference write.
     */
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
            // An exception from the check or from a preference write lands in the catch block
            // below and marks the run as failed.
            UpdateCheckResult result = service.checkUpdate(checkUrl);
            if (result.apkUpdate)
            {
                LogUtil.debug("TicketLoaderUpdateCheckService sendBroadcast APK Update");
                PreferenceUtil.putString(service.context, apkTarget, result.apkUrl, tag);
                // When an RPK update is also found, the branch below sends the broadcast, so it is
                // skipped here.
                if (!result.rpkUpdate)
                {
                    Intent intent = new Intent("android.intent.action.ggee.ticketloader.update.875");
                    service.sendBroadcast(intent);
                }
            }
            if (result.rpkUpdate)
            {
                LogUtil.debug("TicketLoaderUpdateCheckService sendBroadcast RPK Update");
                PreferenceUtil.putString(service.context, rpkTarget, "true", tag);
                Intent intent = new Intent("android.intent.action.ggee.ticketloader.update.875");
                service.sendBroadcast(intent);
            }
        }
        catch (Exception exception)
        {
            LogUtil.error("TicketLoaderUpdateCheckService " + exception);
            failed = true;
        }
        String date;
        try
        {
            // The format gives a four-digit year, two-digit month and two-digit day, separated by
            // slashes.
            date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        }
        catch (Exception exception)
        {
            // If formatting fails, an empty string is stored as the date.
            date = "";
        }
        // Remember the date of a successful check, then end the service process
        if (!failed)
        {
            PreferenceUtil.putString(service.context, dateKey, date, tag);
        }
        LogUtil.debug("TicketLoaderUpdateCheckService stopSelf");
        service.stopSelf();
        // Killing the process ends it at once, so this has to be the last thing the task does.
        Process.killProcess(Process.myPid());
    }
}
