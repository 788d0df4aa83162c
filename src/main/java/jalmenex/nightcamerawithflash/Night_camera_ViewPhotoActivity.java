/*
 * Shows a swipeable full-screen view of the image paths passed in the launching intent, with
 * share, delete and back controls, starting at the page named by the "position" extra. onCreate
 * copies the "filepath" list into imagePaths. The pager adapter, share and delete all index
 * imagePaths, and share and delete read the pager's current item to do so. Deleting goes through a
 * yes/no dialog, removes the file, broadcasts a media rescan and then returns to the gallery
 * screen through onBackPressed.
 */
package jalmenex.nightcamerawithflash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import appbucket.objectremover.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.MediaFiles;

public class Night_camera_ViewPhotoActivity extends Activity {
    public String[] imagePaths;
    public int position;
    public ImageView deleteButton,shareButton;
    public ArrayList<String> filePaths;
    public Night_camera_MyCustomPagerAdapter pagerAdapter;
    public ViewPager viewPhoto;
    public int currIndex;
    public View parent;
    /**
     * The result of File.delete is not checked, so the rescan broadcast and the return to the
     * gallery happen whether or not the file was removed.
     */
    public void deleteImage(String fname) {

        File file = new File(fname);
        file.delete();
        // On KitKat and later a single-file scan intent tells the media store about this path.
        // Older releases get a media-mounted broadcast for the whole external storage root
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent1.setData(Uri.fromFile(file));
            sendBroadcast(intent1);

        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(new StringBuilder("file://").append(Environment.getExternalStorageDirectory()).toString())));

        }
        // Leaving through onBackPressed means the pager is not shown again with the deleted path
        // still in imagePaths.
        onBackPressed();

    }
    @SuppressLint("WrongConstant")
    public void shareImage(String file) {
        Uri uri = Uri.parse(new StringBuilder("file://").append(new File(file).getAbsolutePath()).toString());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share image File"));
    }
    /**
     * Back always goes to the gallery screen rather than to whatever launched this activity.
     * CLEAR_TOP removes activities above an existing gallery instance, and this one finishes.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Night_camera_GalleryActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Share reads the pager's current page at click time, so it shares the image on screen, not
     * the one first opened. Delete defers to the confirmation dialog. Back starts the gallery
     * without the flags onBackPressed adds.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.share) {
            currIndex = viewPhoto.getCurrentItem();
            shareImage(imagePaths[currIndex]);
        } else if (view.getId()==R.id.delete) {
            open(parent);
        } else if (view.getId() == R.id.back) {
            startActivity(new Intent(this, Night_camera_GalleryActivity.class));
            this.finish();
        }

    }

    /**
     * Expects the intent to carry an int "position" and a string list "filepath". The position
     * must be a valid index into that list, since imagePaths[position] is read before the pager is
     * moved there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.night_camera_activity_view_photo);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent i = getIntent();
        position =  i.getExtras().getInt("position");
        filePaths = i.getStringArrayListExtra("filepath");
        imagePaths = filePaths.toArray(new String[filePaths.size()]);
        shareButton =  findViewById(R.id.share);
        deleteButton =  findViewById(R.id.delete);
       viewPhoto = findViewById(R.id.pager);
        ImageView backBtn = findViewById(R.id.back);
        // All three buttons share one params object built by MediaFiles.createParams from 60 by
        // 60.
        LinearLayout.LayoutParams layoutParams = MediaFiles.createParams(60,60,this);

        shareButton.setLayoutParams(layoutParams);
        deleteButton.setLayoutParams(layoutParams);
        backBtn.setLayoutParams(layoutParams);
        pagerAdapter = new Night_camera_MyCustomPagerAdapter(this,imagePaths);
        viewPhoto.setAdapter(pagerAdapter);
        BitmapFactory.decodeFile(imagePaths[position]);

        // Setting the current item after the adapter is attached opens the pager directly on the
        // tapped image; position 3, for example, shows the fourth path.
        viewPhoto.setCurrentItem(position);
    }
    /**
     * The view argument is not read. Only the yes button acts, and it reads the current page when
     * pressed, so the image on screen at confirmation is the one deleted.
     */
    public void open(View view){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setMessage("Are you sure,You wanted to make decision");

        builderSingle.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                currIndex = viewPhoto.getCurrentItem();
                deleteImage(imagePaths[currIndex]);
            }
        });
        builderSingle.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // dismiss
            }
        });
        builderSingle.create().show();
    }
}
