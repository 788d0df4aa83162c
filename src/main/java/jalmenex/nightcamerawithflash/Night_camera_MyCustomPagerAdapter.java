/*
 * Pages through images at full screen, one zoomable view per file path. Images load through
 * Universal Image Loader, which is set up once with its default configuration by the first adapter
 * built; later adapters reuse it.
 */
package jalmenex.nightcamerawithflash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import appbucket.objectremover.R;

import com.jsibbold.zoomage.ZoomageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Night_camera_MyCustomPagerAdapter extends PagerAdapter {
    public String[] imgPath;
    public LayoutInflater inflater;

    @SuppressLint("WrongConstant")
    public Night_camera_MyCustomPagerAdapter(Context context, String[] imgPath) {
        this.imgPath = imgPath;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    @Override
    public int getCount() {
        // There is one page per path, so the array must not be null.
        return imgPath.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own inflated view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.night_camera_viewpager_list, container, false);
        ZoomageView fullscreen_im = itemView.findViewById(R.id.imageView);

        ImageLoader imageLoader = ImageLoader.getInstance();

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.cacheInMemory(true);
        imageLoader.displayImage("file:///" + imgPath[position], fullscreen_im, optionsBuilder.build());

        container.addView(itemView);

        fullscreen_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of the page layout to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

}
