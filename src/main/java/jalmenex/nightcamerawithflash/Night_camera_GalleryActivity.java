/*
 * Shows the saved-media gallery. Its tabs are backed by GalleryPagerAdapter pages, and a banner ad
 * sits above them. The back button and the system back key both open MainActivity and finish this
 * screen. The tab strip and the pager are linked both ways, so a swipe or a tab tap moves the
 * other.
 */
package jalmenex.nightcamerawithflash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import appbucket.objectremover.R;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import unnamed.MediaFiles;
import unnamed.GalleryPagerAdapter;

public class Night_camera_GalleryActivity extends AppCompatActivity  {
    public GalleryPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentManager fragmentManager;
    public AdView adView;
    public ImageView backButton;


    /**
     * Starting MainActivity and then finishing means back always returns to the main screen,
     * whatever the task stack holds.
     */
    @Override
    public void onBackPressed() {
            startActivity(new Intent(Night_camera_GalleryActivity.this, MainActivity.class));
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.night_camera_activity_gallery);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display on while the gallery is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /*facebook banner*/
        adView = new AdView(this, getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        //set layout for back button
        backButton.setLayoutParams(MediaFiles.createParams(60, 60, Night_camera_GalleryActivity.this));

        // Initializing the TabLayout
        fragmentManager = getSupportFragmentManager();
        tabLayout = findViewById(R.id.tabs);

        viewPager = findViewById(R.id.view_pager);
        // Creating TabPagerAdapter adapter
        pagerAdapter = new GalleryPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager takes the tab titles and count from the adapter.
        tabLayout.setupWithViewPager(viewPager);
        // The extra page listener and the tab listener below keep pages and tabs in step in both
        // directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The tab strip is the TabLayout's first child. Each tab gets margins of 20 raw pixels on
        // each side, and requestLayout applies the change.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            final ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tab = tabStripGroup.getChildAt(i);
                if (tab.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tab.getLayoutParams()).leftMargin = 20;
                    ((ViewGroup.MarginLayoutParams) tab.getLayoutParams()).rightMargin = 20;
                }
            }
            tabLayout.requestLayout();
        }
    }


    @Override
    public void onDestroy() {
        // The ad is destroyed before the activity tears down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
