/*
 * Shows a grid of device media for choosing one video and passes the chosen path on. onCreate
 * reads a Configurations object from the CONFIGS extra and builds FileGalleryAdapter over the
 * mediaFiles list. Files load only once storage and camera permissions are granted, either at
 * start, through onRequestPermissionsResult, or on return from the settings screen. loadFiles
 * refills mediaFiles and refreshes the adapter, and a capture result is scanned into the media
 * store before reloading. Done opens ImageListFromVideoActivity with the first selected path, and
 * the last capture's file, URI and the selection survive recreation through saved state.
 */
package com.app.videotoimageconvertor.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.videotoimageconvertor.R;
import com.app.videotoimageconvertor.adapter.FileGalleryAdapter;
import com.app.videotoimageconvertor.helpers.Utility;
import com.app.videotoimageconvertor.interfaces.KeyInteface;
import com.app.videotoimageconvertor.interfaces.OnDialogClick;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jaiselrahman.filepicker.adapter.MultiSelectionAdapter;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.loader.FileLoader;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;

public class FilePickerActivityOld extends AppCompatActivity implements MultiSelectionAdapter.OnSelectionListener<FileGalleryAdapter.ViewHolder> {
    /**
     * Extra key under which DashbordActivity puts the Configurations read in onCreate.
     */
    public static final String CONFIGS = "CONFIGS";
    public static final String MEDIA_FILES = "MEDIA_FILES";
    /**
     * Also used as the saved-state key for the current selection.
     */
    public static final String SELECTED_MEDIA_FILES = "SELECTED_MEDIA_FILES";
    public static final String TAG = "FilePicker";
    /**
     * Saved-state keys for the last captured file path and content URI.
     */
    private static final String PATH = "PATH";
    private static final String URI = "URI";
    /**
     * Both codes are 1: onRequestPermissionsResult matches REQUEST_PERMISSION, and
     * onActivityResult treats any result with code 1 as a capture return.
     */
    private static final int REQUEST_PERMISSION = 0x01;
    private static final int REQUEST_CAPTURE = 0x01;

    /**
     * requestPermission returns true only when every one of these is already granted.
     */
    public final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private ProgressBar progressBar;
    private FileGalleryAdapter fileGalleryAdapter;
    private Configurations configs;
    /**
     * loadFiles clears and refills this same list object, then notifies the adapter that was built
     * over it.
     */
    private ArrayList<MediaFile> mediaFiles = new ArrayList<>();

