/*
 * Builds the gallery's two pages as new MediaFragment instances. Their only argument, "videos",
 * picks the media kind. Each fragment lists the shared media folder when its view is created,
 * keeps the files of its kind, orders them and fills a two-column grid. A click either opens a
 * video in an outside player or opens the photo viewer with the whole list and the clicked index.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appbucket.objectremover.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import jalmenex.nightcamerawithflash.Night_camera_ViewPhotoActivity;

/**
 * The gallery's two tabs, "Photos" and "Videos".
 */
public class GalleryPagerAdapter extends FragmentPagerAdapter {
    public GalleryPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Photos" : "Videos";
    }

    @Override
    public Fragment getItem(int position) {
        MediaFragment fragment = new MediaFragment();
        Bundle args = new Bundle();
        // Position 1 is the Videos page and any other position gets photos, which matches
        // getPageTitle.
        args.putBoolean("videos", position == 1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One tab: a grid of the media folder's photos, or of its .mp4 videos, newest first.
     */
    public static class MediaFragment extends Fragment {
        public ArrayList<String> paths = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final boolean videos = getArguments().getBoolean("videos");
            // The list is rebuilt each time the view is created, so reopening a tab shows files
            // saved since.
            paths = new ArrayList<>();
            // listFiles is null when the folder is missing or unreadable, and the grid is then
            // empty.
            File[] files = MediaFiles.getMediaDir(getActivity()).listFiles();
            if (files != null) {
                for (File file : files) {
                    // A name ending in .mp4, in any letter case, counts as a video. Every other
                    // file in the folder goes to the photos page.
                    if (file.getName().toLowerCase().endsWith(".mp4") == videos) {
                        paths.add(file.getAbsolutePath());
                    }
                }
            }
            // The names carry their timestamps.
            Collections.sort(paths, Collections.reverseOrder());
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.activity_test, container, false);
            // Two columns. PhotoAdapter makes each cell as high as half the grid's width, so the
            // cells are square.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(new PhotoAdapter(getActivity(), paths, new PhotoAdapter.OnItemClickListener() {
                public void onItemClick(int pos) {
                    Intent intent;
                    if (videos) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        // Videos go to whichever app handles video/mp4, through a file: Uri.
                        intent.setDataAndType(Uri.fromFile(new File(paths.get(pos))), "video/mp4");
                    } else {
                        intent = new Intent(getActivity(), Night_camera_ViewPhotoActivity.class);
                        // The whole list goes with the index, so the viewer can page through the
                        // photos starting from the clicked one.
                        intent.putExtra("filepath", paths);
                        intent.putExtra("position", pos);
                    }
                    startActivity(intent);
                }
            }));
            return recyclerView;
        }
    }
}
