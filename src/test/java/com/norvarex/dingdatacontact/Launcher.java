/*
 * Opens one screen the way the javadoc describes and dumps what it shows. Settings come from
 * system properties, the screen class is resolved from a simple name, and string extras are copied
 * into the intent. After settle() it prints each section under an "==" heading: first the
 * activity's visible texts, then those of the latest dialog if it is still showing, then the
 * latest toast if there was one.
 */
package com.norvarex.dingdatacontact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.GetChildAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, not a test: boots the app, signs in, starts a screen as a launcher or `am start`
 * would, runs the main looper until its requests have answered and prints its visible texts.
 * -Dscreen=SimpleName (default: the launcher activity), -Dextras=key=value,key=value,
 * -Daccount=alice, -Dline=http://127.0.0.1:8080 for a running stub server (else one in-process).
 */
public class Launcher extends TestBase {

    @Test
    public void launch() {
        // With no -Dline, the in-process stub server's url is used.
        signIn(System.getProperty("account", "alice"), System.getProperty("line", server.url()));
        Class<? extends Activity> screen = screen(System.getProperty("screen")).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Each comma-separated item is split at its first '=', so a value may contain '=' but
        // never ','. For example, "a=b=c" gives key "a" and value "b=c". Items without '=' are
        // skipped, including the single empty item an unset property yields. All extras are
        // strings.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // Only the latest dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * A given name goes straight to GetChildAc.getParentAc. Otherwise the package manager is asked
     * for MAIN/LAUNCHER activities in this package, and the first match's simple class name is
     * used. If no activity matches, get(0) throws.
     */
    private static Class<?> screen(String name) {
        if (name != null) {
            return GetChildAc.getParentAc(name);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)
                .get(0).activityInfo.name;
        return GetChildAc.getParentAc(launcher.substring(launcher.lastIndexOf('.') + 1));
    }

    /**
     * Walks the tree depth-first, parent before children, and returns early on views that are not
     * shown, so hidden subtrees print nothing. A text view prints its text, or else its hint in
     * brackets, and views with neither print nothing.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText())) {
                System.out.println(text.getText());
            } else if (!TextUtils.isEmpty(text.getHint())) {
                System.out.println("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