    /**
     * Copied from configs.getMaxSelection(); the selection callbacks refresh the grid only when it
     * is above zero.
     */
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filegallery);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));

        myToolbar.setNavigationOnClickListener(view -> onBackPressed());

        setTitle(R.string.choose_video);

        Intent intent = getIntent();
        configs = intent.getParcelableExtra(CONFIGS);
        // A missing extra falls back to a default Configurations, so configs is never null after
        // this line.
        if (configs == null) configs = new Configurations.Builder().build();

        int rotation = getResources().getConfiguration().orientation;

        // Column count follows the current orientation.
        int spanCount = rotation == Configuration.ORIENTATION_LANDSCAPE ? configs.getLandscapeSpanCount() : configs.getPortraitSpanCount();
        int imageSize = configs.getImageSize();

        // With no configured size, the cell size is the shorter screen side divided by the
        // portrait span count, for example 1080x1920 with 3 columns gives 360 px.
        if (imageSize <= 0) {
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            imageSize = Math.min(point.x, point.y) / configs.getPortraitSpanCount();
        }

        progressBar = findViewById(R.id.progressBar);
        boolean isSingle = configs.isSingleChoiceMode();
        fileGalleryAdapter = new FileGalleryAdapter(
                this,
                mediaFiles,
                imageSize,
                configs.isImageCaptureEnabled(),
                configs.isVideoCaptureEnabled()
        );
        fileGalleryAdapter.enableSelection(true);
        fileGalleryAdapter.enableSingleClickSelection(configs.isSingleClickSelection());
        fileGalleryAdapter.setOnSelectionListener(this);
        fileGalleryAdapter.setSingleChoiceMode(isSingle);
        // Single-choice mode caps the selection at 1 whatever getMaxSelection returns.
        fileGalleryAdapter.setMaxSelection(isSingle ? 1 : configs.getMaxSelection());
        fileGalleryAdapter.setSelectedItems(configs.getSelectedMediaFiles());

        RecyclerView recyclerView = findViewById(R.id.file_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.setAdapter(fileGalleryAdapter);
        // With no item animator, the full refreshes done on each selection change run without item
        // animations.
        recyclerView.setItemAnimator(null);

        // Loads at once only if everything is already granted; otherwise loading waits for
        // onRequestPermissionsResult, and execution continues here even if requestPermission
        // called finish.
        if (requestPermission(permissions, REQUEST_PERMISSION)) {
            loadFiles(false);
        }
        maxCount = configs.getMaxSelection();

        loadAds();
    }

    /**
     * Needs configs set first. It returns false on every path where any permission is missing:
     * with isCheckPermission it asks the system (only on API 23 and up, so older devices get no
     * prompt and no load), and without it it shows a toast and finishes the activity.
     */
    public boolean requestPermission(String[] permissions, int requestCode) {
        boolean isPermissionGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = false;
                break;
            }
        }

        if (!isPermissionGranted) {
            if (configs.isCheckPermission()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, requestCode);
                }
            } else {
                Toast.makeText(this, R.string.permission_not_given, Toast.LENGTH_SHORT).show();
                finish();
            }
            return false;
        } else {
            return true;
        }
    }

    private void loadAds() {
        // Initializes the ads SDK before requesting the banner that the layout holds under
        // R.id.adView.
        MobileAds.initialize(getApplicationContext(), KeyInteface.ADMOB_APPLICATION_ID);
        AdView adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Shows the progress bar until FileLoader calls back; a null result keeps the current list and
     * shows an error toast. isCapture is passed straight to FileLoader.
     */
    private void loadFiles(boolean isCapture) {
        progressBar.setVisibility(View.VISIBLE);

        FileLoader.loadFiles(this, files -> {
            if (files != null) {
                mediaFiles.clear();
                mediaFiles.addAll(files);
                fileGalleryAdapter.notifyDataSetChanged();

                progressBar.setVisibility(View.GONE);
            } else {
                Toast.makeText(FilePickerActivityOld.this, getString(R.string.issue_file_load), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }, configs, isCapture);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // Only the first result is checked, which belongs to READ_EXTERNAL_STORAGE, the first
            // entry of the permissions array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFiles(false);
            } else {
                // The listener is registered before the dialog opens so its buttons reach it.
                // Positive opens this app's details screen with request code 1000, whose return
                // reloads the files in onActivityResult; negative closes the picker.
                Utility.setDialogClick(new OnDialogClick() {
                    @Override
                    public void onDialogPositiveClick(int dialogId) {
                        Uri uri = Uri.fromParts(getString(R.string.permission_package), getPackageName(), null);
                        Intent intentSettings = new Intent();
                        intentSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intentSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intentSettings.setData(uri);
                        startActivityForResult(intentSettings, 1000);
                    }

                    @Override
                    public void onDialogNegativeClick(int dialogId) {
                        finish();
                    }
                });

                Utility.openAlertDialogForSettings(this, "Permission", getString(R.string.permission_force), 0, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_CAPTURE) {
            // Read before the result check, because both branches depend on the adapter's last
            // capture.
            File capturedFile = fileGalleryAdapter.getLastCapturedFile();

            if (resultCode == RESULT_OK) {
                // Scanning adds the new file to the media store so the reload can list it. The
                // reload is posted to the UI thread because it touches views, and it runs only
                // when the scan yields a URI.
                MediaScannerConnection.scanFile(this, new String[]{capturedFile.getAbsolutePath()}, null, (path, uri) -> {
                    if (uri != null) {
                        runOnUiThread(() -> loadFiles(true));
                    }
                });
            } else {
                // A cancelled or failed capture removes the content entry created for it.
                getContentResolver().delete(fileGalleryAdapter.getLastCapturedUri(), null, null);
            }
        } else if (requestCode == 1000) {
            // Return from the settings screen reloads without checking again whether permission is
            // now granted.
            loadFiles(false);
        }
    }

    /**
     * Resolves a content URI to its DATA file path through the first row of the query; null when
     * the query gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null)
                return null;
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filegallery_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // Only the first selected item is used; the path goes to the frame list screen under
            // the "selectedVideo" extra rather than back to the caller. With nothing selected, a
            // toast shows and the item falls through to the default handling.
            if (!fileGalleryAdapter.getSelectedItems().isEmpty()) {
                Intent imageList = new Intent(FilePickerActivityOld.this, ImageListFromVideoActivity.class);
                imageList.putExtra("selectedVideo", fileGalleryAdapter.getSelectedItems().get(0).getPath());
                startActivity(imageList);
                return true;
            } else {
                Toast.makeText(FilePickerActivityOld.this, getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is saved only when a capture file exists, which is why onRestoreInstanceState
        // null-checks it.
        File lastCapturedFile = fileGalleryAdapter.getLastCapturedFile();
        if (lastCapturedFile != null) {
            outState.putString(PATH, lastCapturedFile.getAbsolutePath());
        }

        // Keeping the URI and selection lets a capture finish after the activity is recreated,
        // since onActivityResult reads them from the adapter.
        outState.putParcelable(URI, fileGalleryAdapter.getLastCapturedUri());
        outState.putParcelableArrayList(SELECTED_MEDIA_FILES, fileGalleryAdapter.getSelectedItems());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so fileGalleryAdapter already exists when the saved values are
        // pushed into it.
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString(PATH);
        if (path != null) {
            fileGalleryAdapter.setLastCapturedFile(new File(path));
        }

        Uri uri = savedInstanceState.getParcelable(URI);
        if (uri != null) {
            fileGalleryAdapter.setLastCapturedUri(uri);
        }

        ArrayList<MediaFile> selectedMediaFiles = savedInstanceState.getParcelableArrayList(SELECTED_MEDIA_FILES);
        if (selectedMediaFiles != null) {
            fileGalleryAdapter.setSelectedItems(selectedMediaFiles);
            fileGalleryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelected(FileGalleryAdapter.ViewHolder viewHolder, int count) {
        if (maxCount > 0)
            fileGalleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnSelected(FileGalleryAdapter.ViewHolder viewHolder, int count) {
        if (maxCount > 0)
            fileGalleryAdapter.notifyDataSetChanged();
    }

    /**
     * The remaining selection callbacks need no action in this screen.
     */
    @Override
    public void onMaxReached() {

    }

    @Override
    public void onSelectionBegin() {

    }

    @Override
    public void onSelectionEnd() {

    }

    @Override
    public void onSelectAll() {

    }

    @Override
    public void onUnSelectAll() {

    }
}
