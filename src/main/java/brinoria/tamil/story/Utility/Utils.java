/*
 * Static helpers over Android services and strings. The only shared state is mProgress, which each
 * dialog build overwrites.
 */
package brinoria.tamil.story.Utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    // The dialog that mProgress(...) made last; callers dismiss it when their work is done
    public static ProgressDialog mProgress;

    public static ProgressDialog mProgress(Context context, String message, boolean cancelable) {
        // Each call replaces the static reference, so only the latest dialog stays reachable
        // through it.
        mProgress = new ProgressDialog(context);
        mProgress.setMessage(message);
        // The dialog is only built here, not shown; the caller shows it.
        mProgress.setCancelable(cancelable);
        return mProgress;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, and so does a network that exists
        // but is not connected.
        return info != null && info.isConnected();
    }

    // The app's version code from its manifest, 0 if the package can't be read
    public static int versioncode_get(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String android_id(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void toast_normal(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker: maker "Ab" with model "Ab 5" gives "Ab 5", and with model
        // "5" gives "Ab 5". The check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    // The parts of text between each open/close pair, in order; null when there is none
    public static String[] substringsBetween(String text, String open, String close) {
        if (text == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        int start = text.indexOf(open);
        while (start >= 0) {
            int end = text.indexOf(close, start + open.length());
            if (end < 0) {
                break;
            }
            parts.add(text.substring(start + open.length(), end));
            // The next opener is searched after this close, so pairs never overlap: "a[b]c[d]"
            // with "[" and "]" gives {"b", "d"}. An opener with no later close ends the scan.
            start = text.indexOf(open, end + close.length());
        }
        // When no pair is found the result is null, not an empty array.
        return parts.isEmpty() ? null : parts.toArray(new String[0]);
    }
}
