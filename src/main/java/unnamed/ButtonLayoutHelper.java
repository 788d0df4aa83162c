/*
 * Holds the strip and its activity and changes only the strip's background colour and visibility,
 * so callers set the colour and toggle the strip for each camera side.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The front camera's screen-flash strip (button_layout): painted in the flash colour, shown for
 * the front camera and hidden for the back one.
 */
public class ButtonLayoutHelper {
    public Activity activity;
    public RelativeLayout buttonLayout;

    public ButtonLayoutHelper(Activity activity, RelativeLayout buttonLayout) {
        this.activity = activity;
        this.buttonLayout = buttonLayout;
    }

    public void setColor(int color) {
        buttonLayout.setBackgroundColor(color);
    }

    public void showControls() {
        buttonLayout.setVisibility(View.VISIBLE);
    }

    public void hideControls() {
        // GONE rather than INVISIBLE, so the strip also gives up its space in the layout.
        buttonLayout.setVisibility(View.GONE);
    }
}
