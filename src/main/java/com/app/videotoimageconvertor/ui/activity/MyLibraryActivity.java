/*
 * Shows every file in the VideoToImage/MyLibrary folder on external storage in a grid. Each
 * onResume starts a NormalAsyncTask with task code 2. doDatabaseBackGround scans the folder into
 * scannedData, and onDatabaseTaskComplete copies that into myCaptureData, the list the adapter
 * wraps, and refreshes the grid. setAdapter and hideViews make the empty text and the progress bar
 * follow the list size.
 */
package com.app.videotoimageconvertor.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.videotoimageconvertor.R;
import com.app.videotoimageconvertor.adapter.CustomImageSelectAdapter;
import com.app.videotoimageconvertor.asynctask.NormalAsyncTask;
import com.app.videotoimageconvertor.asynctask.NormalAsyncTaskCompleteListener;
import com.app.videotoimageconvertor.interfaces.KeyInteface;
import com.app.videotoimageconvertor.models.ClsImage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;

public class MyLibraryActivity extends AppCompatActivity implements NormalAsyncTaskCompleteListener, KeyInteface
{
    /**
     * Passed as a string through execute and parsed back in both task callbacks; any other code
     * does nothing.
     */
    private static final int MY_CAPTURES = 2;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.textViewNoSelect)
    TextView textViewNoSelect;

    /**
     * Changed only in place, so the adapter built over it once keeps showing the current contents.
     */
    ArrayList<ClsImage> myCaptureData = new ArrayList<>();
    /** The latest scan's files, built off the UI thread and copied into myCaptureData on it. */
    private volatile ArrayList<ClsImage> scannedData = new ArrayList<>();
    private CustomImageSelectAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_image_list);
        ButterKnife.bind(this);
        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)  {
                onBackPressed();
            }
        });
        setTitle(R.string.my_capture);
        textViewNoSelect.setText(getString(R.string.saved_images));
        // At onCreate the list is still empty, so the message shows until the first scan has been
        // copied in.
        if (myCaptureData!= null && myCaptureData.size() == 0) {
            textViewNoSelect.setVisibility(View.VISIBLE);
        } else {
            textViewNoSelect.setVisibility(View.GONE);
        }
        setAdapter();
        loadAds();
    }
    
    /**
     * The first call creates the adapter and sets the column widths; later calls only refresh it.
     * hideViews then sets the empty text from the list size and hides the progress bar that the
     * first call just showed.
     */
    private void setAdapter()
    {
        if (adapter == null)
        {
            adapter = new CustomImageSelectAdapter(MyLibraryActivity.this, myCaptureData, true);
            adapter.setIsCompleted(true);
            gridView.setAdapter(adapter);
            progressBar.setVisibility(View.VISIBLE);
            orientationBasedUI(getResources().getConfiguration().orientation);
        } else {
            adapter.setIsCompleted(true);
            adapter.notifyDataSetChanged();
        }
        hideViews();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Rescanning on every resume picks up files copied into the folder while another screen
        // was open.
        getMyLibraryFromSdcard();
    }

    public void hideViews() {
        if (myCaptureData.size() == 0) {
            textViewNoSelect.setVisibility(View.VISIBLE);
        } else {
            textViewNoSelect.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null)
        {
            adapter.releaseResources();
        }
        gridView.setOnItemClickListener(null);
    }

    /**
     * Cells are a third of the screen width in portrait and a fifth otherwise, to match the column
     * count. A 1080-pixel-wide screen gives 360 or 216 pixels.
     */
    private void orientationBasedUI(int orientation)
    {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        if (adapter != null)
        {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidth = screenWidth / 3;
            } else {
                screenWidth = screenWidth / 5;
            }
            adapter.setLayoutParams(screenWidth);
        }
        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    public void getMyLibraryFromSdcard()
    {
        new NormalAsyncTask(this).execute(String.valueOf(MY_CAPTURES));
    }

    @Override
    public void doDatabaseBackGround(String task)
    {
        int taskCode = Integer.parseInt(task);
        if (taskCode == MY_CAPTURES)
        {
            captureMyLibraryList();
        }
    }

    /**
     * Each entry that listFiles returns is included, whatever its type, with only its path set. A
     * missing folder or a plain file in its place gives an empty list.
     */
    private void captureMyLibraryList()
    {
        ArrayList<ClsImage> found = new ArrayList<>();
        String root = Environment.getExternalStorageDirectory().toString();
        File libraryDir = new File(root + "/VideoToImage/MyLibrary");
        if (libraryDir.isDirectory())
        {
            File files[] = libraryDir.listFiles();
            // listFiles gives null when the folder can't be read, which leaves the list empty.
            for (int i = 0; files != null && i < files.length; i++)
            {
                ClsImage cls = new ClsImage();
                cls.setPath(files[i].getAbsolutePath());
                found.add(cls);
            }
        }
        // The list is built fully before this one assignment, so the UI thread's copy sees either
        // the old list or the complete new one.
        scannedData = found;
    }

    /**
     * The adapter wraps myCaptureData itself, so after a rescan setAdapter only needs to refresh
     * it. The list is cleared first so that repeated resumes do not duplicate entries.
     */
    @Override
    public void onDatabaseTaskComplete(String task)
    {
        int taskCode = Integer.parseInt(task);
        if (taskCode == MY_CAPTURES)
        {
            myCaptureData.clear();
            myCaptureData.addAll(scannedData);
            setAdapter();
        }
    }

    /**
     * ADMOB_APPLICATION_ID comes from KeyInteface, which this class implements.
     */
    private void loadAds() {
        MobileAds.initialize(getApplicationContext(), ADMOB_APPLICATION_ID);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
