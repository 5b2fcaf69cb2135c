package com.norratro.ticket.rpkdata;

/**
 * Makes the loader check for updates again, with its spinner, after the update broadcast.
 */
final class UpdateNotifyTask implements Runnable
{
    final UpdateReceiver receiver;

    UpdateNotifyTask(UpdateReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public final void run()
    {
        receiver.manager.handler.sendEmptyMessage(50);
        receiver.manager.handler.sendEmptyMessage(1);
    }
}
