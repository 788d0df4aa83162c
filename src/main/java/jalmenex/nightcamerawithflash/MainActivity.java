/*
 * Runs the main screen. It shows a grid of promoted apps read from a cached JSON list, loads
 * native ads, and puts an interstitial ad with a progress dialog in front of the start and album
 * buttons. onCreate must set up the shared AppPreferences instance and the grid before
 * checkSplashTime runs. checkSplashTime uses the cache when the last successful fetch is under six
 * hours old, and otherwise calls loadSplashData. loadSplashData fetches on a background thread,
 * stores the JSON and a timestamp, then calls checkSplashTime again so the grid is rebuilt from
 * the fresh cache. The back key shows a rating dialog until the "rateus" flag is stored, and the
 * exit dialog after that.
 */
package jalmenex.nightcamerawithflash;

import android.Manifest.permission;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import appbucket.objectremover.R;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SplashAppsAdapter;
import unnamed.StreamHelper;
import unnamed.AppPreferences;
import unnamed.StartInterstitialListener;
import unnamed.AlbumInterstitialListener;
import unnamed.ExitNativeAdListener;
import unnamed.MainNativeAdListener;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned only at the end of onCreate; the high-rating button reads the package name through
     * it.
     */
    public static AppCompatActivity instance = null;
    /**
     * imageUrls, appNames and appLinks are parallel lists: index i in each describes the same app.
     * loadSplashApps clears and refills them together, and a grid click at position i opens
     * appLinks.get(i).
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    public AppPreferences appPrefs;
    /**
     * Both button flows share this one progress dialog. Each click dismisses the old one before
     * replacing it, so a showing dialog is never lost.
     */
    public ProgressDialog bar;
    public LinearLayout adContainer;
    public GridView splashAppsGrid;
    public ImageView startButton;
    /**
     * Set to true by the background fetch after an HTTP 200. Once it is true, an empty or missing
     * cache no longer starts another fetch, which stops a fetch loop when the server returns an
     * empty list.
     */
    public boolean splashLoaded = false;
    //_______Exit_dialog__________
    public Dialog exitDialog;
    public InterstitialAd interstitialAd;
    public NativeAd exitNativeAd;
    public NativeAdLayout adLayout;
    public NativeAd nativeAd;
    /**
     * Whole hours since the stored fetch time, truncated toward zero.
     */
    public int splashTimeDiff;
    public long timeDiff = 0;
    public SharedPreferences mPrefs1;
    public SharedPreferences.Editor singEditor;
    public ImageView myAlbumButton;

    /**
     * Static bridges that close the given activity's progress dialog; both end in the same
     * dismissal.
     */
    public static void hideStartProgress(MainActivity mainActivity) {
        mainActivity.hidePimpStartProgress();
    }
    public static void hideAlbumProgress(MainActivity mainActivity) {
        mainActivity.hidePimpAlbumProgress();
    }

    /**
     * Example: a stored time 7 h 59 min ago gives timeDiff = 28,740,000 ms, and 28,740,000 /
     * 3,600,000 truncates to 7, so a fetch runs if a network is available. A stored time in the
     * future gives a negative value and also takes the fetch branch.
     */
    public final void checkSplashTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "dd-MM-yyyy HH:mm:ss");

        // Formatting the current time and parsing it back drops milliseconds, so both dates have
        // the same one-second precision.
        String strDate = simpleDateFormat.format(calendar.getTime());

        // Written only by time_of_get_app_splash. If this value cannot be parsed, the catch sets
        // the difference to 0, which selects the cached path.
        String api_start_time = appPrefs.getString("time_of_get_app_splash");
        try {
            Date d1 = simpleDateFormat.parse(strDate);
            Date d2 = simpleDateFormat.parse(api_start_time);

            //  Calucalate time difference in milliseconds
            timeDiff = d1.getTime() - d2.getTime();

            // Calucalate time difference in hours
            splashTimeDiff = (int) (timeDiff / (1000 * 60 * 60));

        } catch (Exception e) {
            e.printStackTrace();
            splashTimeDiff = 0;
        }

        // Fresh for hours 0 through 5. When stale and offline, the old cache is still shown.
        if (splashTimeDiff >= 0 && splashTimeDiff < 6) {
            loadSplashApps();
        } else {
            if (isNetworkAvailable()) {
                loadSplashData();
            } else {
                loadSplashApps();
            }
        }
    }
    /**
     * Stores the current time in the same pattern that checkSplashTime parses. It is called only
     * after a successful fetch.
     */
    public void time_of_get_app_splash() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // Get Current Date Time
        String strDate = simpleDateFormat.format(calendar.getTime());
        appPrefs.putString("time_of_get_app_splash", strDate);
    }
    /**
     * Parses the cached JSON array, whose objects each hold app_name, url and app_img, into the
     * parallel lists and binds the grid. A missing or empty cache starts a fetch only while
     * splashLoaded is false. After the first success, an empty response ends as fetch →
     * checkSplashTime → this method → no further fetch.
     */
    public final void loadSplashApps() {
        String splashJson = appPrefs.getString("splash1_json");

        if (!TextUtils.isEmpty(splashJson)) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(splashJson);
                if (jsonArray.length() != 0) {
                    // Clearing first keeps a reload from appending duplicates.
                    imageUrls.clear();
                    appNames.clear();
                    appLinks.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A missing key throws JSONException, which the catch below logs, and the
                        // adapter is not replaced.
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        String appName = jobj.getString("app_name");
                        String url = jobj.getString("url");
                        String app_img = jobj.getString("app_img");

                        System.out.println("app_name -" + appName);
                        System.out.println("url -" + url);
                        System.out.println("app_img -" + app_img);

                        imageUrls.add(app_img);
                        appNames.add(appName);
                        appLinks.add(url);
                    }

                    // This method can run on the fetch thread through checkSplashTime, so the
                    // adapter is attached on the UI thread.
                    final SplashAppsAdapter adapter = new SplashAppsAdapter(this, appLinks, imageUrls, appNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            splashAppsGrid.setAdapter(adapter);
                        }
                    });
                } else {
                    if (!splashLoaded) loadSplashData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (!splashLoaded) loadSplashData();
        }

        // The listener is reattached on every call; each new one replaces the old.
        splashAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Uri uri = Uri.parse(appLinks.get(i));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * onBack Press
     * - it will show exit dialog
     */
    @Override
    public void onBackPressed() {
        // The flag lives in the "rate" preferences file set up in onCreate.
        if (mPrefs1.getBoolean("rateus", false)) {
            showExitDilog();
        } else {
            // The dialog cannot be cancelled, so one of its buttons has to close it.
            final Dialog dialogRateIt = new Dialog(this);
            dialogRateIt.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogRateIt.setContentView(R.layout.rating_cusyom_dialog);
            dialogRateIt.setCancelable(false);
            dialogRateIt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Button star123 = dialogRateIt.findViewById(R.id.star123);
            Button star45 = dialogRateIt.findViewById(R.id.star45);
            Button maybe = dialogRateIt.findViewById(R.id.maybe);
            Button ratenow = dialogRateIt.findViewById(R.id.ratenow);

            star123.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A low rating stores the flag, then opens the comment dialog instead of the
                    // store.
                    singEditor.putBoolean("rateus", true);
                    singEditor.commit();
                    singEditor.apply();
                    dialogRateIt.dismiss();
                    comment_diaog();
                    Toast.makeText(MainActivity.this, "Thanks For Give FeedBack", Toast.LENGTH_LONG).show();
                }
            });

            star45.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    singEditor.putBoolean("rateus", true);
                    singEditor.commit();
                    singEditor.apply();
                    dialogRateIt.dismiss();
                    try {
                        // Opens the store page for this app's own package, and shows a toast when
                        // no app can handle the market URI.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MainActivity.instance.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

            maybe.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // "Maybe" keeps the flag false, so the rating dialog appears again on the next
                    // back press, after the exit dialog is shown now.
                    singEditor.putBoolean("rateus", false);
                    singEditor.commit();
                    singEditor.apply();
                    dialogRateIt.dismiss();
                    showExitDilog();
                }
            });
            ratenow.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            dialogRateIt.show();
        }
    }

    /**
     * onClick function
     *
     * @param v - cliced view
     */
    public void onClick(View v) {
        // Both cases follow the same order: close any old progress dialog, show a new one that
        // cannot be cancelled, then create and load an interstitial. The listener receives this
        // activity; only the listener class differs between the two buttons.
        switch (v.getId()) {
            case R.id.start_btn:
                hidePimpStartProgress();
                bar = new ProgressDialog(this);
                bar.setTitle("Please wait...");
                bar.setMessage("Ad is loading...");
                bar.setCancelable(false);
                bar.show();
                interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitia2));
                interstitialAd.setAdListener(new StartInterstitialListener(this));
                interstitialAd.loadAd();
                break;
            case R.id.myalbum_btn:
                hidePimpAlbumProgress();
                bar = new ProgressDialog(this);
                bar.setTitle("Please wait...");
                bar.setMessage("Ad is loading...");
                bar.setCancelable(false);
                bar.show();
                interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitia2));
                interstitialAd.setAdListener(new AlbumInterstitialListener(this));
                interstitialAd.loadAd();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdSettings.addTestDevice(getResources().getString(R.string.test_devise));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On API 23 and later, all three permissions are requested together with request code 10
        // if any one of them is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), permission.SET_WALLPAPER) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE, permission.SET_WALLPAPER}, 10);
        }
        // The static context and app name are set before the shared instance is first created, and
        // appPrefs must be assigned before checkSplashTime reads from it.
        AppPreferences.context = this;
        AppPreferences.appName = getString(R.string.app_name);
        if (AppPreferences.instance == null)
            AppPreferences.instance = new AppPreferences();
        appPrefs = AppPreferences.instance;

        //findViewById
        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(this);

        myAlbumButton = findViewById(R.id.myalbum_btn);
        myAlbumButton.setOnClickListener(this);

        splashAppsGrid = findViewById(R.id.splash_app);
        // splashAppsGrid must already be assigned, because loadSplashApps binds it.
        checkSplashTime();

        adContainer = findViewById(R.id.native_ad_container);

        // The native ad loads only when a network is present; otherwise its container is removed
        // from the layout.
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);

            nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
            nativeAd.setAdListener(new MainNativeAdListener(this));
            nativeAd.loadAd();
        }else {
            adContainer.setVisibility(View.GONE);
        }

        // onBackPressed and the rating buttons depend on these two fields.
        mPrefs1 = getSharedPreferences("rate", MODE_PRIVATE);
        singEditor = mPrefs1.edit();

        instance = MainActivity.this;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs a GET on a new thread with a 20-second connect timeout. On HTTP 200 it stores the body,
     * stamps the time and calls checkSplashTime, which now takes the fresh path and rebuilds the
     * grid from this thread. For any other code, the error body is read and discarded and nothing
     * is cached, so the next check tries again.
     */
    public final void loadSplashData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = "";
                String Parameter = "app_id=" + 30 + "&category=splash";

                HttpURLConnection connection = null;
                try {
                    URL url = new URL("http://apps.example/api/search.php?" + Parameter);
                    Log.i("CallAPI", "callGet: " + Parameter);

                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(20 * 1000);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("GET");

                    int responseCode = connection.getResponseCode(); //HttpURLConnection.HTTP_OK; 200

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        response = StreamHelper.readString(connection.getInputStream());
                        connection.disconnect();
                        // Set before checkSplashTime so that an empty response does not trigger
                        // another fetch.
                        splashLoaded = true;

                        System.out.println("Response" + "-" + response);
                        System.out.println("Code" + "-" + responseCode);

                        appPrefs.putString("splash1_json", response);
                        time_of_get_app_splash();
                        checkSplashTime();

                    } else {
                        InputStream error = connection.getErrorStream();
                        StreamHelper.readString(error);
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    InputStream error = connection.getErrorStream();
                    StreamHelper.readString(error);
                }
            }
        });
        thread.start();
    }

    /**
     * Dismisses only when a dialog exists and is showing; hidePimpAlbumProgress does the same.
     */
    public final void hidePimpStartProgress() {
        if (bar != null) {
            if (bar.isShowing()) {
                bar.dismiss();
            }
        }
    }
    public final void hidePimpAlbumProgress() {
        if (bar != null) {
            if (bar.isShowing()) {
                bar.dismiss();
            }
        }
    }

    /**
     * Show exit dialog
     */
    public final void showExitDilog() {
        // A new exit dialog is built on every call. It cannot be cancelled, so only its yes and no
        // buttons close it.
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.setCancelable(false);

        adLayout = exitDialog.findViewById(R.id.native_ad_container1);
        // The native ad loads only when online; otherwise its slot is hidden.
        if (isNetworkAvailable()) {
            adLayout.setVisibility(View.VISIBLE);

            exitNativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
            exitNativeAd.setAdListener(new ExitNativeAdListener(this));
            exitNativeAd.loadAd();

        }else{
            adLayout.setVisibility(View.GONE);
        }

        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //if decline button is clicked, close the custom dialog
        exitDialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                exitDialog.dismiss();
            }
        });
        exitDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes every activity in this task, then ends the process.
                finishAffinity();
                System.exit(0);
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Returns false when there is no active network, and true when the active one is connected or
     * connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Shown after a low rating. Both buttons close the dialog, and only "yes" also shows a
     * thank-you toast.
     */
    public void comment_diaog() {
        final Dialog dialogRateIt = new Dialog(this);
        dialogRateIt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRateIt.setContentView(R.layout.comment_diaog);
        dialogRateIt.setCancelable(false);
        dialogRateIt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button no = dialogRateIt.findViewById(R.id.btn_no);
        Button yes = dialogRateIt.findViewById(R.id.btn_yes);


        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogRateIt.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "Thnank For Submit Feedback", Toast.LENGTH_LONG).show();
                dialogRateIt.dismiss();
            }
        });
        dialogRateIt.show();
    }
}
