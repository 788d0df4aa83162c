/*
 * Backs a grid with three index-aligned lists. The names give the count and the labels, the image
 * URLs give the icons, and the links are the items returned by getItem. Rows are inflated only
 * when no recycled view is available, and each bind asks the shared ImageLoader, initialized here
 * if needed, to fetch and memory-cache the icon.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appbucket.objectremover.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The more-apps grid: one cell an app, its icon and its name.
 */
public class SplashAppsAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> appLinks;
    public ArrayList<String> imageUrls;
    public ArrayList<String> appNames;

    public SplashAppsAdapter(Context context, ArrayList<String> appLinks, ArrayList<String> imageUrls, ArrayList<String> appNames) {
        this.context = context;
        this.appLinks = appLinks;
        this.imageUrls = imageUrls;
        this.appNames = appNames;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    @Override
    public int getCount() {
        // The count comes from appNames, so appLinks and imageUrls must be at least as long, or a
        // get will throw.
        return appNames.size();
    }

    @Override
    public Object getItem(int position) {
        return appLinks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ids are positions, so they do not stay the same when the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view keeps its old text and icon until the two lines below overwrite
            // them.
            convertView = LayoutInflater.from(context).inflate(R.layout.splash_app_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.app_name)).setText(appNames.get(position));
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        ImageLoader.getInstance().displayImage(imageUrls.get(position), (ImageView) convertView.findViewById(R.id.app_icon), options);
        return convertView;
    }
}
