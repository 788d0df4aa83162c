package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads a file:// or http:// image off the UI thread and sets it on its view.
 */
public class PhotoLoader {
    public static PhotoLoader instance;
    // Decoded bitmaps by URI, for options that cache in memory.
    public LruCache<String, Bitmap> memoryCache = new LruCache<>(40);

    public static PhotoLoader getInstance() {
        if (instance == null) {
            instance = new PhotoLoader();
        }
        return instance;
    }

    @SuppressLint("StaticFieldLeak")
    public void displayImage(final String uri, final ImageView imageView, final PhotoDisplayOptions options) {
        // A recycled view shows only the image asked for last.
        imageView.setTag(uri);
        Bitmap cached = options.cacheInMemory ? memoryCache.get(uri) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        new AsyncTask<Void, Void, Bitmap>() {
            protected Bitmap doInBackground(Void... params) {
                return loadBitmap(uri);
            }

            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                if (options.cacheInMemory) {
                    memoryCache.put(uri, bitmap);
                }
                if (uri.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public Bitmap loadBitmap(String uri) {
        if (uri.startsWith("file:")) {
            return BitmapFactory.decodeFile(Uri.parse(uri).getPath());
        }
        try {
            InputStream in = new URL(uri).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
