/*
 * Passes camera face results to the activity. Only faces[0].rect is used, and a null or empty
 * array clears the box, so the box follows one face at a time.
 */
package unnamed;

import android.hardware.Camera;

import jalmenex.nightcamerawithflash.Night_camera_MainActivity;

/**
 * Draws the box on the first face found, and removes it when none is.
 */
public class FaceDetectionListener implements Camera.FaceDetectionListener {
    public Night_camera_MainActivity activity;

    public FaceDetectionListener(Night_camera_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        if (faces != null && faces.length > 0) {
            activity.drawFaceBox(faces[0].rect);
        } else {
            activity.removeFaceBox();
        }
    }
}
