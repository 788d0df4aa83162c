package jalmenex.nightcamerawithflash;

import android.app.DialogFragment;

/**
 * The base of the camera screen's dialogs, shown with the platform fragment manager.
 */
public class Night_camera_BaseDialog extends DialogFragment {
}
