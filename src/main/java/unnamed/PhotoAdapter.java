/*
 * Binds file paths to square image cells and sends each cell's click, through PhotoClickListener
 * and the holder, to the listener given at construction. Thumbnails load asynchronously through
 * the shared ImageLoader, which the constructor initializes only if nothing has initialized it
 * yet.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import appbucket.objectremover.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import jalmenex.nightcamerawithflash.PhotoClickListener;

/**
 * A two-column grid of square thumbnails, one a path.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
    public Context context;
    public ArrayList<String> paths;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public PhotoAdapter(Context context, ArrayList<String> paths, OnItemClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_item, parent, false);
        // The height is half the parent's measured width, so in a 1080-px grid each cell is 540
        // high, the same as each column's width.
        view.getLayoutParams().height = parent.getMeasuredWidth() / 2;
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // Set on every bind because holders are reused across positions; PhotoClickListener reads
        // it at click time.
        holder.clickListener = listener;
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        ImageLoader.getInstance().displayImage("file://" + paths.get(position), holder.image, options);
        holder.itemView.setOnClickListener(new PhotoClickListener(holder, position));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
