/*
 * Loads the flash colours once into a static singleton. Later calls return the cached array,
 * whatever context they pass.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import appbucket.objectremover.R;

/**
 * The screen-flash colours of R.array.flash_colors; index 1 is the default.
 */
public class ColorPalette {
    public static ColorPalette instance;
    public int[] colors;

    public static ColorPalette getInstance(Context context) {
        if (instance == null) {
            instance = new ColorPalette();
            TypedArray array = context.getResources().obtainTypedArray(R.array.flash_colors);
            instance.colors = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // An entry that is not a colour reads as 0.
                instance.colors[i] = array.getColor(i, 0);
            }
            array.recycle();
        }
        return instance;
    }
}
