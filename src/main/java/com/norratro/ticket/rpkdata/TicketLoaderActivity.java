/*
 * Creates its RpkDataLoader in onCreate and starts it at once; onDestroy unregisters that loader's
 * receiver before calling the superclass.
 */
package com.norratro.ticket.rpkdata;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: runs the ticket loader while it is shown.
 */
public final class TicketLoaderActivity extends Activity
{
    RpkDataLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loader = new RpkDataLoader(this);
        loader.load();
    }

    @Override
    protected void onDestroy()
    {
        loader.receiver.unregister();
        super.onDestroy();
    }
}
