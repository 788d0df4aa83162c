/*
 * A singleton that holds the active MediaRecorder, its output file and a recording flag, and turns
 * recorder callbacks into messages for a RecordingErrorListener.
 */
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * The one recorder of the camera screen. It reports each recorder error, and each reached
 * duration or size limit, to its listener.
 */
public class VideoRecorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    public static VideoRecorder instance;
    public MediaRecorder mediaRecorder;
    public File outputFile;
    public RecordingErrorListener listener;
    public boolean isRecording;

    public interface RecordingErrorListener {
        void onRecordingError(String message);
    }

    public static VideoRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new VideoRecorder();
        }
        // The listener is replaced on every call, so reports go to the latest caller. A context
        // that is not a RecordingErrorListener throws ClassCastException here.
        instance.listener = (RecordingErrorListener) context;
        return instance;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        listener.onRecordingError("media recorder error " + what + ", " + extra);
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Other info codes are ignored; reaching either limit goes through the same error callback
        // as a recorder error.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            listener.onRecordingError("max duration reached");
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            listener.onRecordingError("max file size reached");
        }
    }
}
