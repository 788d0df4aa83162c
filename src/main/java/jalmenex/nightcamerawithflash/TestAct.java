/*
 * Lists the app's photo folder as a two-column grid and opens the pager viewer on the tapped
 * image. onCreate fills the static imagePathList with the absolute paths of entries not ending in
 * .mp4, in descending string order. When the folder has no entries, it empties the list and shows
 * a toast instead. The same list goes to the grid adapter and, on a tap, into the viewer intent
 * along with the tapped index, after which this activity finishes.
 */
package jalmenex.nightcamerawithflash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appbucket.objectremover.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.MediaFiles;
import unnamed.PhotoAdapter;

 public class  TestAct extends AppCompatActivity
{

    public RecyclerView recyclerView;
    public PhotoAdapter adapter;
    public File photoDir;
    /**
     * The field initializer runs during construction, so context is this activity; it serves the
     * toast, the intents and the layout manager.
     */
    public Context context = TestAct.this;
    /**
     * Being static, files and imagePathList outlive this activity. onCreate replaces the list
     * object rather than clearing it.
     */
    public static File[] files;
    public static ArrayList<String> imagePathList = new ArrayList<>();


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        recyclerView = findViewById(R.id.recyclephoto);


         photoDir = MediaFiles.getPhotoDir(context);


        // list() returns null when the path is not a readable directory, so a missing folder and
        // an empty folder both take the toast branch.
        if (photoDir.list() != null && photoDir.list().length > 0) {

            if (photoDir.isDirectory()) {
                files = photoDir.listFiles();
                imagePathList = new ArrayList<>();

                if (files != null) {
                    for (int i = 0; i < files.length; i++) {

                        // Compares the last four characters case-insensitively, so "clip.MP4" is
                        // skipped while "shot.jpg" and "clip.mov" are kept.
                        String file_ext = files[i].toString().substring(files[i].toString().length() - 4);
                        if (!file_ext.equalsIgnoreCase(".mp4")) {

                            File file = files[i];
                            imagePathList.add(file.getAbsolutePath());

                            // Sorting after every add leaves the final list in descending string
                            // order. For img_1, img_3, img_2 the grid shows img_3, img_2, img_1.
                            Collections.sort(imagePathList, Collections.reverseOrder());

                        }
                    }
                }
            }

        } else {

            // Paths listed by an earlier visit are gone with their files.
            imagePathList = new ArrayList<>();
            Toast.makeText(context, "pictures are not found", Toast.LENGTH_SHORT).show();
        }

        adapter = new PhotoAdapter(this, imagePathList, new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent i = new Intent(context, Night_camera_ViewPhotoActivity.class);
                i.putExtra("check", true);
                // The tapped position indexes this same list, which the viewer turns into its page
                // array, so grid order and pager order match.
                i.putExtra("filepath", imagePathList);
                i.putExtra("position", pos);
                startActivity(i);
                TestAct.this.finish();
            }

        });
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


    }

    }
