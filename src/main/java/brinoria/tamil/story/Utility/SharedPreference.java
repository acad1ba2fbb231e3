/*
 * Wraps reads and writes of the "SharedPreference" file, which is fetched afresh from the Context
 * on each call. The class therefore holds no state, and every instance sees the same values.
 */
package brinoria.tamil.story.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and flags, kept in one private preferences file. Unset keys read 0, false
 * and "".
 */
public class SharedPreference {
    public static final String PREFS_NAME = "SharedPreference";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public void putInt(Context context, String key, int value) {
        // commit() writes before returning, so a value put here is readable at once, even through
        // a new instance.
        prefs(context).edit().putInt(key, value).commit();
    }

    public boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
