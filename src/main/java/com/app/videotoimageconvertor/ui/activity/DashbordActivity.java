/*
 * Home screen of the app. On every resume it lists the files in <external
 * storage>/VideoToImage/MyLibrary through NormalAsyncTask, and when that task reports completion
 * it fills six auto-scrolling pagers with the list. doDatabaseBackGround fills myCaptureData and
 * onDatabaseTaskComplete then builds the adapters, so the list is complete before any pager reads
 * it. The buttons open the video picker, the library screen or a share action, and the toolbar
 * menu opens settings. Back must be pressed twice within two seconds to exit.
 */
package com.app.videotoimageconvertor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.app.videotoimageconvertor.R;
import com.app.videotoimageconvertor.adapter.SliderImageAdapter;
import com.app.videotoimageconvertor.asynctask.NormalAsyncTask;
import com.app.videotoimageconvertor.asynctask.NormalAsyncTaskCompleteListener;
import com.app.videotoimageconvertor.helpers.Utility;
import com.app.videotoimageconvertor.interfaces.KeyInteface;
import com.app.videotoimageconvertor.models.ClsImage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jaiselrahman.filepicker.config.Configurations;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DashbordActivity extends HelperActivity implements KeyInteface, NormalAsyncTaskCompleteListener {
    @BindView(R.id.pager1)
    AutoScrollViewPager pager1;

    @BindView(R.id.pager2)
    AutoScrollViewPager pager2;

    @BindView(R.id.pager3)
    AutoScrollViewPager pager3;

    @BindView(R.id.pager4)
    AutoScrollViewPager pager4;

    @BindView(R.id.pager5)
    AutoScrollViewPager pager5;

    @BindView(R.id.pager6)
    AutoScrollViewPager pager6;

    @BindView(R.id.adView)
    AdView adView;

    SliderImageAdapter adapter;
    private static final int FILE_REQUEST_CODE = 5001;
    public static final long DELAY_MILLIS = 2000L;
    /**
     * Set by the first back press and cleared DELAY_MILLIS later by a posted Handler callback; a
     * second press while it is true exits.
     */
    boolean backPressedToExitOnce = false;
    private static final int MY_CAPTURES = 2;
    /**
     * Filled by captureMyLibraryList and then passed to all six adapters; emptied at the start of
     * each reload.
     */
    ArrayList<ClsImage> myCaptureData = new ArrayList<ClsImage>();

    static {
        // Loads the native library once, when the class is first initialized; a missing library
        // raises UnsatisfiedLinkError before any instance exists.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        initControl();
        checkPermission();
    }

    private void initControl() {
        // When the launcher starts this activity on top of a task that already exists, the new
        // instance ends itself so the running task is shown instead; the return also skips toolbar
        // and ad setup for that instance.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        loadAds();
    }

    private void loadAds() {
        MobileAds.initialize(getApplicationContext(), ADMOB_APPLICATION_ID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionSetting) {
            Intent settingsIntent = new Intent(this, SettingActivity.class);
            startActivity(settingsIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setAdapter() {
        // Each pager gets its own adapter, numbered 1 to 6, over the same shuffled capture list.
        // All of them start after 2000 ms but use different intervals and alternating directions,
        // so they move out of step.
        adapter = new SliderImageAdapter(this, 1);
        adapter.setListData(generateRandomList(myCaptureData));
        pager1.setAdapter(adapter);
        pager1.startAutoScroll(2000);
        pager1.setInterval(2000);
        pager1.setDirection(AutoScrollViewPager.LEFT);

        adapter = new SliderImageAdapter(this, 2);
        adapter.setListData(generateRandomList(myCaptureData));
        pager2.setAdapter(adapter);
        pager2.startAutoScroll(2000);
        pager2.setInterval(4000);
        pager2.setDirection(AutoScrollViewPager.RIGHT);

        adapter = new SliderImageAdapter(this, 3);
        adapter.setListData(generateRandomList(myCaptureData));
        pager3.setAdapter(adapter);
        pager3.startAutoScroll(2000);
        pager3.setInterval(5000);
        pager3.setDirection(AutoScrollViewPager.LEFT);

        adapter = new SliderImageAdapter(this, 4);
        adapter.setListData(generateRandomList(myCaptureData));
        pager4.setAdapter(adapter);
        pager4.startAutoScroll(2000);
        pager4.setInterval(5500);
        pager4.setDirection(AutoScrollViewPager.RIGHT);

        adapter = new SliderImageAdapter(this, 5);
        adapter.setListData(generateRandomList(myCaptureData));
        pager5.setAdapter(adapter);
        pager5.startAutoScroll(2000);
        pager5.setInterval(3000);
        pager5.setDirection(AutoScrollViewPager.LEFT);

        adapter = new SliderImageAdapter(this, 6);
        adapter.setListData(generateRandomList(myCaptureData));
        pager6.setAdapter(adapter);
        pager6.startAutoScroll(2000);
        pager6.setInterval(6500);
        pager6.setDirection(AutoScrollViewPager.RIGHT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so captures saved on other screens appear on return; each
        // completion rebuilds all six adapters.
        getMyLibraryFromSdcard();
    }

    @OnClick({R.id.linSelVideo, R.id.linMyCaptures, R.id.linShare})
    public void onClickRelative(View view) {
        switch (view.getId()) {
            case R.id.linSelVideo:
                Intent intent = new Intent(this, FilePickerActivityOld.class);
                // Picker setup: videos plus files ending in mkv, 3gp or webm, in-picker video
                // capture, and a single selection. The picker itself opens the frame list when
                // Done is pressed.
                intent.putExtra(FilePickerActivityOld.CONFIGS, new Configurations.Builder()
                        .setCheckPermission(true)
                        .setShowImages(false)
                        .setShowVideos(true)
                        .setShowAudios(false)
                        .setShowFiles(true)
                        .setSuffixes("mkv", "3gp", "webm")
                        .enableVideoCapture(true)
                        .setMaxSelection(1)
                        .setSingleChoiceMode(true)
                        .build());
                startActivityForResult(intent, FILE_REQUEST_CODE);
                break;

            case R.id.linMyCaptures:
                startActivity(new Intent(this, MyLibraryActivity.class));
                break;
            case R.id.linShare:
                Utility.sharePlayStoreLink(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressedToExitOnce) {
            // Second press within DELAY_MILLIS: the temp directory is deleted before the default
            // back handling closes the activity.
            Utility.deleteTempDirectory();
            super.onBackPressed();
        } else {
            this.backPressedToExitOnce = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            // Example: a press at 0 ms shows the toast and a press at 1500 ms exits, while a press
            // at 2500 ms finds the flag reset and shows the toast again.
            new Handler().postDelayed(() -> backPressedToExitOnce = false, DELAY_MILLIS);
        }
    }

    public void getMyLibraryFromSdcard() {
        // MY_CAPTURES is sent in its string form, "2", which doDatabaseBackGround and
        // onDatabaseTaskComplete parse back to choose the work.
        new NormalAsyncTask(this).execute(String.valueOf(MY_CAPTURES));
    }

    @Override
    public void doDatabaseBackGround(String process) {
        if (Integer.parseInt(process) == MY_CAPTURES) {
            captureMyLibraryList();
        }
    }

    private void captureMyLibraryList() {
        // Cleared first so repeated resumes don't add the same files twice.
        myCaptureData.clear();
        File mainFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + mainFolderName + "/" + saveFolderName);
        // A missing folder, a path that is not a directory, or a null listing leaves the list
        // empty. Otherwise every entry in the folder is added, subdirectories included.
        if (mainFile.isDirectory()) {
            File[] files = mainFile.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                ClsImage image = new ClsImage();
                image.setPath(files[i].getAbsolutePath());
                myCaptureData.add(image);
            }
        }
    }

    @Override
    public void onDatabaseTaskComplete(String process) {
        // Runs after the background fill, so setAdapter sees the finished list.
        if (Integer.parseInt(process) == MY_CAPTURES) {
            setAdapter();
        }
    }

    /**
     * Shuffles the given list in place and returns that same object, not a copy, so each call
     * reorders the same ArrayList that earlier setListData calls received.
     */
    private ArrayList<ClsImage> generateRandomList(ArrayList<ClsImage> clsImages) {
        Collections.shuffle(clsImages);
        return clsImages;
    }
}
