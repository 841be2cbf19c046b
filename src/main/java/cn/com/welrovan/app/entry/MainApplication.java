/*
 * Startup runs BaseApplication's onCreate unchanged, and setKey ignores its argument.
 */
package cn.com.welrovan.app.entry;

import android.content.Context;

import app.ui.core.BaseApplication;

public class MainApplication extends BaseApplication {
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    public void setKey(String key) {
    }
}
