/*
 * Carries the update broadcast from UpdateCheckTask back to the loader. When the matching action
 * arrives, it posts an UpdateNotifyTask to the loader's handler, so the follow-up runs on that
 * handler's thread. register and unregister work on the loader's receiver field, not on this
 * object directly.
 */
package com.norratro.ticket.rpkdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norratro.utils.android.LogUtil;

final class UpdateReceiver extends BroadcastReceiver
{
    final RpkDataLoader manager;

    UpdateReceiver(RpkDataLoader manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        LogUtil.debug("ApplicationsIntentReceiver:" + intent);
        if (intent.getAction().equals("android.intent.action.ggee.ticketloader.update.875"))
        {
            manager.handler.post(new UpdateNotifyTask(this));
        }
    }

    public final void register()
    {
        try
        {
            IntentFilter filter = new IntentFilter("android.intent.action.ggee.ticketloader.update.875");
            manager.activity.registerReceiver(manager.receiver, filter);
        }
        catch (Exception exception)
        {
            LogUtil.error("ApplicationsIntentReceiver init e:" + exception);
        }
    }

    public final void unregister()
    {
        try
        {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is logged here instead of thrown.
            manager.activity.unregisterReceiver(manager.receiver);
        }
        catch (Exception exception)
        {
            LogUtil.error("ApplicationsIntentReceiver destroy e:" + exception);
        }
    }
}
