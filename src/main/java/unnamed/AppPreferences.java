package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the home screen, kept in the SharedPreferences named after the app.
 */
public class AppPreferences {
    public static Context context;
    public static String appName;
    public static AppPreferences instance;

    public SharedPreferences prefs() {
        return context.getSharedPreferences(appName, Context.MODE_PRIVATE);
    }

    // "" when the key was never stored.
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
