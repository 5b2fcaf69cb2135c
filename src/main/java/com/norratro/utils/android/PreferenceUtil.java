package com.norratro.utils.android;

import android.content.Context;

/**
 * Reads and writes string preferences in the private preference file named by a tag.
 */
public final class PreferenceUtil
{
    public static void putString(Context context, String key, String value, String tag)
    {
        context.getSharedPreferences(tag, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String tag)
    {
        return context.getSharedPreferences(tag, Context.MODE_PRIVATE).getString(key, "");
    }
}
