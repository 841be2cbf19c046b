// Stands in for the IM SDK's holder of the application context: the running application, asked of
// the framework each time (the SDK is not initialised by the app here).
package com.netease.nimlib;

import android.content.Context;

public class SdkContext {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
