/*
 * Static helpers around the legacy android.hardware.Camera API: opening one side, guarded
 * parameter reads and writes, picking a video size, releasing, and applying start-up settings.
 * openCamera records what it opens in currentCamera, which the flash button then uses. Parameter
 * access catches RuntimeException, so callers get null or a logged failure instead of a crash;
 * applyInitialSettings depends on both guards.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import java.util.List;

import jalmenex.nightcamerawithflash.Night_camera_MainActivity;

public class CameraHelper {
    // The camera opened last; the flash button works on it.
    public static Camera currentCamera;

    /**
     * The first camera facing that way, or null when there is none or it fails to open.
     */
    public static Camera openCamera(Context context, boolean front) {
        // Camera ids are scanned in order, so with a back camera at id 0 and a front one at id 1,
        // asking for the front opens id 1.
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    currentCamera = Camera.open(i);
                    return currentCamera;
                } catch (RuntimeException e) {
                    Log.e("CameraHelper", "failed to open camera " + i, e);
                    return null;
                }
            }
        }
        return null;
    }

    public static Camera.Parameters getParameters(Camera camera) {
        try {
            return camera.getParameters();
        } catch (RuntimeException e) {
            // A null return tells callers to skip the change.
            return null;
        }
    }

    public static void setParameters(Camera camera, Camera.Parameters parameters) {
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.e("CameraHelper", "failed to set parameters", e);
        }
    }

    /**
     * The largest size at most 480 high, or null.
     */
    public static Camera.Size chooseVideoSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // Keeps the largest area among sizes no higher than 480, and a tie keeps the earlier
            // size. For 1280x720, 720x480 and 640x480 the pick is 720x480 (345600 px against
            // 307200). An empty list, or one where every height is above 480, gives null.
            if (size.height <= 480 && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    public static Camera.Size getDefaultVideoSize(Camera camera) {
        Camera.Parameters parameters = getParameters(camera);
        if (parameters == null) {
            return null;
        }
        Camera.Size size = parameters.getPreferredPreviewSizeForVideo();
        // getPreferredPreviewSizeForVideo is null when the camera has no separate video
        // preference, so the preview size is used instead.
        return size != null ? size : parameters.getPreviewSize();
    }

    public static void releaseCamera(Camera camera, Night_camera_MainActivity.CameraPreview preview) {
        if (preview != null) {
            // The callback is removed first, so the surface no longer calls into this preview once
            // its camera is released.
            preview.getHolder().removeCallback(preview);
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
    }

    /**
     * Portrait display, and the colour effect stored for that side.
     */
    public static void applyInitialSettings(Activity activity, Camera camera, boolean front) {
        camera.setDisplayOrientation(90);
        // Each side has its own key. Null means no effect was ever chosen, and the camera keeps
        // its current effect.
        String effect = PreferenceStore.getInstance(activity).prefs.getString(front ? "front_camera_color_effect" : "back_camera_color_effect", null);
        if (effect != null) {
            Camera.Parameters parameters = getParameters(camera);
            if (parameters != null) {
                parameters.setColorEffect(effect);
                setParameters(camera, parameters);
            }
        }
    }
}
