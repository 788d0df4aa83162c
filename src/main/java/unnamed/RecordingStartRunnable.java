/*
 * Holds the camera screen and, when run, resets its videoTimerText to "0:00". It touches a view,
 * so it has to run on the main thread.
 */
package unnamed;

import jalmenex.nightcamerawithflash.Night_camera_MainActivity;

/**
 * Run once video mode is open: the video timer reads 0:00, ready for a take.
 */
public class RecordingStartRunnable implements Runnable {
    public Night_camera_MainActivity activity;

    public RecordingStartRunnable(Night_camera_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videoTimerText.setText("0:00");
    }
}
