/*
 * Tests the launcher screen under Robolectric: its buttons, the cached more-apps grid, the ad step
 * before the camera, the album, and the rating and exit dialogs. The more-apps list lives in
 * shared preferences as JSON plus a fetch time. storeList() writes that pair directly, and tests
 * that need a fetch start a local MoreAppsServer and count its requests. The app answers those
 * fetches off the main thread, so awaitRequests() waits in real time before idling the main
 * looper.
 */
package jalmenex.nightcamerawithflash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdError;
import com.sun.net.httpserver.HttpServer;

import moreapps.MoreAppsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import appbucket.objectremover.R;
import unnamed.AppPreferences;
import unnamed.MediaFiles;
import unnamed.StartInterstitialListener;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * A one-entry list in the stored JSON form; the first test checks that its app_name reaches
     * the grid.
     */
    static final String APPS = "[{\"app_name\":\"Cached App\",\"url\":\"market://details?id=cached.app\",\"app_img\":\"http://apps.example/icons/none.png\"}]";
    Application app;
    MoreAppsServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A static singleton, nulled so that values cached by an earlier test in the same JVM
        // don't carry over.
        AppPreferences.instance = null;
        // Granted up front so no permission prompt stands between launch and the screens under
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    SharedPreferences splashPrefs() {
        // The preferences file is named after the app_name string; mode 0 is private.
        return app.getSharedPreferences(app.getString(R.string.app_name), 0);
    }

    void storeList(String json, long ageHours) {
        // The time uses the same dd-MM-yyyy HH:mm:ss pattern as the stored value, backdated by
        // ageHours; 7 gives 7 × 3,600,000 = 25,200,000 ms earlier, and a negative age puts it in
        // the future.
        String time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - ageHours * 3600000L));
        // commit() writes synchronously, so both values are stored before the activity reads them.
        splashPrefs().edit().putString("splash1_json", json).putString("time_of_get_app_splash", time).commit();
    }

    MainActivity launch() {
        // The package manager's launch intent starts MainActivity as it would start from the home
        // screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    // Waits for the app's request thread, then runs what it posted.
    void awaitRequests(int count) throws Exception {
        // Polls up to 200 × 20 ms = 4 s for the request count; when the count is never reached, as
        // when no fetch is expected, it waits the full 4 s.
        for (int i = 0; i < 200 && server.requests < count; i++) {
            Thread.sleep(20);
        }
        // The extra half second covers handling the answer after the server counted the request,
        // before the main looper runs what was posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void startServer(File dataDir) throws Exception {
        // Port 18089 is fixed, so the empty-body server later in the file must bind the same one
        // after this server stops.
        server = new MoreAppsServer(18089, dataDir);
        server.start();
    }

    String gridName(MainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.splash_app);
        // Builds a fresh item view from the adapter instead of laying out the whole grid.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void launcherShowsStartAlbumAndCachedApps() {
        // A list stored just now is fresh, so launch shows it with no server running.
        storeList(APPS, 0);
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myalbum_btn).getVisibility());
        GridView grid = activity.findViewById(R.id.splash_app);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Cached App", gridName(activity, 0));
    }

    @Test
    public void startShowsAdThenOpensCameraAlsoOnAdError() {
        storeList(APPS, 0);
        MainActivity activity = launch();
        activity.findViewById(R.id.start_btn).performClick();
        ProgressDialog bar = activity.bar;
        assertTrue(bar.isShowing());
        assertEquals("Ad is loading...", shadowOf(bar).getMessage());
        // Once pending main-thread work runs, the dialog closes and the camera screen opens.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bar.isShowing());
        assertEquals(Night_camera_MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The ad-error path must also open the camera, so a failed ad still leads on.
        new StartInterstitialListener(activity).onError(activity.interstitialAd, new AdError("no fill"));
        assertEquals(Night_camera_MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumOpensGridOfPhotosNewestFirstAndTapOpensViewer() throws Exception {
        storeList(APPS, 0);
        MainActivity activity = launch();
        activity.findViewById(R.id.myalbum_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestAct.class.getName(), album.getComponent().getClassName());

        // Files are written after the album tap but before TestAct is built, so its scan sees
        // them; the video is left out, leaving 2 photos.
        File dir = MediaFiles.getPhotoDir(app);
        dir.mkdirs();
        for (String name : new String[]{"IMG_20260101_100000.jpg", "VID_20260101_110000.mp4", "IMG_20260102_100000.jpg"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        TestAct testAct = Robolectric.buildActivity(TestAct.class, album).setup().get();
        assertEquals(2, testAct.adapter.getItemCount());
        // imagePathList is static, and the same list is passed on to the viewer.
        assertTrue(TestAct.imagePathList.get(0).endsWith("IMG_20260102_100000.jpg"));
        RecyclerView grid = testAct.findViewById(R.id.recyclephoto);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Position 1 is the older of the two photos.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(testAct).getNextStartedActivity();
        assertEquals(Night_camera_ViewPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(TestAct.imagePathList, viewer.getStringArrayListExtra("filepath"));
    }

    @Test
    public void albumWithNoPicturesSaysSoAndShowsNoStalePaths() {
        // A leftover entry in the static list; the activity must clear it, show the toast and list
        // nothing.
        TestAct.imagePathList.add("/deleted/IMG_20260101_100000.jpg");
        TestAct testAct = Robolectric.buildActivity(TestAct.class).setup().get();
        assertEquals("pictures are not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, testAct.adapter.getItemCount());
    }

    @Test
    public void moreAppsFetchedStoredReusedWithinSixHoursAndOpened() throws Exception {
        startServer(new File("stubs"));
        MainActivity activity = launch();
        // First launch has no stored list, so it must fetch once and store both the JSON and the
        // fetch time.
        awaitRequests(1);
        assertEquals(1, server.requests);
        assertTrue(splashPrefs().getString("splash1_json", "").contains("Photo Editor"));
        assertFalse(splashPrefs().getString("time_of_get_app_splash", "").isEmpty());
        GridView grid = activity.findViewById(R.id.splash_app);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Photo Editor", gridName(activity, 0));
        assertEquals("QR Scanner", gridName(activity, 1));
        ImageView icon = grid.getAdapter().getView(0, null, grid).findViewById(R.id.app_icon);
        // The icon loads asynchronously, so this polls up to 2 s before checking the served icon's
        // width.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(64, icon.getDrawable().getIntrinsicWidth());

        // Tapping item 1 opens its store link with ACTION_VIEW.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=example.qrscanner", open.getDataString());

        // A second launch within six hours reuses the stored list; awaitRequests(2) runs its full
        // timeout and the count must stay 1.
        launch();
        awaitRequests(2);
        assertEquals(1, server.requests);
    }

    @Test
    public void listOlderThanSixHoursOrFromTheFutureIsFetchedAgain() throws Exception {
        startServer(new File("stubs"));
        // 5 hours old is inside the six-hour window, so no request; 7 hours is past it, so one
        // request; a time 2 hours ahead is also fetched again.
        storeList(APPS, 5);
        launch();
        awaitRequests(1);
        assertEquals(0, server.requests);
        storeList(APPS, 7);
        launch();
        awaitRequests(1);
        assertEquals(1, server.requests);
        storeList(APPS, -2);
        launch();
        awaitRequests(2);
        assertEquals(2, server.requests);
    }

    @Test
    public void emptyOrFailedAnswerLeavesGridAsItWas() throws Exception {
        // An empty data folder: the app sets no adapter and stores no JSON.
        File data = Files.createTempDirectory("apps").toFile();
        startServer(data);
        MainActivity activity = launch();
        awaitRequests(1);
        assertNull(((GridView) activity.findViewById(R.id.splash_app)).getAdapter());
        assertEquals("", splashPrefs().getString("splash1_json", ""));

        // With this one data row the app stores "[]" and still sets no adapter, so the grid stays
        // unset.
        Files.write(new File(data, "apps.tsv").toPath(), "31\texit\tOther\tmarket://x\thttp://apps.example/icons/x.png\n".getBytes());
        activity = launch();
        awaitRequests(2);
        assertEquals(2, server.requests);
        assertEquals("[]", splashPrefs().getString("splash1_json", ""));
        assertNull(((GridView) activity.findViewById(R.id.splash_app)).getAdapter());

        // An answer with an empty body is asked for once, not again and again.
        server.stop();
        // Nulled so tearDown does not stop it a second time.
        server = null;
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
        empty.createContext("/", exchange -> {
            asked.incrementAndGet();
            // Length −1 sends the headers with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            // Clearing the preferences removes the stored time, so this launch must fetch.
            splashPrefs().edit().clear().commit();
            launch();
            // 1.5 s leaves room for repeats; exactly one request means the empty answer is not
            // fetched again in a loop.
            Thread.sleep(1500);
            assertEquals(1, asked.get());
        } finally {
            empty.stop(0);
        }
    }

    /**
     * Back on the home screen first shows the rating dialog, recognised by its star123 view.
     */
    Dialog backToRating(MainActivity activity) {
        activity.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotNull(rating.findViewById(R.id.star123));
        return rating;
    }

    @Test
    public void lowRatingIsStoredAndOpensCommentDialog() {
        storeList(APPS, 0);
        MainActivity activity = launch();
        Dialog rating = backToRating(activity);
        // A low rating closes the dialog, sets rateus and opens the comment dialog.
        rating.findViewById(R.id.star123).performClick();
        assertFalse(rating.isShowing());
        assertTrue(app.getSharedPreferences("rate", 0).getBoolean("rateus", false));
        Dialog comment = ShadowDialog.getLatestDialog();
        assertTrue(comment.isShowing());
        comment.findViewById(R.id.btn_yes).performClick();
        assertEquals("Thnank For Submit Feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isShowing());
        // Reopened directly to check that No also dismisses it.
        activity.comment_diaog();
        comment = ShadowDialog.getLatestDialog();
        comment.findViewById(R.id.btn_no).performClick();
        assertFalse(comment.isShowing());
    }

    @Test
    public void highRatingWithoutStoreSaysSo() {
        storeList(APPS, 0);
        MainActivity activity = launch();
        // checkActivities(true) makes startActivity fail for intents no activity resolves, so the
        // store link can't open and the toast appears.
        shadowOf(app).checkActivities(true);
        backToRating(activity).findViewById(R.id.star45).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void highRatingOpensStoreMaybeLaterAndRatedBackOpenExitDialog() {
        storeList(APPS, 0);
        MainActivity activity = launch();
        Dialog rating = backToRating(activity);
        // Maybe later skips rating: it opens the exit dialog with its native ad slot and leaves
        // rateus false.
        rating.findViewById(R.id.maybe).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit.findViewById(R.id.native_ad_container1));
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(app.getSharedPreferences("rate", 0).getBoolean("rateus", false));

        // Rating high sets rateus and opens this package's store page.
        backToRating(activity).findViewById(R.id.star45).performClick();
        assertTrue(app.getSharedPreferences("rate", 0).getBoolean("rateus", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=appbucket.objectremover", store.getDataString());

        // With rateus set, back skips the rating dialog and opens the exit dialog, whose native ad
        // container shows after idling.
        activity.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertNotNull(exit.findViewById(R.id.btn_yes));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.native_ad_container1).getVisibility());
    }
}
