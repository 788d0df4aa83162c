/*
 * Forwards a grid cell's click to the item listener on its holder, passing the position captured
 * when the cell was bound.
 */
package jalmenex.nightcamerawithflash;

import android.view.View;

import unnamed.PhotoHolder;

public class PhotoClickListener implements View.OnClickListener {
    public final PhotoHolder holder;
    public final int position;

    public PhotoClickListener(PhotoHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the holder at click time, but the position stays the one fixed
        // at bind.
        this.holder.clickListener.onItemClick(this.position);
    }
}
