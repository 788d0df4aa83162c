/*
 * Robolectric tests that drive Night_camera_MainActivity end to end against a shadowed camera.
 * setUp clears the static singletons, because they outlive each test, and builds a real JPEG as
 * the camera's picture. It also queues AsyncTask work instead of running it, grants permissions,
 * and registers a back camera at id 0 and a front one at id 1. Tests call launch, settle and
 * surfaceUp before pressing buttons. They then check views, files, broadcasts and camera state.
 */
package jalmenex.nightcamerawithflash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import appbucket.objectremover.R;
import unnamed.CameraHelper;
import unnamed.ColorPalette;
import unnamed.MediaFiles;
import unnamed.PreferenceStore;
import unnamed.VideoRecorder;

/**
 * DeviceCamera stands in for Camera in every test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreenTest.DeviceCamera.class)
public class CameraScreenTest {
    /** The device: takePicture hands the JPEG callback the test's picture. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The bytes each takePicture delivers. setUp makes them a 4 x 2 JPEG, and a test may swap
         * in bytes that do not decode.
         */
        static byte[] picture;
        /**
         * Pictures taken; tests compare it to see whether a capture really reached the camera.
         */
        static int pictures;
        @RealObject Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The JPEG callback runs synchronously inside takePicture; the shutter and raw
            // callbacks are never called.
            pictures++;
            jpeg.onPictureTaken(picture, camera);
        }

        // A device refuses a flash mode that the camera does not list.
        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // A null flash mode, meaning none was set, passes. The exception reaches
            // CameraHelper.setParameters, which logs it; the flash test relies on this.
            String mode = parameters.getFlashMode();
            if (mode != null && (parameters.getSupportedFlashModes() == null || !parameters.getSupportedFlashModes().contains(mode))) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }
    }

    Application app;
    ActivityController<Night_camera_MainActivity> controller;
    List<Runnable> background = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Statics survive between tests in one JVM, so the cached preferences, recorder and camera
        // from an earlier test are dropped.
        PreferenceStore.instance = null;
        VideoRecorder.instance = null;
        CameraHelper.currentCamera = null;
        DeviceCamera.pictures = 0;
        // A real 4 x 2 JPEG encoded by ImageIO, so the screen's decode succeeds on it.
        BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        DeviceCamera.picture = jpeg.toByteArray();
        // AsyncTasks are appended to background instead of running, so a test can check the state
        // while a save is still pending.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Ids 0 and 1 are what CameraHelper.openCamera scans, so the default front side opens id
        // 1.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    // Runs the queued background work and the main looper until both are quiet.
    void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Each task may post results to the main looper or queue more work, so the looper is idled
        // after every task until the queue is empty. Tasks run in the order they were submitted.
        while (!background.isEmpty()) {
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // The host brings the preview surface up: created, then changed.
    void surfaceUp(Night_camera_MainActivity activity) {
        // The preview of the side in use; only its callbacks are played.
        Night_camera_MainActivity.CameraPreview preview = activity.useFrontCamera ? activity.frontPreview : activity.backPreview;
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
        // The list is copied because a callback may add or remove callbacks while it is being
        // walked, as releaseCamera does when it removes the preview's.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            // A 480 x 800 portrait surface; format 0 is passed as it is.
            callback.surfaceChanged(holder, 0, 480, 800);
        }
        settle();
    }

    Night_camera_MainActivity launch() {
        // setup runs create, start and resume and makes the activity visible.
        controller = Robolectric.buildActivity(Night_camera_MainActivity.class).setup();
        Night_camera_MainActivity activity = controller.get();
        settle();
        surfaceUp(activity);
        return activity;
    }

    @Test
    public void opensFrontCameraAndAttachesPreview() {
        Night_camera_MainActivity activity = launch();
        // Front is the starting side, so the back camera stays unopened.
        assertNotNull(activity.frontCamera);
        assertNull(activity.backCamera);
        assertSame(activity.frontPreview, activity.cameraContainer.getChildAt(0));
        ShadowCamera camera = shadowOf(activity.frontCamera);
        assertTrue(camera.isPreviewing());
        // The 90 comes from CameraHelper.applyInitialSettings.
        assertEquals(90, camera.getDisplayOrientation());
        assertTrue(activity.previewStarted);
    }

    @Test
    public void frontCaptureFlashesScreenSavesPictureAndRestoresBrightness() throws Exception {
        // Written with commit before launch so the screen can read them at once. The flag marks
        // the defaults as written, and 0.4 is the brightness expected back after the flash.
        app.getSharedPreferences("camera_settings", 0).edit().putBoolean("initialized", true).putBoolean("flash", true).putFloat("brightness_value", 0.4f).commit();
        Night_camera_MainActivity activity = launch();
        activity.captureButton.performClick();
        // Checked before settle, while the capture is still under way: the screen flash shows
        // palette colour 1 at full brightness 1.0.
        assertEquals(View.VISIBLE, activity.flashScreen.getVisibility());
        assertEquals(ColorPalette.getInstance(app).colors[1], ((android.graphics.drawable.ColorDrawable) activity.flashScreen.getBackground()).getColor());
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0);
        settle();
        // After the queued work runs, the flash ends and the window brightness returns to the
        // stored 0.4.
        assertEquals(1, DeviceCamera.pictures);
        assertEquals(View.GONE, activity.flashScreen.getVisibility());
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0);
        File[] files = MediaFiles.getMediaDir(app).listFiles();
        assertEquals(1, files.length);
        // IMG_, then the MediaFiles.timestamp form, then .jpg.
        assertTrue(files[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // The last broadcast must be a media-scanner request for the saved file's path.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(files[0].getAbsolutePath(), scan.getData().getPath());
        // ISO-8859-1 maps each byte to one char, so endsWith compares raw bytes. The saved file
        // must not end with the camera's picture as it was delivered.
        String saved = new String(java.nio.file.Files.readAllBytes(files[0].toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertFalse(saved.endsWith(new String(DeviceCamera.picture, java.nio.charset.StandardCharsets.ISO_8859_1)));
    }

    /**
     * The newest scan-file broadcast, or null when there was none; other broadcasts are skipped.
     */
    Intent lastScan() {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void missingPermissionsAreRequestedAndNoCameraFinishes() {
        // With both permissions denied, the screen asks for them in this order and opens no
        // camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Night_camera_MainActivity activity = Robolectric.buildActivity(Night_camera_MainActivity.class).setup().get();
        settle();
        assertNull(activity.frontCamera);
        assertEquals(java.util.Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"),
                java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // With permission but no cameras registered, openCamera finds nothing, and the screen
        // shows a toast and finishes.
        ShadowCamera.clearCameraInfo();
        activity = Robolectric.buildActivity(Night_camera_MainActivity.class).setup().get();
        settle();
        assertEquals("Failed to open camera", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void undecodablePictureIsNotScannedAndCaptureIsReenabled() {
        // As on a device, bytes that are no image decode to null.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        DeviceCamera.picture = new byte[]{1, 2, 3};
        Night_camera_MainActivity activity = launch();
        activity.captureButton.performClick();
        settle();
        assertEquals(1, DeviceCamera.pictures);
        // Nothing was saved, so no scan is sent, yet the flash is undone and capture is enabled
        // again.
        assertNull(lastScan());
        assertEquals(View.GONE, activity.flashScreen.getVisibility());
        assertTrue(activity.canCapture);
    }

    @Test
    public void timerCountsDownThenTakesPictureAndRefusesCaptureMeanwhile() {
        Night_camera_MainActivity activity = launch();
        activity.timerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The timer picker is a DialogFragment tagged "timer".
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("timer");
        android.widget.ListView list = dialog.getDialog().findViewById(R.id.lv);
        // Four choices: index 3 is "20 sec", and index 0 starts a 5 s count.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("20 sec", list.getAdapter().getItem(3));
        list.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, activity.countdownText.getVisibility());
        assertEquals("5", activity.countdownText.getText().toString());
        // A capture press during the count does not flash the screen, and, as pictures stays 0
        // below, takes no picture.
        activity.captureButton.performClick();
        assertEquals(View.GONE, activity.flashScreen.getVisibility());
        // idleFor moves the fake clock forward and runs the delayed ticks due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3300));
        assertEquals("3", activity.countdownText.getText().toString());
        assertEquals(0, DeviceCamera.pictures);
        // The rest of the count elapses and the picture is taken; settle then runs its save, so a
        // scan is sent.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4000));
        settle();
        assertEquals(1, DeviceCamera.pictures);
        assertEquals(View.GONE, activity.countdownText.getVisibility());
        assertNotNull(lastScan());
    }

    /**
     * Runs exactly that many main-looper tasks, to advance a repeating timer one tick at a time
     * without draining the queue.
     */
    void step(int tasks) {
        for (int i = 0; i < tasks; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void videoRecordsOnActiveCameraCountsAndStops() {
        Night_camera_MainActivity activity = launch();
        // Entering video mode swaps the capture button for record. The 300 ms idle lets the
        // delayed reset set the timer to 0:00.
        activity.videoButton.performClick();
        assertEquals(View.VISIBLE, activity.recordButton.getVisibility());
        assertEquals(View.GONE, activity.captureButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals("0:00", activity.videoTimerText.getText().toString());

        activity.recordButton.performClick();
        // The same singleton the activity used, since setUp cleared any earlier one.
        VideoRecorder recorder = VideoRecorder.getInstance(activity);
        org.robolectric.shadows.ShadowMediaRecorder shadowRecorder = shadowOf(recorder.mediaRecorder);
        // The recorder is attached to the active front camera.
        assertSame(activity.frontCamera, shadowRecorder.getCamera());
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        assertTrue(new File(shadowRecorder.getOutputPath()).getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
        // Capture is refused while recording.
        activity.captureButton.performClick();
        assertEquals(0, DeviceCamera.pictures);
        // advanceBy moves the clock by 75.5 s without running any tasks. The four steps then run
        // the pending ticks, and 75 whole seconds read as 1:15.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(75500));
        step(4);
        assertEquals("1:15", activity.videoTimerText.getText().toString());
        assertEquals(View.VISIBLE, activity.stopButton.getVisibility());

        activity.stopButton.performClick();
        // Stopping releases the recorder, drops the reference to it and removes the pending timer
        // tick.
        assertNull(recorder.mediaRecorder);
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
        assertFalse(activity.handler.hasCallbacks(activity.timerTick));
        assertEquals(View.VISIBLE, activity.captureButton.getVisibility());
        assertEquals(View.GONE, activity.videoTimerText.getVisibility());

        // Entering video mode a second time starts again from 0:00, and leaving it restores the
        // photo buttons.
        activity.videoButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals("0:00", activity.videoTimerText.getText().toString());
        activity.exitVideoButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(View.VISIBLE, activity.videoButton.getVisibility());
        assertEquals(View.GONE, activity.recordButton.getVisibility());
    }

    @Test
    public void switchOpensBackCameraWithoutScreenFlashAndBack() {
        Night_camera_MainActivity activity = launch();
        Camera front = activity.frontCamera;
        // Switching releases the front camera; surfaceUp then plays the new back preview's
        // callbacks.
        activity.cameraSwitchButton.performClick();
        settle();
        surfaceUp(activity);
        assertTrue(shadowOf(front).isReleased());
        assertNull(activity.frontCamera);
        assertNotNull(activity.backCamera);
        // The back side hides the screen-flash strip and captures without the screen flash, but it
        // still saves the picture.
        assertEquals(View.GONE, activity.buttonLayout.getVisibility());
        activity.captureButton.performClick();
        assertEquals(View.GONE, activity.flashScreen.getVisibility());
        settle();
        assertEquals(1, DeviceCamera.pictures);
        assertNotNull(lastScan());

        Camera back = activity.backCamera;
        // Switching again releases the back camera and reopens the front one with its strip shown.
        activity.cameraSwitchButton.performClick();
        settle();
        assertTrue(shadowOf(back).isReleased());
        assertNotNull(activity.frontCamera);
        assertEquals(View.VISIBLE, activity.buttonLayout.getVisibility());
    }

    @Test
    public void colourEffectIsAppliedStoredAndReappliedOnReopen() {
        Night_camera_MainActivity activity = launch();
        activity.effectsButton.performClick();
        // With no effect-values parameter the camera lists no effects, so the dialog's list is
        // empty.
        assertEquals(0, ((android.widget.ListView) activity.effectDialog.findViewById(R.id.dialoglist)).getAdapter().getCount());
        activity.effectDialog.dismiss();
        Camera.Parameters parameters = activity.frontCamera.getParameters();
        // Three supported effects; item 2 is sepia.
        parameters.set("effect-values", "none,mono,sepia");
        activity.frontCamera.setParameters(parameters);
        activity.effectsButton.performClick();
        android.widget.ListView list = activity.effectDialog.findViewById(R.id.dialoglist);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        settle();
        assertEquals("sepia", activity.frontCamera.getParameters().getColorEffect());
        // The choice is applied to the camera and stored under the front side's key.
        assertEquals("sepia", PreferenceStore.getInstance(app).prefs.getString("front_camera_color_effect", null));

        // After pause and resume, the camera gets the stored effect again through
        // applyInitialSettings.
        controller.pause().resume();
        settle();
        surfaceUp(activity);
        assertEquals("sepia", activity.frontCamera.getParameters().getColorEffect());
    }

    @Test
    public void flashButtonTogglesTorchWhereTheCameraHasOne() {
        Night_camera_MainActivity activity = launch();
        activity.flashButton.performClick();
        // With no supported flash modes, DeviceCamera rejects torch, so the mode is not torch and
        // the icon stays off.
        assertNotEquals("torch", CameraHelper.currentCamera.getParameters().getFlashMode());
        assertEquals(R.drawable.flash_off, shadowOf(activity.flashButton.getDrawable()).getCreatedFromResId());
        Camera.Parameters parameters = CameraHelper.currentCamera.getParameters();
        // Listing torch lets the next press succeed; a third press then sets the mode to off.
        parameters.set("flash-mode-values", "auto,off,torch");
        CameraHelper.currentCamera.setParameters(parameters);
        activity.flashButton.performClick();
        assertEquals("torch", CameraHelper.currentCamera.getParameters().getFlashMode());
        assertEquals(R.drawable.flash_on, shadowOf(activity.flashButton.getDrawable()).getCreatedFromResId());
        activity.flashButton.performClick();
        assertEquals("off", CameraHelper.currentCamera.getParameters().getFlashMode());
        assertEquals(R.drawable.flash_off, shadowOf(activity.flashButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void facesDrawAndRemoveTheBox() {
        Night_camera_MainActivity activity = launch();
        // Face detection stays off while the camera reports no hardware face support.
        assertFalse(activity.faceDetectionRunning);
        Camera.Parameters parameters = activity.frontCamera.getParameters();
        // Advertising three hardware faces and then replaying the surface callbacks starts
        // detection.
        parameters.set("max-num-detected-faces-hw", 3);
        activity.frontCamera.setParameters(parameters);
        surfaceUp(activity);
        assertTrue(activity.faceDetectionRunning);
        // The listener the screen passed to setFaceDetectionListener, read from Camera's private
        // field so the test can call it directly.
        Camera.FaceDetectionListener listener = org.robolectric.util.ReflectionHelpers.getField(activity.frontCamera, "mFaceListener");
        Camera.Face face = new Camera.Face();
        // A face centred on the origin of the camera's face coordinates.
        face.rect = new android.graphics.Rect(-100, -100, 100, 100);
        listener.onFaceDetection(new Camera.Face[]{face}, activity.frontCamera);
        assertNotNull(activity.faceBox);
        assertSame(activity.cameraContainer, activity.faceBox.getParent());
        View box = activity.faceBox;
        // An empty result removes the box and detaches it from the container.
        listener.onFaceDetection(new Camera.Face[0], activity.frontCamera);
        assertNull(activity.faceBox);
        assertNull(box.getParent());
    }

    @Test
    public void galleryButtonOpensGalleryAfterAdUnlessEmptyOrSaving() {
        Night_camera_MainActivity activity = launch();
        // The ad dialog shows at once. After settle it is gone and, with no photos saved, a toast
        // says so.
        activity.galleryButton.performClick();
        assertTrue(activity.adDialog.isShowing());
        settle();
        assertFalse(activity.adDialog.isShowing());
        assertEquals("no photos", ShadowToast.getTextOfLatestToast());

        activity.captureButton.performClick();
        // Only the main looper runs, so the save stays queued and the gallery button answers with
        // the saving toast.
        shadowOf(Looper.getMainLooper()).idle();
        activity.galleryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("picture saving...", ShadowToast.getTextOfLatestToast());
        settle();
        // Once the save is done, the gallery activity starts.
        activity.galleryButton.performClick();
        settle();
        assertEquals(Night_camera_GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensHomeScreen() {
        Night_camera_MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
