// Stands in for the IM SDK's entry class: each service is an in-memory stand-in, one instance per
// service class, made on first use (add a service by adding its class); the app key is the
// manifest's "com.netease.nim.appKey" meta-data; the signed-in account is the one the app keeps in
// its prefs (sign-in is not rebuilt).
package com.netease.nimlib.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.netease.nimlib.SdkContext;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            try {
                service = serviceClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no stand-in for " + serviceClass.getName(), e);
            }
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }

    public static String getAppKey() {
        Context context = SdkContext.getContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData.getString("com.netease.nim.appKey") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getCurrentAccount() {
        return SdkContext.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("account", null);
    }
}
