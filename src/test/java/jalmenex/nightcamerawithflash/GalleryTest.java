/*
 * Drives the gallery, the photo viewer and ZoomableImageView under Robolectric, against a media
 * folder seeded with small files. Setup writes three photos and two videos, all as tiny JPEG
 * bytes. It also diverts every AsyncTask into a queue that settle() drains by hand, so each test
 * decides when background loading finishes. The gallery test checks tab contents, newest-first
 * order and the intents a tap starts. The viewer tests launch the viewer with the same
 * newest-first path list the gallery builds, and check paging, sharing and deleting, while the
 * last test feeds built touch events to ZoomableImageView and reads back its matrix.
 */
package jalmenex.nightcamerawithflash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdView;
import com.jsibbold.zoomage.ZoomageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import appbucket.objectremover.R;
import unnamed.GalleryPagerAdapter;
import unnamed.MediaFiles;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    Application app;
    File dir;
    /**
     * Collects AsyncTask work instead of running it; settle() later runs it on the test thread in
     * the order it was queued.
     */
    List<Runnable> background = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set before any activity is built, so that every task the screens start lands in
        // background.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        dir = MediaFiles.getMediaDir(app);
        dir.mkdirs();
        // The names are listed out of order, so the newest-first assertions depend on the app
        // sorting rather than on creation order. The videos only get counted, ordered and opened
        // by intent, so their content is never decoded.
        for (String name : new String[]{"IMG_20260101_100000.jpg", "IMG_20260103_100000.jpg", "IMG_20260102_100000.jpg", "VID_20260101_100000.mp4", "VID_20260102_100000.mp4"}) {
            // Every file is an 8 by 6 image; the viewer test later expects width 8 in each decoded
            // page bitmap.
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, name));
        }
    }

    /**
     * Drains in a loop because a finished task can post main-thread work that queues another task.
     * It returns only once an idle pass leaves the queue empty, so a task that always queues
     * another would never let it return.
     */
    void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!background.isEmpty()) {
            // Removing the task before running it keeps it from running twice if it enqueues more
            // work.
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Takes the fragment by its index in the fragment manager, which matches the tab position only
     * while both tab fragments are attached in tab order.
     */
    RecyclerView tabGrid(Night_camera_GalleryActivity activity, int position) {
        GalleryPagerAdapter.MediaFragment fragment = (GalleryPagerAdapter.MediaFragment) activity.getSupportFragmentManager().getFragments().get(position);
        RecyclerView grid = (RecyclerView) fragment.getView();
        // Without a measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void galleryTabsListPhotosAndVideosNewestFirstAndOpenThem() {
        Night_camera_GalleryActivity activity = Robolectric.buildActivity(Night_camera_GalleryActivity.class).setup().get();
        settle();
        // At a phone's size the banner leaves the pager room, and the newest photo shows in it.
        View window = activity.getWindow().getDecorView();
        // w360dp-h640dp at xhdpi is twice the dp size, 720 by 1280 px, so the decor view is laid
        // out at exactly the configured screen.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        RecyclerView shown = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        // More than 1000 of the 1280 px must go to the pager, leaving the rest for the tabs and
        // banner.
        assertTrue(activity.viewPager.getHeight() > 1000);
        View cell = shown.findViewHolderForAdapterPosition(0).itemView;
        // The first cell must have height and end inside the grid, and the grid must fit in the
        // pager, so the newest photo is really on screen.
        assertTrue(cell.getHeight() > 0 && cell.getBottom() <= shown.getHeight() && shown.getHeight() <= activity.viewPager.getHeight());
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("Photos", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Videos", activity.tabLayout.getTabAt(1).getText().toString());
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        RecyclerView photos = tabGrid(activity, 0);
        assertEquals(3, photos.getAdapter().getItemCount());
        // Position 0 is the photo with the latest name; the viewer gets the whole sorted path list
        // plus the tapped index.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Night_camera_ViewPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("position", -1));
        assertTrue(viewer.getStringArrayListExtra("filepath").get(0).endsWith("IMG_20260103_100000.jpg"));

        // Selecting the tab must move the pager; settle() then lets the second fragment load its
        // list from the queued task.
        activity.tabLayout.getTabAt(1).select();
        settle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        RecyclerView videos = tabGrid(activity, 1);
        assertEquals(2, videos.getAdapter().getItemCount());
        // A video opens in an external player through ACTION_VIEW with a file URI and MIME type,
        // not in the photo viewer.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(Uri.fromFile(new File(dir, "VID_20260102_100000.mp4")), play.getData());

        // Back starts the home screen explicitly and also finishes this activity.
        activity.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the extras the gallery sends: absolute paths newest first, and the index to show
     * first.
     */
    Night_camera_ViewPhotoActivity viewer(int position) {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"IMG_20260103_100000.jpg", "IMG_20260102_100000.jpg", "IMG_20260101_100000.jpg"}) {
            paths.add(new File(dir, name).getAbsolutePath());
        }
        Intent intent = new Intent(app, Night_camera_ViewPhotoActivity.class).putExtra("filepath", paths).putExtra("position", position);
        Night_camera_ViewPhotoActivity activity = Robolectric.buildActivity(Night_camera_ViewPhotoActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void viewerShowsPagesAndSharesTheShownOne() throws Exception {
        Night_camera_ViewPhotoActivity activity = viewer(1);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // More than one child means the pager also built a neighbouring page next to position 1.
        assertTrue(pager.getChildCount() > 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ZoomageView page = pager.getChildAt(i).findViewById(R.id.imageView);
            // Page images arrive through a path settle() does not drain, so this polls up to 100 ×
            // 20 ms = 2 s per page, idling the main looper so the result is delivered.
            for (int tries = 0; tries < 100 && page.getDrawable() == null; tries++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(8, ((android.graphics.drawable.BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        }
        // Moving to page 2 after launching at 1 shows that share follows the page on screen, not
        // the launch index.
        pager.setCurrentItem(2);
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // Index 2 in the list is the oldest photo, so its path must be the shared stream.
        assertEquals(new File(dir, "IMG_20260101_100000.jpg").getAbsolutePath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        activity.findViewById(R.id.back).performClick();
        assertEquals(Night_camera_GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAsksThenDeletesTheShownPageOnlyOnYes() {
        Night_camera_ViewPhotoActivity activity = viewer(0);
        File shown = new File(dir, "IMG_20260103_100000.jpg");
        activity.findViewById(R.id.delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling must leave both the file and the viewer in place.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(shown.exists());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.delete).performClick();
        // Confirming deletes only the page shown at index 0; the next photo in the list must
        // survive.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(shown.exists());
        assertTrue(new File(dir, "IMG_20260102_100000.jpg").exists());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        // The latest broadcast asks the media scanner to rescan the deleted file's URI, so the
        // media index learns of the removal.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(shown), scan.getData());
        assertEquals(Night_camera_GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Makes one event holding a pointer per x value, with pointer ids 0, 1, … by index and every y
     * at 100, so only the horizontal gap between fingers changes; down and event times are both 0.
     */
    MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    float[] values(ZoomableImageView view) {
        float[] values = new float[9];
        view.imageMatrix.getValues(values);
        return values;
    }

    // Two fingers come down, move apart to begin the scale at `from`, then to `to`.
    void pinch(ZoomableImageView view, float from, float to) {
        // The finger gap is 2·from at the first move and 2·to at the second, so the zoom factor
        // asked for is to/from; for example pinch(100, 200) spans 200 px and then 400 px, a ×2.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 120 - from));
        // The second finger's index travels in the action's pointer-index bits, the way Android
        // encodes multi-pointer actions.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120 - from, 80 + from));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 - from, 100 + from));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 - to, 100 + to));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100 - to, 100 + to));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100 - to));
    }

    /**
     * One finger at y 100 moves in two halves, so the view sees an intermediate move before the
     * final position.
     */
    void drag(ZoomableImageView view, float dx) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 + dx / 2));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 + dx));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100 + dx));
    }

    @Test
    public void zoomableImageFitsZoomsWithinLimitsPansWithinBoundsAndClicks() {
        ZoomableImageView view = new ZoomableImageView(app, null);
        view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        // Fitting a 400×200 bitmap into a 200×200 view scales by 0.5 to 200×100 and centres it
        // vertically: (200 − 100) / 2 = 50 px of Y translation, with X translation 0.
        assertArrayEquals(new float[]{0.5f, 0, 0, 0, 0.5f, 50, 0, 0, 1}, values(view), 0.001f);

        // At the fit scale the image spans the full width, so a 60 px drag must leave the matrix
        // unchanged.
        drag(view, 60);
        assertArrayEquals(new float[]{0.5f, 0, 0, 0, 0.5f, 50, 0, 0, 1}, values(view), 0.001f);

        // Asking for ×10 (100 to 1000) is clamped: currentZoom stops at 4, and the matrix scale at
        // 4 × 0.5 = 2.
        pinch(view, 100, 1000);
        assertEquals(4f, view.currentZoom, 0.001f);
        assertEquals(2f, values(view)[Matrix.MSCALE_X], 0.001f);
        // ×0.18 from zoom 4 would give 0.72, below the floor of 1, so zoom returns to 1 and the
        // matrix to the fit scale 0.5.
        pinch(view, 500, 90);
        assertEquals(1f, view.currentZoom, 0.001f);
        assertEquals(0.5f, values(view)[Matrix.MSCALE_X], 0.001f);

        // ×2 from zoom 1 gives zoom 2, making the image 400 px wide in the 200 px view, so there
        // is room to pan.
        pinch(view, 100, 200);
        assertEquals(2f, view.currentZoom, 0.01f);
        // Over-dragging right pins X translation at 0, the image's left edge on the view's;
        // over-dragging left pins it at −maxOffsetX.
        drag(view, 1000);
        assertEquals(0f, values(view)[Matrix.MTRANS_X], 0.001f);
        drag(view, -1000);
        assertEquals(-view.maxOffsetX, values(view)[Matrix.MTRANS_X], 0.001f);

        final int[] clicks = {0};
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        // A 1 px move between down and up still counts as a tap, so the click listener runs
        // exactly once.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 120));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 121));
        assertEquals(1, clicks[0]);
    }
}
