package com.norratro.utils.android;

import android.util.Log;

/**
 * Writes the app's log lines under one tag.
 */
public final class LogUtil
{
    private static final String TAG = "norratro";

    public static void debug(String message)
    {
        Log.d(TAG, message);
    }

    public static void error(String message)
    {
        Log.e(TAG, message);
    }
}
