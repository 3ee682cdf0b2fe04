/*
 * Stand-in for the outside About SDK, which no registry serves: the notice and the about message
 * are the application's label and version, read from its PackageManager.
 */
package com.sdk.about.client;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.sdk.about.client.callback.AboutCallback;

public class AboutClient {

    public static void showNotice(TextView view, Activity activity) {
        try {
            view.setText(describe(activity, info(activity)));
        } catch (PackageManager.NameNotFoundException e) {
            // No package information: the notice stays empty.
        }
    }

    public static void requestAbout(Activity activity, AboutCallback callback) {
        try {
            PackageInfo info = info(activity);
            callback.onResult(describe(activity, info), String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            callback.onError(e.getMessage());
        }
    }

    private static PackageInfo info(Activity activity) throws PackageManager.NameNotFoundException {
        return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
    }

    private static String describe(Activity activity, PackageInfo info) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + " " + info.versionName;
    }
}
