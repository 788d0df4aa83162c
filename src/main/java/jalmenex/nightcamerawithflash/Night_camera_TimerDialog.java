/*
 * Shows a countdown-length picker as a dialog fragment with four choices. A tap stores the chosen
 * seconds, closes the dialog, then passes the value to the listener if one was set.
 */
package jalmenex.nightcamerawithflash;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import appbucket.objectremover.R;

import java.util.ArrayList;

import unnamed.ColorEffectAdapter;

public class Night_camera_TimerDialog extends DialogFragment {

    /**
     * Optional. Call setTimerListener before showing the dialog; with no listener, a choice is
     * only stored in selectedSeconds.
     */
    public TimerSelectListener timerListener;
    /**
     * Stays 10 until the user picks an entry.
     */
    public int selectedSeconds = 10;

    public interface TimerSelectListener {
        void onTimerSelected(int second);
    }

    public void setTimerListener(TimerSelectListener timerListener) {
        this.timerListener = timerListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.night_camera_dialog_timer, container, false);
        // Slides the dialog body in when the view is created.
        v.findViewById(R.id.dialog_layout).startAnimation(AnimationUtils.makeInAnimation(getActivity(), false));
        ListView lv = v.findViewById(R.id.lv);
        ArrayList<String> list = new ArrayList<>();
        list.add("5 sec");
        list.add("10 sec");
        list.add("15 sec");
        list.add("20 sec");
        // The list adapter receives the plain label strings.
        lv.setAdapter(new ColorEffectAdapter(getActivity(), list));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to 5 + 5 × i seconds; for example, i = 2 gives 15. The dialog is
                // dismissed before the callback runs.
                switch (i) {
                    case 0:
                        Night_camera_TimerDialog.this.selectedSeconds = 5;
                        Night_camera_TimerDialog.this.dismiss();
                        if (Night_camera_TimerDialog.this.timerListener != null) {
                            Night_camera_TimerDialog.this.timerListener.onTimerSelected(Night_camera_TimerDialog.this.selectedSeconds);
                            return;
                        }
                        return;
                    case 1:
                        Night_camera_TimerDialog.this.selectedSeconds = 10;
                        Night_camera_TimerDialog.this.dismiss();
                        if (Night_camera_TimerDialog.this.timerListener != null) {
                            Night_camera_TimerDialog.this.timerListener.onTimerSelected(Night_camera_TimerDialog.this.selectedSeconds);
                            return;
                        }
                        return;
                    case 2:
                        Night_camera_TimerDialog.this.selectedSeconds = 15;
                        Night_camera_TimerDialog.this.dismiss();
                        if (Night_camera_TimerDialog.this.timerListener != null) {
                            Night_camera_TimerDialog.this.timerListener.onTimerSelected(Night_camera_TimerDialog.this.selectedSeconds);
                            return;
                        }
                        return;
                    case 3:
                        Night_camera_TimerDialog.this.selectedSeconds = 20;
                        Night_camera_TimerDialog.this.dismiss();
                        if (Night_camera_TimerDialog.this.timerListener != null) {
                            Night_camera_TimerDialog.this.timerListener.onTimerSelected(Night_camera_TimerDialog.this.selectedSeconds);
                            return;
                        }
                        return;
                    // Any other position is ignored.
                    default:
                        return;
                }
            }
        });
        // Moves the list to index 1, the "10 sec" entry, which matches the default value; it does
        // not call the listener.
        lv.setSelection(1);
        return v;
    }
}
