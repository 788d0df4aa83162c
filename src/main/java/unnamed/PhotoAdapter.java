package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import appbucket.objectremover.R;

import java.util.ArrayList;

import jalmenex.nightcamerawithflash.Ad_Rc_Photo$1;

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
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_item, parent, false);
        view.getLayoutParams().height = parent.getMeasuredWidth() / 2;
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.clickListener = listener;
        PhotoDisplayOptions.Builder optionsBuilder = new PhotoDisplayOptions.Builder();
        optionsBuilder.cacheInMemory = true;
        PhotoLoader.getInstance().displayImage("file://" + paths.get(position), holder.image, optionsBuilder.build());
        holder.itemView.setOnClickListener(new Ad_Rc_Photo$1(holder, position));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
