/*
 * Static helpers shared by the camera and gallery screens: the folder for saved media, the
 * timestamp used in file names, a 300 ms fade in or out of a view, decoding and reshaping captured
 * pictures, and layout sizes scaled from a 1080-pixel design.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import appbucket.objectremover.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFiles {
    /**
     * Photos and videos are saved in a folder named after the app, in the public Pictures folder.
     */
    public static File getMediaDir(Context context) {
        // The File is only a path; nothing here creates the folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
    }

    // The album shows the folder the camera saves in.
    public static File getPhotoDir(Context context) {
        return getMediaDir(context);
    }

    public static String timestamp() {
        // Eight date digits, an underscore and six time digits. Locale.US keeps the digits ASCII,
        // and the fixed width makes string order match time order at one-second resolution.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static void showWithAnimation(View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        // The view is made visible before the animation starts, so the fade-in is drawn.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    public static void hideWithAnimation(View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    // null when the bytes don't decode.
    public static Bitmap decodeBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * A copy turned by those degrees about the x, y and z axes, seen face on: a turn about x or y
     * shortens (180 mirrors) that side, a turn about z rotates it.
     */
    public static Bitmap transformBitmap(Bitmap bitmap, float x, float y, float z) {
        Matrix matrix = new Matrix();
        // The x axis scales by the cosine of the y angle, and the y axis by the cosine of the x
        // angle. For example, y = 60 halves the width (cos 60 = 0.5), and x = 180 gives -1, which
        // flips the picture upside down. The rotation by z comes after the scale.
        matrix.postScale((float) Math.cos(Math.toRadians(y)), (float) Math.cos(Math.toRadians(x)));
        matrix.postRotate(z);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * LayoutParams of that size in a 1080-px-wide design, scaled to the screen width.
     */
    public static LinearLayout.LayoutParams createParams(int width, int height, Context context) {
        float scale = context.getResources().getDisplayMetrics().widthPixels / 1080f;
        // On a 720-px-wide screen the scale is 720 / 1080 = 0.667, so 300 x 150 becomes 200 x 100.
        return new LinearLayout.LayoutParams(Math.round(width * scale), Math.round(height * scale));
    }
}
