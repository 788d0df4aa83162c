/*
 * Runs the main camera screen: it opens either the front or the back camera on a background task,
 * attaches a SurfaceView preview, and handles photos, a countdown before a shot, video recording,
 * the torch, color effects and the gallery button. The camera and preview fields and the flags
 * useFrontCamera, recording, countdownRunning and canCapture are shared by the click handlers, the
 * async tasks and the preview callbacks. Opening goes from openCameraAsync to ensureCamerasOpen to
 * attachPreview; the preview's surface callbacks then apply settings and call startPreviewAsync,
 * which may start face detection. A photo goes from takePicture to savePicture, which writes a
 * rotated JPEG off the UI thread. Video goes through startRecording and stopRecording on a
 * VideoRecorder, and onRecordingError routes recorder failures back into stopRecording.
 */
package jalmenex.nightcamerawithflash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import appbucket.objectremover.R;

import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ButtonLayoutHelper;
import unnamed.CameraHelper;
import unnamed.ColorEffectAdapter;
import unnamed.ColorPalette;
import unnamed.FaceDetectionListener;
import unnamed.MediaFiles;
import unnamed.PreferenceStore;
import unnamed.RecordingStartRunnable;
import unnamed.AdLoadListener;
import unnamed.VideoRecorder;

/**
 * Implementing RecordingErrorListener gives the class onRecordingError, which shows a toast and
 * then runs stopRecording.
 */
public class Night_camera_MainActivity extends Activity implements VideoRecorder.RecordingErrorListener {


    public static final String TAG = null;
    /**
     * The list is static, so every instance of the activity shares it; showColorEffectDialog
     * clears it each time the dialog opens.
     */
    public static ArrayList<String> effectItems = new ArrayList<>();
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * activity; timerTick is posted to it and removed from it.
     */
    public Handler handler;
    /**
     * Set to false by savePicture's task while a photo is written, and back to true when that task
     * ends; openGalleryWhenReady reads it so the gallery does not open in the middle of a save.
     */
    public Boolean canCapture;
    /**
     * Index of the chosen effect in effectNames. It is a field because the click handler sets it
     * and the background task reads it later.
     */
    public int loopIndex;
    public int effectIndex;
    /**
     * 0 means the torch is off and 1 means it is on; the flash button toggles between the two.
     */
    public int flashMode;
    /**
     * The constructor sets it to true, so the front camera is used first; switchCamera flips it,
     * and most methods read it to pick the camera and preview pair.
     */
    public boolean useFrontCamera;
    /**
     * Set to true at the start of startRecording and cleared by stopRecording and
     * restoreCaptureControls; while it is true, capturePicture ignores shots.
     */
    public boolean recording;
    /**
     * True from the start of startCountdown until the timer finishes, which blocks other shots
     * meanwhile.
     */
    public boolean countdownRunning;
    public String[] effectNames;
    public List<String> colorEffects;
    /**
     * One camera field and one preview field per side; releaseCameras frees the side that
     * useFrontCamera does not select, and onPause frees both.
     */
    public Camera frontCamera;
    public Camera backCamera;
    public CameraPreview frontPreview;
    public CameraPreview backPreview;
    /**
     * Taken from CameraHelper.currentCamera on each flash tap instead of from getActiveCamera.
     */
    public Camera flashCamera;
    /**
     * The camera handed to the picture callback; savePicture restarts its preview after a save.
     */
    public Camera captureCamera;
    public ImageView timerButton;
    public ImageView recordDot;
    public ImageView videoButton;
    public ImageView exitVideoButton;
    public ImageView recordButton;
    public ImageView stopButton;
    public ImageView flashButton;
    public ImageView cameraSwitchButton;
    public ImageView galleryButton;
    public TextView countdownText;
    public TextView videoTimerText;
    public ImageView effectsButton;
    /**
     * The face overlay view inside cameraContainer; it is null whenever no box is shown.
     */
    public View faceBox;
    public ImageView captureButton;
    public FrameLayout cameraContainer;
    public RelativeLayout buttonLayout;
    public ButtonLayoutHelper buttonLayoutHelper;
    public View flashScreen;
    /**
     * Set only when startPreviewAsync succeeds.
     */
    public boolean previewStarted;
    /**
     * Keeps startFaceDetection from starting detection twice; releaseFaceDetection clears it.
     */
    public boolean faceDetectionRunning;
    /**
     * Uptime in milliseconds when the take began, set in startRecording.
     */
    public long recordStartTime;

