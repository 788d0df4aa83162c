/*
 * Holds one grid cell's ImageView, looked up once by R.id.photo, and the click listener that the
 * adapter assigns on each bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import appbucket.objectremover.R;

public class PhotoHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public PhotoAdapter.OnItemClickListener clickListener;

    public PhotoHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.photo);
    }
}
