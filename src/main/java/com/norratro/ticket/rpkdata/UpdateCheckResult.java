/*
 * Fetches the properties file at the URL during construction and throws if the fetch or a number
 * parse fails, so a result always holds a full comparison.
 */
package com.norratro.ticket.rpkdata;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * The update server's version file compared with this install.
 */
final class UpdateCheckResult
{
    final boolean apkUpdate;
    final String apkUrl;
    final boolean rpkUpdate;

    UpdateCheckResult(Context context, String url) throws Exception
    {
        Properties properties = new Properties();
        try (InputStream in = new URL(url).openStream())
        {
            properties.load(in);
        }
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        // A missing apk_version counts as 0, so there is no update; for example, apk_version=2
        // against versionCode 1 gives true.
        apkUpdate = Long.parseLong(properties.getProperty("apk_version", "0")) > versionCode;
        apkUrl = properties.getProperty("apk_url", "");
        File rpk = RpkDataLoader.rpkFile(context);
        // An absent RPK file never counts as stale, whatever rpk_time says.
        rpkUpdate = rpk.exists() && rpk.lastModified() < Long.parseLong(properties.getProperty("rpk_time", "0"));
    }
}
