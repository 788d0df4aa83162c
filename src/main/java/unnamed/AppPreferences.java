/*
 * Reads and writes strings through the static context and appName, which must be set before either
 * method runs. Each call fetches the preferences again, and putString writes with apply.
 */
package unnamed;

import android.content.Context;

/**
 * String settings of the home screen, kept in the SharedPreferences named after the app.
 */
public class AppPreferences {
    public static Context context;
    public static String appName;
    public static AppPreferences instance;

    // "" when the key was never stored.
    public String getString(String key) {
        return context.getSharedPreferences(appName, Context.MODE_PRIVATE).getString(key, "");
    }

    public void putString(String key, String value) {
        context.getSharedPreferences(appName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
