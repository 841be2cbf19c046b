/*
 * Holds the process-wide context in a static field and reads values that depend on it. setContext
 * must run first: the prefs, the version lookup's callers and the lazily loaded Config all go
 * through that context. Config is read from the asset file once and then kept.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.common.base.research.prefs.AppPrefs;

/**
 * Static helpers: the application context, the app version, the signed-in account and the settings
 * shipped in assets/config.properties.
 */
public class UserHelper {

    private static Context context;
    private static Config config;

    public static void setContext(Context context) {
        // Keeping the application context lets the static field live on without holding the
        // activity that was passed in.
        UserHelper.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives empty text instead of an exception.
            return "";
        }
    }

    /**
     * The signed-in account; sign-in keeps it in the prefs.
     */
    public static String getAccount() {
        return AppPrefs.getAccount();
    }

    /**
     * Synchronized so concurrent first calls load the file only once; a missing asset throws
     * IllegalStateException rather than returning null.
     */
    public static synchronized Config getConfig() {
        if (config == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("config.properties")) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("assets/config.properties missing", e);
            }
            config = new Config(properties);
        }
        return config;
    }

    public static class Config {
        private final Properties properties;

        Config(Properties properties) {
            this.properties = properties;
        }

        /**
         * Each getter returns null when its key is absent from the file.
         */
        public String getUrl1() {
            return properties.getProperty("url1");
        }

        public String getUrl2() {
            return properties.getProperty("url2");
        }

        public String getSignKey() {
            return properties.getProperty("signKey");
        }
    }
}
