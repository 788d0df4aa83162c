/*
 * A lazily built singleton over the "camera_settings" preferences. Callers check isInitialized and
 * call initialize to write the defaults once. The face-detection getters also default to true, so
 * they agree with initialize even before it has run.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The camera screen's settings: flash, brightness, palette colour, face detection and the colour
 * effect of each side.
 */
public class PreferenceStore {
    public static PreferenceStore instance;
    public SharedPreferences prefs;

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore();
            // Using the application context keeps the singleton from holding an activity; only the
            // first caller's context is ever used.
            instance.prefs = context.getApplicationContext().getSharedPreferences("camera_settings", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public boolean isInitialized() {
        return prefs.getBoolean("initialized", false);
    }

    // The defaults the screen reads; face detection is on for both sides.
    public void initialize() {
        // One apply writes all the defaults together with the initialized flag. Colour 1 is
        // ColorPalette's default index.
        prefs.edit()
                .putBoolean("flash", true)
                .putBoolean("brightness", true)
                .putFloat("brightness_value", 1.0f)
                .putInt("color", 1)
                .putBoolean("front_face_detection", true)
                .putBoolean("back_face_detection", true)
                .putBoolean("initialized", true)
                .apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean isFrontFaceDetectionEnabled() {
        return prefs.getBoolean("front_face_detection", true);
    }

    public boolean isBackFaceDetectionEnabled() {
        return prefs.getBoolean("back_face_detection", true);
    }
}