    public long elapsedMillis = 0;
    /**
     * totalMillis is pausedMillis plus elapsedMillis, so while pausedMillis is 0 the clock shows
     * only the time since recordStartTime.
     */
    public long pausedMillis = 0;
    public long totalMillis;
    /**
     * Formats the recording time as minutes and two-digit seconds; for example, 125000 ms gives
     * 125 s, which is 2 minutes and 5 seconds, so the text reads "2:05".
     */
    public Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            Night_camera_MainActivity activity = Night_camera_MainActivity.this;//get reference to main activity
            elapsedMillis = SystemClock.uptimeMillis() - recordStartTime;
            activity.totalMillis = pausedMillis + elapsedMillis;
            int seconds = (int)(totalMillis / 1000);//this codes returns only the integer value of seconds count so we have to manually convert the time to minute and second
            int minutes = seconds /60;//1 minute == 60 seconds
            seconds = seconds %60;
            activity.videoTimerText.setText(minutes+":"+ String.format("%02d", seconds));//format or convert integer value of second into String format
            // Reposting itself with no delay keeps the clock updating until stopRecording calls
            // removeCallbacks with timerTick.
            handler.postDelayed(this, 0);
        }
    };
    public ListView effectList;
    public Dialog effectDialog;
    /**
     * A plain progress dialog shown while the interstitial ad loads; dismissProgress closes it.
     */
    public ProgressDialog adDialog;
    /**
     * The spinner dialog shown while a camera opens or a color effect is applied;
     * showProgressDialog builds it lazily and dismissDialog hides it.
     */
    public Dialog progressDialog;
    public InterstitialAd interstitialAd;

    /**
     * Defaults: captures allowed, torch off (flashMode 0) and the front camera selected.
     */
    public Night_camera_MainActivity() {
        handler = new Handler();
        canCapture = true;
        loopIndex = 0;
        flashMode = 0;
        useFrontCamera = true;
    }

    /**
     * to resize the camera preview
     */
    public void resizePreviewLayout(Camera camera) {
        Camera.Parameters params;
        Camera.Size size = null;
        // The preview size serves only as a check that the camera answers. Its width and height
        // are not used; when a size exists, the container is stretched to the full display width
        // and height in pixels. A null camera or null parameters leaves the layout as it was.
        if (camera != null && (params = CameraHelper.getParameters(camera)) != null) {
            size = params.getPreviewSize();
        }
        if (size != null) {//to resize the camera preview or fill device screen
            RelativeLayout.LayoutParams viewSize = (RelativeLayout.LayoutParams) cameraContainer.getLayoutParams();
            viewSize.width = getResources().getDisplayMetrics().widthPixels;
            viewSize.height = getResources().getDisplayMetrics().heightPixels;
            cameraContainer.setLayoutParams(viewSize);
        }

    }

    /**
     * To attach preview SurfaceView to the camera preview container
     */
    public void attachPreview() {
        // A preview is built only when the active side has none, so repeated calls do not stack
        // views. removeAllViews first drops the other side's preview and any face box.
        if (useFrontCamera) {
            if (frontPreview == null) {
                frontPreview = new CameraPreview(this, frontCamera);
                cameraContainer.removeAllViews();
                cameraContainer.addView(frontPreview);
            }
        } else if (backPreview == null) {
            backPreview = new CameraPreview(this, backCamera);
            cameraContainer.removeAllViews();
            cameraContainer.addView(backPreview);
        }
    }

    /**
     * To release face detection
     *
     * @param camera
     */
    public void releaseFaceDetection(Camera camera) {
        // openCameraAsync calls this for the side being left. Any exception from clearing the
        // listener or stopping detection is printed and ignored, so the view cleanup below still
        // runs.
        if (camera != null) {
            try {
                // release face detection
                camera.setFaceDetectionListener(null);
                camera.stopFaceDetection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (faceBox != null) {
            // Posting to the container lets this be called from any thread; faceBox stays non-null
            // until the posted runnable has run.
            cameraContainer.post(new Runnable() {//run on ui
                public void run() {
                    cameraContainer.removeView(faceBox);
                    faceBox = null;
                }
            });
        }
        faceDetectionRunning = false;
    }

    @SuppressLint("WrongConstant")
    public void takePicture(Camera camera) {
        // The shutter and raw callbacks are null, so only the JPEG bytes arrive. The callback
        // passes them to savePicture and then stores the camera in captureCamera, which the save
        // task uses to restart the preview.
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                public void onPictureTaken(byte[] data, Camera camera) {
                    savePicture(data);
                    captureCamera = camera;
                }

            });

        } catch (RuntimeException e) {
            Toast.makeText(this, "Failed to take picture", Toast.LENGTH_LONG).show();
            if (PreferenceStore.getInstance(this).prefs.getBoolean("flash", true)) {
                restoreBrightness();
            }
        }
    }

    /**
     * Returns null when the active side is not open yet or has been released.
     */
    public Camera getActiveCamera() {
        return useFrontCamera ? frontCamera : backCamera;
    }

    /**
     * To dismiss DialogShowing
     */
    public void dismissDialog() {
        // Both the check and the guarded dismiss let this run when the dialog was never built or
        // the window is already gone; failures are printed only.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @SuppressLint("StaticFieldLeak")//warning while using asynctask that may produce memory leak
    public final void openCameraAsync() {
        //this asyntask subclass will execute background process on background thread
        //AsyncTask generic parameters is AsyncTask<Params, Progress, Result>
        new AsyncTask<Void, Void, Boolean>() {
            //doInBackground gives you a chance to initialize an underlying object using a background thread

            @Override
            public Boolean doInBackground(Void... arg0) {
                // Frees the camera of the unused side, then opens the wanted side if it is not
                // open yet. The boolean result lets onPostExecute choose between attachPreview and
                // showErrorAndFinish.
                releaseCameras();
                return ensureCamerasOpen();
            }

            @Override//take the result of doInBackground()
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                dismissDialog();
                // True means the active camera field is non-null; attachPreview then adds the
                // SurfaceView, whose surface callbacks start the preview.
                if (result) {
                    attachPreview();
                } else {
                    showErrorAndFinish("Failed to open camera");
                }
            }

            @Override//run on ui thread
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
                // Detection is stopped on the side being left before doInBackground releases that
                // camera.
                if (useFrontCamera) {
                    releaseFaceDetection(backCamera);
                } else {
                    releaseFaceDetection(frontCamera);
                }
            }

        }.execute();
    }


    /**
     * To launch Gallery
     */
    @SuppressLint("WrongConstant")
    public void openGallery() {
        File dir = MediaFiles.getMediaDir(this);
        // dir.list() returns null on an I/O error or when the path is not a directory, so both
        // checks are needed before the length is read. A missing or empty directory gives a toast
        // instead.
        if (dir.exists() && dir.list() != null && dir.list().length != 0) {//will work if file inside directory list available
            startActivity(new Intent(this, Night_camera_GalleryActivity.class));//launch gallery screen/activity
        } else {
            Toast.makeText(this, "no photos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * To start recording
     */
    public void startRecording() {
        // Set first so that the delayed button swap and the check after setup can see whether an
        // error has already cleared it through onRecordingError and stopRecording.
        recording = true;
        // After 300 ms the exit and record buttons are swapped for the stop button.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("WrongConstant")
            public void run() {
                // A take that failed to start keeps the record controls.
                if (!recording) {
                    return;
                }
                exitVideoButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
            }
        }, 300);
        // stopRecording fetches the recorder the same way, and reads its mediaRecorder, outputFile
        // and isRecording fields.
        VideoRecorder videoRecorder = VideoRecorder.getInstance(this);
        Camera camera = getActiveCamera();
        // The side is read once into a local, so the orientation hint below matches the camera
        // fetched above.
        boolean useFrontCamera = this.useFrontCamera;
        // Setup runs only when no mediaRecorder is held; a recorder that is already held is
        // prepared and started as it is.
        if (videoRecorder.mediaRecorder == null) {
            File dir = MediaFiles.getMediaDir(this);
            // The file is VID_ plus MediaFiles.timestamp() plus .mp4 in the media directory. It is
            // null only when the directory is missing and mkdirs fails.
            videoRecorder.outputFile = !dir.exists() ? !dir.mkdirs() ? null : new File(dir.getPath() + File.separator + "VID_" + MediaFiles.timestamp() + ".mp4") : new File(dir.getPath() + File.separator + "VID_" + MediaFiles.timestamp() + ".mp4");
            if (videoRecorder.outputFile == null) {
                videoRecorder.listener.onRecordingError("failed to create file");
                videoRecorder.mediaRecorder = null;
            } else if (camera == null) {
                videoRecorder.mediaRecorder = null;
            } else {
                // A RuntimeException from getParameters is swallowed. p then stays null, which
                // skips both the video size choice and the default-size fallback below.
                Camera.Parameters p = null;
                try {
                    p = camera.getParameters();
                } catch (RuntimeException e) {
                }
                Camera.Size size = null;
                if (p != null) {
                    // Android returns null here when video uses the same sizes as the preview;
                    // size then stays null.
                    List<Camera.Size> sizes = p.getSupportedVideoSizes();
                    if (sizes != null) {
                        size = CameraHelper.chooseVideoSize(sizes);
                        if (size != null) {
                            p = CameraHelper.getParameters(camera);
                            if (p != null) {
                                // The chosen video size is also set as the preview size, so the
                                // preview runs at the recording's size.
                                p.setPreviewSize(size.width, size.height);
                                CameraHelper.setParameters(camera, p);
                            }
                        }
                    }
                }
                try {
                    // A Camera must be unlocked before MediaRecorder.setCamera can take it over; a
                    // failure is printed and setup goes on.
                    camera.unlock();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                videoRecorder.mediaRecorder = new MediaRecorder();
                videoRecorder.mediaRecorder.setCamera(camera);
                // The sources must be set before setProfile, and the output file before prepare();
                // MediaRecorder rejects calls made out of this order.
                videoRecorder.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                videoRecorder.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                try {
                    // If the device has no 480p profile, the exception is swallowed and only the
                    // sources set above remain.
                    videoRecorder.mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
                } catch (Exception e) {
                }
                videoRecorder.mediaRecorder.setOutputFile(videoRecorder.outputFile.getAbsolutePath());
                // An explicit size overrides the profile's size. The order is the chosen size
                // first, then CameraHelper.getDefaultVideoSize when parameters could be read, else
                // the profile's own size.
                if (size != null) {
                    videoRecorder.mediaRecorder.setVideoSize(size.width, size.height);
                } else if (p != null) {
                    Camera.Size size2 = CameraHelper.getDefaultVideoSize(camera);
                    if (size2 != null) {
                        videoRecorder.mediaRecorder.setVideoSize(size2.width, size2.height);
                    }
                }
                // 270 degrees for the front camera and 90 for the back one; MediaRecorder stores
                // this as rotation metadata in the output file.
                videoRecorder.mediaRecorder.setOrientationHint(useFrontCamera ? 270 : 90);
                // The recorder object itself receives MediaRecorder error and info events.
                videoRecorder.mediaRecorder.setOnErrorListener(videoRecorder);
                videoRecorder.mediaRecorder.setOnInfoListener(videoRecorder);
            }
        }
        // prepare must succeed before start. Each step reports its own message through the
        // listener when it fails, and isRecording is set only after start returns.
        if (videoRecorder.mediaRecorder != null) {
            boolean ready = false;
            try {
                videoRecorder.mediaRecorder.prepare();
                ready = true;
            } catch (Exception e) {
                videoRecorder.listener.onRecordingError("Failed to prepare media recorder");
            }
            if (ready) {
                try {
                    videoRecorder.mediaRecorder.start();
                    videoRecorder.isRecording = true;
                } catch (Exception e) {
                    videoRecorder.listener.onRecordingError("Failed to start media recorder");
                }
            }
        } else {
            videoRecorder.listener.onRecordingError("Failed to create media recorder");
        }

        // A failed take was torn down by onRecordingError: no timer starts.
        if (!recording) {
            return;
        }
        // The clock starts from the current uptime. "00:00" is shown for the fade-in, and the
        // first tick then replaces it with the minutes form, for example "0:00".
        recordStartTime = SystemClock.uptimeMillis();
        handler.postDelayed(timerTick, 0);
        videoTimerText.setText("00:00");
        MediaFiles.showWithAnimation(videoTimerText);//anim

    }

    /**
     * Releases only the camera that useFrontCamera does not select and clears its preview field,
     * so attachPreview builds a new preview when that side is picked again. The active side is
     * left open.
     */
    public void releaseCameras() {
        if (useFrontCamera) {
            CameraHelper.releaseCamera(backCamera, backPreview);
            backCamera = null;
            backPreview = null;
        } else {
            CameraHelper.releaseCamera(frontCamera, frontPreview);
            frontCamera = null;
            frontPreview = null;
        }
    }


    /**
     * To remove face box from the screen
     */
    public void removeFaceBox() {
        // Unlike releaseFaceDetection, this removes the view directly, so it has to run on the UI
        // thread as all View changes do.
        if (faceBox != null) {//remove marker
            cameraContainer.removeView(faceBox);
            faceBox = null;
        }
    }

    @SuppressLint("WrongConstant")
    public final void restoreBrightness() {
        // This is the saved brightness, defaulting to 1.0.
        float brightness = PreferenceStore.getInstance(this).prefs.getFloat("brightness_value", 1.0f);
        Window window = getWindow();
        WindowManager.LayoutParams
                params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
        // Hides the colored overlay that capturePicture shows as a front-camera flash. savePicture
        // calls this for every shot that returns data, and takePicture calls it after a failed
        // shot.
        flashScreen.setVisibility(View.GONE);
    }

    public void showProgressDialog() {
        //if progressDialog is null, initialize it
        if (progressDialog == null) {
            progressDialog = new Dialog(this);//this refers to current activity
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.night_camera_dialog_progress);
            // Not cancelable, so the user cannot close it while a camera opens or an effect is
            // applied; only dismissDialog closes it.
            progressDialog.setCancelable(false);
            ProgressBar pb = progressDialog.findViewById(R.id.progress_bar);
            Drawable drawable = pb.getIndeterminateDrawable();
            if (drawable != null) {
                // SRC_IN tints the spinner white.
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // Because isShowing is checked, a second caller does not show it twice; show failures, for
        // example when the activity window is gone, are printed only.
        if (!progressDialog.isShowing()) {//displays progressDialog if it's currently not showing
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showTimerDialog() {
        // The seconds the user picks go straight to startCountdown; the dialog is a fragment shown
        // under the tag "timer".
        Night_camera_TimerDialog vt = new Night_camera_TimerDialog();
        vt.setTimerListener(new Night_camera_TimerDialog.TimerSelectListener() {
            public void onTimerSelected(int second) {
                startCountdown(second);
            }
        });
        vt.show(getFragmentManager(), "timer");
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity instead of calling super, so this activity is not finished and stays
        // below the new one.
        startActivity(new Intent(this, MainActivity.class));


    }

    public class Time_class implements View.OnClickListener {//on clicking timer, showTimerDialog() called and timer dialog will appear
        public void onClick(View v) {
            showTimerDialog();
        }
    }

    /**
     * Enters video mode: shows the exit, timer, dot and record controls and hides the photo
     * controls, then showRecordingControls posts RecordingStartRunnable after 300 ms.
     */
    public class Video_class implements View.OnClickListener {
        @SuppressLint("WrongConstant")
        public void onClick(View v) {

            exitVideoButton.setVisibility(View.VISIBLE);
            videoTimerText.setVisibility(View.VISIBLE);
            recordDot.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.GONE);
            cameraSwitchButton.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
            effectsButton.setVisibility(View.GONE);
            captureButton.setVisibility(View.GONE);
            timerButton.setVisibility(View.GONE);
            showRecordingControls();

        }
    }
    /**
     * Leaves video mode through restoreCaptureControls, which swaps the controls back after 300
     * ms.
     */
    public class Exit_Video implements View.OnClickListener {
        public void onClick(View v) {
            restoreCaptureControls();
        }
    }
    public class Record_class implements View.OnClickListener {
        public void onClick(View v) {
            startRecording();
        }
    }
    /**
     * Restores the photo controls at once, hides the stop button and dot, then stops the take. The
     * exit and record buttons stay hidden, and stopRecording fades out the clock.
     */
    public class Stop_class implements View.OnClickListener {
        @SuppressLint("WrongConstant")
        public void onClick(View v) {
            cameraSwitchButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            timerButton.setVisibility(View.VISIBLE);
            effectsButton.setVisibility(View.VISIBLE);
            captureButton.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            recordDot.setVisibility(View.GONE);
            stopRecording();

        }
    }
    public class Camera_class implements View.OnClickListener {//switches between front and back camera
        public void onClick(View v) {
            switchCamera();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.night_camera_activity_main);
        buttonLayout = findViewById(R.id.button_layout);
        buttonLayoutHelper = new ButtonLayoutHelper(this, buttonLayout);
        colorEffects = new ArrayList<>();

        // The saved brightness (default 1.0) is applied as soon as the screen opens;
        // restoreBrightness reapplies the same preference after each flash.
        float brightness = PreferenceStore.getInstance(this).prefs.getFloat("brightness_value", 1.0f);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
        flashScreen = findViewById(R.id.flash_screen);

        timerButton = findViewById(R.id.timer);
        timerButton.setOnClickListener(new Time_class());

        //defined by holding
        recordDot=findViewById(R.id.dot);
        videoButton=findViewById(R.id.video);
        videoButton.setOnClickListener(new Video_class());
        exitVideoButton=findViewById(R.id.exit_video);
        exitVideoButton.setOnClickListener(new Exit_Video());

        recordButton=findViewById(R.id.record);
        recordButton.setOnClickListener(new Record_class());

        stopButton=findViewById(R.id.stop);
        stopButton.setOnClickListener(new Stop_class());

        flashButton = findViewById(R.id.flash);
        cameraContainer = findViewById(R.id.camera_preview);
        countdownText = findViewById(R.id.timer_counter);
        videoTimerText = findViewById(R.id.video_timer);

        cameraSwitchButton = findViewById(R.id.camera);
        cameraSwitchButton.setOnClickListener(new Camera_class());

        galleryButton = findViewById(R.id.gallery);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A gallery tap first loads an interstitial ad and does not open the gallery
                // directly; the static helpers openGalleryWhenReady and hideAdProgress take the
                // activity as a parameter and close adDialog.
                showInterstitialAd(Night_camera_MainActivity.this);
            }
        });
        effectsButton = findViewById(R.id.effects);
        effectsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 0 is the only value for which showColorEffectDialog builds its dialog.
                showColorEffectDialog(0);
            }
        });

        captureButton = findViewById(R.id.button_capture);
        captureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                capturePicture();
            }
        });

        // The saved index (default 1) selects an entry of ColorPalette's colors array; that color
        // tints the button layout and the flash overlay.
        int i = PreferenceStore.getInstance(this).prefs.getInt("color", 1);
        int color = ColorPalette.getInstance(this).colors[i];
        buttonLayoutHelper.setColor(color);
        flashScreen.setBackgroundColor(color);

        // Preferences are set up before the permission check and the camera open, and onResume
        // repeats both steps.
        if (!PreferenceStore.getInstance(this).isInitialized()) {
            PreferenceStore.getInstance(this).initialize();
        }
        // When a permission is missing, checkPermissions sends the request and returns false, so
        // the camera is not opened here and opening is left to a later onResume.
        if (checkPermissions()) {
            openCameraAsync();
        }

       flashButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                flashCamera = CameraHelper.currentCamera;
                Camera.Parameters parameters = flashCamera.getParameters();
                // A camera without a torch, as most front ones, keeps the flash off.
                if (parameters.getSupportedFlashModes() == null || !parameters.getSupportedFlashModes().contains("torch")) {
                    return;
                }
                // Example: from 0 a tap sets torch mode and the flash_on icon and stores 1; the
                // next tap sets "off", the flash_off icon and stores 0.
                switch (flashMode) {
                    case 0:
                        flashMode = 1;
                        flashButton.setImageResource(R.drawable.flash_on);
                        parameters.setFlashMode("torch");
                        flashCamera.setParameters(parameters);
                        return;
                    case 1:
                        flashMode = 0;
                        parameters.setFlashMode("off");
                        flashCamera.setParameters(parameters);
                        flashButton.setImageResource(R.drawable.flash_off);
                        return;
                    default:
                        return;
                }
            }
        });
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action; other items go to the default
        // handling.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        // Both sides are released here, not only the inactive one as in releaseCameras; clearing
        // the fields lets ensureCamerasOpen and attachPreview build fresh ones when onResume calls
        // openCameraAsync.
        CameraHelper.releaseCamera(frontCamera, frontPreview);
        CameraHelper.releaseCamera(backCamera, backPreview);
        frontCamera = null;
        frontPreview = null;
        backCamera = null;
        backPreview = null;
        dismissDialog();//dismiss progressDialog if it's showing during onPause() or if current application's window is removed, and use onStart() or onResume()
                        //to re-create the progressDialog if we leave this application and come back
    }

    public void onResume() {
        //from back activity or allpps or screenlock to here onResume() will initiate and hendle it (means camera open and other things)
        super.onResume();
        if (!PreferenceStore.getInstance(this).isInitialized()) {
            PreferenceStore.getInstance(this).initialize();
        }
        if (checkPermissions()) {
            openCameraAsync();
        }
    }

    public void capturePicture() {
        // Taps during a countdown or a recording are ignored.
        if (!countdownRunning && !recording) {
            // With the front camera and the flash preference on (default true), the screen is
            // turned into a full-brightness colored flash, and the shot waits until that overlay
            // has been laid out.
            if (useFrontCamera && PreferenceStore.getInstance(this).prefs.getBoolean("flash", true)) {
                //to delay taking picture
                flashScreen.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        new Handler().postDelayed(new TakePictureRunnable(), 0);
                        // The listener removes itself, so later layout passes do not take more
                        // pictures.
                        flashScreen.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    public class TakePictureRunnable implements Runnable {
                        public void run() {
                            takePicture(getActiveCamera());//get reference of current active camera
                        }
                    }
                });
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.screenBrightness = 1.0f;
                window.setAttributes(params);
                flashScreen.setVisibility(View.VISIBLE);
                return;
            }
            // With the back camera or with the flash off there is no overlay; restoreBrightness in
            // savePicture then only reapplies the saved brightness.
            takePicture(getActiveCamera());//get reference of current active camera

        }
    }

    /**
     * To start showing recording controls
     */
    public void showRecordingControls() {
        // The delay matches the 300 ms that the other control swaps use.
        new Handler().postDelayed(new RecordingStartRunnable(this), 300);
    }


    public void stopRecording() {
        // Clearing the flag first lets startRecording's delayed runnable and its post-setup check
        // see a take that failed.
        recording = false;
        handler.removeCallbacks(timerTick);
        MediaFiles.hideWithAnimation(videoTimerText);
        VideoRecorder videoRecorder = VideoRecorder.getInstance(this);
        // stop runs only for a recorder that started. MediaRecorder.stop throws a RuntimeException
        // when no valid data was recorded, for example when stopping right after start, and the
        // partial file is then deleted.
        if (!(videoRecorder.mediaRecorder == null || !videoRecorder.isRecording)) {
            try {
                videoRecorder.mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                videoRecorder.outputFile.delete();
            }
            videoRecorder.isRecording = false;
        }
        // Reset and release run even when start failed, so the next startRecording builds a new
        // recorder with a new file.
        if (videoRecorder.mediaRecorder != null) {
            videoRecorder.mediaRecorder.reset();
            videoRecorder.mediaRecorder.release();
            videoRecorder.mediaRecorder = null;
            videoRecorder.outputFile = null;
        }
    }

    public void switchCamera() {
        // The flag flips first because releaseCameras and ensureCamerasOpen, inside
        // openCameraAsync, read it to decide which side to free and which to open.
        useFrontCamera = !useFrontCamera;

        if (useFrontCamera) {
            cameraSwitchButton.setImageResource(R.drawable.ic_reverse);
            // On the front side the helper's controls appear only when the "brightness" preference
            // is on (default true); the back side always hides them. Both branches set the same
            // icon.
            if (PreferenceStore.getInstance(this).prefs.getBoolean("brightness", true)) {
                buttonLayoutHelper.showControls();
            }
        } else {
            buttonLayoutHelper.hideControls();
            cameraSwitchButton.setImageResource(R.drawable.ic_reverse);
        }
        openCameraAsync();//open camera
    }

    /**
     * Runs on openCameraAsync's background thread. An already open camera on the active side is
     * kept; a null from CameraHelper.openCamera counts as failure.
     */
    public boolean ensureCamerasOpen() {
        if (useFrontCamera) {
            if (frontCamera == null) {
                frontCamera = CameraHelper.openCamera(this, true);
                if (frontCamera == null) {
                    return false;
                }
            }
        } else if (backCamera == null) {
            backCamera = CameraHelper.openCamera(this, false);
            if (backCamera == null) {
                return false;
            }
        }
        return true;
    }

    public void restoreCaptureControls() {
        // After 300 ms the photo controls are restored, the video ones are hidden and recording is
        // cleared. No MediaRecorder is stopped and the clock keeps its callbacks.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("WrongConstant")
            public void run() {
                videoButton.setVisibility(View.VISIBLE);
                cameraSwitchButton.setVisibility(View.VISIBLE);
                galleryButton.setVisibility(View.VISIBLE);
                effectsButton.setVisibility(View.VISIBLE);
                captureButton.setVisibility(View.VISIBLE);
                timerButton.setVisibility(View.VISIBLE);

                exitVideoButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                videoTimerText.setVisibility(View.GONE);
                recordDot.setVisibility(View.GONE);
                recording = false;
            }
        }, 300);
    }

    @SuppressLint("StaticFieldLeak")
  public void savePicture(final byte[] data) {
        // Runs on the UI thread as soon as the JPEG data arrives, so the screen flash ends before
        // the file is written.
        restoreBrightness();
        // Null data skips the save, and canCapture stays as it was.
        if (data != null) {
            new AsyncTask< Void, Void, Boolean>() {
                File outputFile;
                String errorMessage;

                protected void onPreExecute() {
                    super.onPreExecute();
                    // While false, openGalleryWhenReady shows a "picture saving" toast instead of
                    // opening the gallery.
                    canCapture = false;
                    File dir = MediaFiles.getMediaDir(Night_camera_MainActivity.this);
                    // The file is IMG_ plus MediaFiles.timestamp() plus .jpg; it is null only when
                    // the directory is missing and cannot be created.
                    outputFile = !dir.exists() ? !dir.mkdirs() ? null : new File(dir.getPath() + File.separator + "IMG_" + MediaFiles.timestamp() + ".jpg") : new File(dir.getPath() + File.separator + "IMG_" + MediaFiles.timestamp() + ".jpg");
                }

                protected Boolean doInBackground(Void... params) {
                    if (outputFile == null) {
                        errorMessage = "Error creating media file, check storage permissions";
                        return false;
                    }
                    // The stream is closed on every path, also when decoding or writing fails.
                    try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                        // A null bitmap is reported as an out of memory error, and no image data
                        // is written.
                        Bitmap bitmap = MediaFiles.decodeBitmap(data);
                        if (bitmap != null) {
                            float degree = 0.0f;
                            if (useFrontCamera) {
                                degree = 180.0f;
                            }
                            // The front camera passes 180 and 90 as the last two angles, and the
                            // back camera passes 0 and 270.
                            Bitmap rotatedBitmap = MediaFiles.transformBitmap(bitmap, 0.0f, degree, useFrontCamera ? 90.0f : 270.0f);
                            // Quality 100 is the highest JPEG setting; the rotated copy is
                            // recycled right after it is written.
                            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            rotatedBitmap.recycle();
                            // Closing here and again through try-with-resources is harmless, since
                            // a second close on a FileOutputStream has no effect.
                            fos.close();
                            // On success the preview restarts from this background thread;
                            // onPostExecute restarts it on failure.
                            captureCamera.startPreview();
                            return true;
                        }
                        errorMessage = "out of memory error";
                        return false;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        errorMessage = "File not found";
                    } catch (IOException e) {
                        e.printStackTrace();
                        errorMessage = "Error accessing file";
                    }
                    return false;
                }

                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (result) {
                        // The media scanner broadcast makes the new file visible to other apps
                        // that list media.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(outputFile)));
                        // Traced case by case: with the back camera both conditions hold and
                        // initialize runs after each successful save; with the front camera the
                        // inner test fails, so nothing happens.
                        if (!useFrontCamera || !PreferenceStore.getInstance(Night_camera_MainActivity.this).isInitialized()) {
                            if (!useFrontCamera) {
                                PreferenceStore.getInstance(Night_camera_MainActivity.this).initialize();
                            }
                        }
                    } else {
                        // takePicture stopped the preview; a failed save restarts it too.
                        captureCamera.startPreview();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            Toast.makeText(Night_camera_MainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    // Runs for both outcomes, so captures and the gallery are enabled again even
                    // after a failed save.
                    dismissDialog();
                    canCapture = true;
                }
            }.execute();
        }
    }

    public final void dismissProgress() {
        // Closes only the ad loading dialog; the camera spinner is handled by dismissDialog.
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
    }

    @SuppressLint("WrongConstant")
  public void showErrorAndFinish(String message) {
        // finish takes effect after this returns, so the caller's remaining code still runs.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * To draw rectangle on the detected detected face
     */
    public void drawFaceBox(Rect rect) {
        // Face rects from Android face detection use -1000 to 1000 on both axes; adding 1000 and
        // multiplying by size/2000 maps them to 0..size pixels. Top and bottom scale with the
        // container width, left and right with its height. Example: width 1080 with top -200 and
        // bottom 200 gives 800*0.54=432 and 1200*0.54=648, a height of 216.
        int w = cameraContainer.getWidth();
        int h = cameraContainer.getHeight();
        Rect box = new Rect();
        box.bottom = (int) ((rect.bottom + 1000) * (w / 2000.0f));
        box.left = (int) ((rect.left + 1000) * (h / 2000.0f));
        box.top = (int) ((rect.top + 1000) * (w / 2000.0f));
        box.right = (int) ((rect.right + 1000) * (h / 2000.0f));
        // The view is created once and reused; later calls only resize and move it.
        if (faceBox == null) {
            faceBox = new View(this);
            faceBox.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
            faceBox.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.face_detector));
            cameraContainer.addView(faceBox);
        }
        int height = box.bottom - box.top;
        faceBox.getLayoutParams().width = box.right - box.left;
        faceBox.getLayoutParams().height = height;
        // Both sides place x at w minus box.bottom; the front camera takes y as h minus box.right,
        // while the back camera uses box.left directly.
        if (useFrontCamera) {
            faceBox.setX(w - box.bottom);
            faceBox.setY(h - box.right);
            return;
        }
        faceBox.setX(w - box.bottom);
        faceBox.setY(box.left);
    }

    public void startFaceDetection(Camera camera) {
        // Nothing happens for a null camera or when detection is already running; support means
        // getMaxNumDetectedFaces is above 0.
        if (camera != null && !faceDetectionRunning) {
            boolean supported = false;
            Camera.Parameters params = CameraHelper.getParameters(camera);
            if (params != null && params.getMaxNumDetectedFaces() > 0) {
                supported = true;
            }
            if (supported) {
                try {
                    Camera activeCamera = getActiveCamera();
                    // The listener goes on the active camera only when that side's preference
                    // enables detection, while detection is started on the passed camera either
                    // way once it is supported.
                    boolean faceDetectionEnabled = useFrontCamera ? PreferenceStore.getInstance(this).isFrontFaceDetectionEnabled() : PreferenceStore.getInstance(this).isBackFaceDetectionEnabled();
                    if (activeCamera != null && faceDetectionEnabled) {
                        activeCamera.setFaceDetectionListener(new FaceDetectionListener(this));
                    }
                    camera.startFaceDetection();
                    // The flag is set only after startFaceDetection returns, so a failed start can
                    // be retried later.
                    faceDetectionRunning = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
  public void startPreviewAsync(final Camera camera) {
        // A null camera does nothing. startPreview runs on a background thread, and any
        // RuntimeException there makes onPostExecute close the screen.
        if (camera != null) {
            new AsyncTask<Void, Void, Boolean>() {
                protected Boolean doInBackground(Void... params) {
                    boolean success = false;
                    try {
                        camera.startPreview();
                        // Face detection starts in the same background step, but only when the
                        // active side's preference enables it.
                        if ((useFrontCamera && PreferenceStore.getInstance(Night_camera_MainActivity.this).isFrontFaceDetectionEnabled()) || (!useFrontCamera && PreferenceStore.getInstance(Night_camera_MainActivity.this).isBackFaceDetectionEnabled())) {
                            startFaceDetection(camera);
                        }
                        success = true;
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    return success;
                }

                protected void onPreExecute() {
                    super.onPreExecute();
                }

                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (result) {
                        previewStarted = true;
                    } else {
                        showErrorAndFinish("starting preview failed");
                    }
                }
            }.execute();
        }
    }

    /**
     * To start countdown timer to capture image
     */
    public void startCountdown(final int second) {
        // The flag is set at once, so capturePicture ignores taps during the whole wait.
        countdownRunning = true;
        MediaFiles.showWithAnimation(countdownText);//anim
        countdownText.setText("" + second);
        // Counting starts after 1300 ms; until then the text shows the full number of seconds. The
        // timer then ticks every 1000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new CountDownTimer(second * 1000, 1000) {
                    // The flag has to be cleared before capturePicture, which would otherwise
                    // ignore the call.
                    public void onFinish() {
                        countdownRunning = false;
                        capturePicture();
                        countdownText.setText("0");
                        MediaFiles.hideWithAnimation(countdownText);
                    }

                    public void onTick(long millisUntilFinished) {
                        // Rounding keeps the shown value from dropping early when ticks arrive
                        // late; for example, 2998 ms left shows 3, not 2.
                        countdownText.setText("" + (int) Math.round(millisUntilFinished / 1000.0d));
                    }
                }.start();
            }
        }, 1300);
    }

    /**
     * To show dialog when effects selected
     *
     * @param which
     */
    public void showColorEffectDialog(int which) {
        // Only which == 0 builds the dialog; other values reach effectDialog.show() with whatever
        // dialog is left from before.
        switch (which) {
            case 0:
                effectDialog = new Dialog(this);
                effectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // requestFeature must come before setContentView, which is why the window is set
                // up first.
                effectDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                effectDialog.setContentView(R.layout.night_camera_custom_dialogue);

                effectDialog.show();

                effectItems.clear();
                Camera camera = getActiveCamera();
                Camera.Parameters params = null;
                if (camera != null) {
                    params = CameraHelper.getParameters(camera);
                }
                if (params != null) {//if found
                    colorEffects = params.getSupportedColorEffects();//get available effects
                } else {
                    colorEffects = null;
                }
                // No camera, or one that lists no effects, gives an empty list.
                if (colorEffects == null) {
                    // With an empty list the dialog opens with no items, so no effect can be
                    // picked.
                    colorEffects = new ArrayList<>();
                }

                // effectNames is an index-for-index copy of colorEffects, which the click handler
                // searches.
                effectNames = new String[colorEffects.size()];
                int i = 0;
                for (String effect : colorEffects) {
                    effectNames[i] = String.valueOf(effect);
                    i++;
                }


                effectList = effectDialog.findViewById(R.id.dialoglist);
                effectList.setAdapter(new ColorEffectAdapter(this, colorEffects));
                effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @SuppressLint("StaticFieldLeak")
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        effectDialog.dismiss();
                        loopIndex = 0;
                        // Searches effectNames for the clicked effect's string. Since the copy
                        // keeps the order, it stops at the clicked position unless an earlier
                        // entry has the same string, in which case the first match wins.
                        while (true) {
                            if (loopIndex < colorEffects.size()) {
                                if (effectNames[loopIndex].equals(
                                    colorEffects.get(position))) {
                                    break;
                                }
                                loopIndex++;
                            } else {
                                return;
                            }
                        }
                        effectIndex = loopIndex;
                        if (useFrontCamera) {
                            // The choice is saved under a separate key for each side.
                            PreferenceStore.getInstance(Night_camera_MainActivity.this).putString("front_camera_color_effect", effectNames[loopIndex]);
                        } else {
                            PreferenceStore.getInstance(Night_camera_MainActivity.this).putString("back_camera_color_effect", effectNames[loopIndex]);
                        }
                        // The effect is applied in the background behind the spinner: the preview
                        // stops, the scene mode is set to "auto", the effect is applied and the
                        // preview restarts.
                        new AsyncTask<Void, Void, Void>() {
                            protected void onPreExecute() {
                                super.onPreExecute();
                                showProgressDialog();
                            }

                            protected Void doInBackground(Void... params) {
                                Camera camera = getActiveCamera();
                                // loopIndex is read when the task runs, not when it was queued.
                                String effect = effectNames[loopIndex];
                                if (camera != null) {
                                    try {
                                        camera.stopPreview();
                                    } catch (RuntimeException e) {
                                        e.printStackTrace();
                                    }
                                    Camera.Parameters cameraParams = CameraHelper.getParameters(camera);
                                    if (cameraParams != null) {
                                        cameraParams.setSceneMode("auto");

                                        cameraParams.setColorEffect(effect);
                                        CameraHelper.setParameters(camera, cameraParams);
                                    }
                                    try {
                                        camera.startPreview();
                                    } catch (RuntimeException e) {
                                        e.printStackTrace();
                                    }
                                }
                                return null;
                            }

                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                dismissDialog();
                            }
                        }.execute();
                    }
                });
                break;
            default:
                break;
        }

        effectDialog.show();
    }

    @Override
    @SuppressLint("WrongConstant")
   public void onRecordingError(String str) {
        // stopRecording clears recording, so startRecording returns before the clock starts when
        // an error comes in during setup.
        Toast.makeText(this, "Recording Error : " + str, Toast.LENGTH_LONG).show();
        stopRecording();
    }

    public static void openGalleryWhenReady(Night_camera_MainActivity activity) {
        activity.dismissProgress();
        // While a photo is still being written, a toast is shown instead of opening the gallery.
        if (activity.canCapture) {
            activity.openGallery();
        } else {
            Toast.makeText(activity, "picture saving...", Toast.LENGTH_SHORT).show();
        }
    }

    public final boolean checkPermissions() {
        // Returns true only when camera, storage and audio access are all granted; otherwise it
        // requests just the missing ones and returns false, so callers skip opening the camera.
        List<String> permissionsNeeded = new ArrayList<>();
        // Missing permissions are requested with request code 1.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add("android.permission.CAMERA");
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add("android.permission.RECORD_AUDIO");
        }
        if (permissionsNeeded.isEmpty()) {
            return true;
        }
        String[] permissions = new String[permissionsNeeded.size()];
        permissionsNeeded.toArray(permissions);
        ActivityCompat.requestPermissions(this, permissions, 1);
        return false;
    }

    public static void hideAdProgress(Night_camera_MainActivity activity) {
        activity.dismissProgress();
    }

    public static void showInterstitialAd(Night_camera_MainActivity activity) {
        // Any older ad dialog is closed before a new one replaces the field.
        activity.dismissProgress();//dismiss progressDialog if it is showing

        //show adDialog progress
        activity.adDialog = new ProgressDialog(activity);
        activity.adDialog.setTitle("Please wait...");
        activity.adDialog.setMessage("Ad is loading...");
        activity.adDialog.setCancelable(false);
        activity.adDialog.show();

        //load interstitial ad
        activity.interstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_interstitia2));
        // The listener gets the activity itself; adDialog stays up until something calls
        // dismissProgress.
        activity.interstitialAd.setAdListener(new AdLoadListener(activity));
        activity.interstitialAd.loadAd();
    }

    /**
     * A SurfaceView tied to one camera; its callbacks bind the surface, apply settings and start
     * the preview.
     */
    public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        public SurfaceHolder holder;
        public Camera camera;

        public CameraPreview(Context context, Camera camera) {
            super(context);
            // A null camera makes the activity finish, but construction still goes on because
            // finish takes effect later.
            if (camera == null) {
                showErrorAndFinish("error creating camera preview");
            }
            this.camera = camera;
            this.holder = getHolder();
            this.holder.addCallback(this);
            // Camera previews require push buffers before API 11.
            this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        public void surfaceCreated(SurfaceHolder holder) {
            this.holder = holder;
            try {
                // An IOException is ignored silently, while other exceptions are printed; in both
                // cases the settings and resize steps still run.
                this.camera.setPreviewDisplay(this.holder);
            } catch (IOException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Initial settings for the current side; a RuntimeException here closes the
                // screen.
                CameraHelper.applyInitialSettings(Night_camera_MainActivity.this, this.camera, useFrontCamera);
            } catch (RuntimeException e) {
                showErrorAndFinish("initial settings failed");
            }
            resizePreviewLayout(this.camera);
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Android calls surfaceChanged at least once after surfaceCreated, so the preview
            // starts there, and it starts again on every later size or format change.
            startPreviewAsync(this.camera);
        }

        /**
         * Nothing happens here; the cameras are released in onPause and releaseCameras.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

}
