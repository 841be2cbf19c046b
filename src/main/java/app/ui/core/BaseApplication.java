package app.ui.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.utils.MethodUtil;
import com.norvarex.dingdatacontact.session.SessionHelper;

import app.common.base.research.prefs.AppPrefs;
import app.ui.UserHelper;

/**
 * Application base: onCreate() hands over to onCreate(Context), which MainApplication overrides.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        onCreate(this);
    }

    /**
     * Start-up work: helpers (MethodUtil reaching the app's classes under its package, the session
     * holders registered with the UI kit), then the server line in use (the saved one, else the
     * first default).
     */
    public void onCreate(Context context) {
        // Must come first: AppPrefs and getConfig below read the context set here.
        UserHelper.setContext(context);
        NimUIKit.init(context);
        MethodUtil.init(context.getPackageName());
        SessionHelper.init();
        String line = AppPrefs.getLoginedDomain();
        // Sets the base URL before any request builds a Host endpoint. With no saved line, url1
        // from the settings is used.
        Host.setBaseUrl(TextUtils.isEmpty(line) ? UserHelper.getConfig().getUrl1() : line);
    }
}
