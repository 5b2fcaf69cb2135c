/*
 * Gives one shared settings instance; its market URL stops at "id=", so callers append a package
 * name.
 */
package com.norratro.app;

/**
 * The app's fixed settings, one instance.
 */
public final class AppConfig
{
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance()
    {
        return INSTANCE;
    }

    public String getMarketUrl()
    {
        return "market://details?id=";
    }
}
