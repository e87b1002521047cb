/*
 * Shows a grid of the device's videos, each with a cached thumbnail, and opens the frames screen
 * for the one tapped. initControls sets up the grid and starts a NormalAsyncTask tagged with
 * VIDEO_LIST. Its doDatabaseBackGround callback scans MediaStore and, for each row, builds a
 * ClsImage whose name is the video path and whose path is a JPEG thumbnail made by
 * convertVideoToImage and SaveImage. Each item is added to arrayListVideo on the UI thread and the
 * grid is refreshed, so the list grows while the scan runs. onDatabaseTaskComplete then marks the
 * adapter complete and hides the progress bar.
 */
package com.app.videotoimageconvertor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.videotoimageconvertor.R;
import com.app.videotoimageconvertor.adapter.CustomImageSelectAdapter;
import com.app.videotoimageconvertor.asynctask.NormalAsyncTask;
import com.app.videotoimageconvertor.asynctask.NormalAsyncTaskCompleteListener;
import com.app.videotoimageconvertor.helpers.Utility;
import com.app.videotoimageconvertor.models.ClsImage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lombok.SneakyThrows;

public class VideoList extends HelperActivity implements NormalAsyncTaskCompleteListener {

    /**
     * Tag passed to the task as a string and parsed back in both callbacks to pick the work; "1"
     * selects the video scan.
     */
    private static final int VIDEO_LIST = 1;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.textViewNoSelect)
    TextView textViewNoSelect;
    @BindView(R.id.gridView)
    GridView gridView;
    private CustomImageSelectAdapter adapter = null;
    /**
     * Kept as a field so the finally block in initVideosId can close it even after a failure
     * partway through the scan.
     */
    private Cursor videoCursor = null;
    String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
    String[] videoProjection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE};
    /**
     * Items shown by the grid; cleared at the start of each scan and added to only on the UI
     * thread.
     */
    ArrayList<ClsImage> arrayListVideo = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_image_list);
        ButterKnife.bind(this);
        initControls();
        loadAds();
    }


    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle("Select Video");

        // The empty-list message is hidden, so a scan that finds nothing leaves an empty grid.
        textViewNoSelect.setVisibility(View.GONE);
        // A tap on a video opens its frames; the item's name holds the video's path.
        gridView.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, ImageListFromVideoActivity.class).putExtra("selectedVideo", arrayListVideo.get(position).getName())));
        // The adapter is created before the scan starts, so each refresh during the scan only
        // needs notifyDataSetChanged.
        setAdapter();
        getVideoListFromSdcard();
    }

    /**
     * Runs the MediaStore scan. Any exception, such as a null id or size string that fails to
     * parse, stops the loop; items already posted stay in the list, and the cursor is still
     * closed.
     */
    private void initVideosId() {
        try {
            int id_ = 0, column_index_data_ = 0, column_size = 0;

            arrayListVideo.clear();

            // No selection or sort order is given, so every external video row comes back in the
            // provider's order.
            videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, null);
            if (videoCursor == null)
                return;

            // On an empty cursor moveToFirst is skipped, and the loop below runs zero times.
            if (videoCursor.getCount() != 0)
                videoCursor.moveToFirst();

            for (int i = 0; i < videoCursor.getCount(); i++) {
                ClsImage imageObject = new ClsImage();

                id_ = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
                imageObject.setId(Long.parseLong(videoCursor.getString(id_)));

                column_index_data_ = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                String videoPath = videoCursor.getString(column_index_data_);
                imageObject.setName(videoPath);

                String convertedPath = convertVideoToImage(videoPath, imageObject.getId());
                imageObject.setPath(convertedPath);

                column_size = videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                // The SIZE column, a byte count, is what goes into the duration field.
                imageObject.setDuration(Long.parseLong(videoCursor.getString(column_size)));
                imageObject.setSelected(true);

                videoCursor.moveToNext();

                // The item joins the list and the grid is refreshed on the UI thread, where the
                // grid reads the list, so items appear while the scan continues.
                runOnUiThread(() -> {
                    arrayListVideo.add(imageObject);
                    setAdapter();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (videoCursor != null)
                videoCursor.close();
        }
    }

    /**
     * Returns a cached JPEG path under VideoToImage/videoThumb on external storage. It returns
     * null when the source file does not exist or gives no frame. videoId is a double, so id 42
     * gives "Image_42.0.jpg". Id 0 gets a timestamp name, so that file is never found again on a
     * later run.
     */
    @SneakyThrows
    public String convertVideoToImage(String videoPath, double videoId) {
        Utility.appLog("convertVideoToImage", ":" + videoPath);
        String outputImage = null;
        // Thumbnails live in a fixed folder on external storage; mkdirs returns false when the
        // folder already exists, and that result is ignored.
        String path = Environment.getExternalStorageDirectory().toString();
        File outputPath = new File(path + "/VideoToImage/videoThumb");
        outputPath.mkdirs();
        String fileName;
        if(videoId == 0.0){
            fileName = "Image_" + System.currentTimeMillis() + ".jpg";
        } else {
            fileName = "Image_" + videoId + ".jpg";
        }

        File file = new File(outputPath, fileName);
        // A cached file skips decoding, so only the first scan of a video pays for frame
        // extraction.
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {

            Utility.appLog("convertVideoToImage ELSE ", ":" + videoPath);

            if (new File(videoPath).exists()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // The stream is closed as soon as setDataSource returns. A failure to open or read
                // the file is only logged, and frame extraction is still attempted.
                try (FileInputStream inputStream = new FileInputStream(videoPath)) {
                    retriever.setDataSource(inputStream.getFD());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // Takes the frame nearest 2,000,000 microseconds, that is 2 seconds in. The
                    // retriever is released in finally even if extraction or saving throws.
                    outputImage = SaveImage(retriever.getFrameAtTime(2000000, MediaMetadataRetriever.OPTION_CLOSEST), file);
                } finally {
                    retriever.release();
                }
            }
            return outputImage;
        }
    }


    /**
     * Writes the bitmap as JPEG at quality 30. An existing file is never overwritten. When the
     * write fails, for example on a null bitmap, the partial file is deleted and null is returned.
     */
    public String SaveImage(Bitmap finalBitmap, File imageFile) {
        if (imageFile.exists()) {
            return imageFile.getAbsolutePath();
        }

        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);

            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            // Try-with-resources has already closed the stream when this catch runs, so the delete
            // acts on a closed file.
            imageFile.delete();
            return null;
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * Sizes grid cells from the screen width: 3 columns in portrait and 5 otherwise, with each
     * cell as wide as the screen width divided by the column count. A portrait screen 1080 px wide
     * gives 360 px cells.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (adapter != null) {
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 3 : metrics.widthPixels / 5;
            adapter.setLayoutParams(size);
        }
        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    /**
     * Shows the progress bar, which stays until onDatabaseTaskComplete hides it.
     */
    public void getVideoListFromSdcard() {
        progressBar.setVisibility(View.VISIBLE);
        new NormalAsyncTask(this).execute(String.valueOf(VIDEO_LIST));
    }

    /**
     * The first call creates the adapter over arrayListVideo and sets cell size and column count
     * for the current orientation. Each later call marks loading as unfinished, refreshes the grid
     * and scrolls toward the newest item.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new CustomImageSelectAdapter(this, arrayListVideo, false);
            gridView.setAdapter(adapter);
            orientationBasedUI(getResources().getConfiguration().orientation);
        } else {
            adapter.setIsCompleted(false);
            adapter.notifyDataSetChanged();
            gridView.smoothScrollToPosition(arrayListVideo.size());
        }
    }

    @Override
    public void doDatabaseBackGround(String callFrom) {
        // callFrom must hold a number; otherwise parseInt throws NumberFormatException.
        if (Integer.parseInt(callFrom) == VIDEO_LIST) {
            initVideosId();
        }
    }

    @Override
    public void onDatabaseTaskComplete(String callFrom) {
        if (Integer.parseInt(callFrom) == VIDEO_LIST) {
            // The adapter exists here because initControls calls setAdapter before starting the
            // task.
            adapter.setIsCompleted(true);
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void loadAds() {
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

}
