/*
 * Returns a stable per-install identifier: the first call finds no PREF_UNIQUE_ID in the default
 * preferences, reads the ANDROID_ID secure setting and stores it; later calls return the stored
 * value without reading the setting.
 */
package sami.pro.rendomchat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

public class Util {
    public static String getUniqueId(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String string = defaultSharedPreferences.getString("PREF_UNIQUE_ID", "");
        if (string.isEmpty()) {
            string = Settings.Secure.getString(context.getContentResolver(), "android_id");
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putString("PREF_UNIQUE_ID", string);
            edit.apply();
        }
        return string;
    }
}
