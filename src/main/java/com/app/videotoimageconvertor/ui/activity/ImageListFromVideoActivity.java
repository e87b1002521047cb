/*
 * Extracts still frames from a video file at a user-chosen interval, saves each as a JPEG in a
 * temporary folder and shows them in a grid while the work is still running. onCreate passes the
 * path to getImageFromVideo, which resets the shared static image list, rebuilds the UI handler
 * and starts one worker thread. The worker steps through the video in convertVideoToImage and
 * reports to the handler through numbered messages, which create or refresh the adapter. The
 * worker and the UI thread share the static list, the volatile stop flag and the handler, which
 * onStop nulls so later messages are dropped.
 */
package com.app.videotoimageconvertor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.videotoimageconvertor.ApplicationVideo2Image;
import com.app.videotoimageconvertor.R;
import com.app.videotoimageconvertor.adapter.CustomImageSelectAdapter;
import com.app.videotoimageconvertor.helpers.Utility;
import com.app.videotoimageconvertor.interfaces.KeyInteface;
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

public class ImageListFromVideoActivity extends HelperActivity {
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.textViewNoSelect)
    TextView textViewNoSelect;
    /**
     * Seconds between extracted frames. updateFractionInterval sets it from the saved preferences
     * before each extraction; when the saved unit choice is none of 1, 2 or 3 it keeps its
     * previous value, 60 at first.
     */
    public static double fractionInterval = 60;
    long millSecond;
    /**
     * Duration truncated to whole seconds; only timestamps below it are sampled.
     */
    long totalSeconds;
    /**
     * Written on the UI thread and read by the worker, hence volatile; initControls clears it so a
     * new extraction can run.
     */
    volatile boolean isActivityFinish = false;
    private CustomImageSelectAdapter adapter;
    private Handler handler;
    public String selectedVideoPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_image_list);
        ButterKnife.bind(this);
        initControls();
        loadAds();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedVideoPath = bundle.getString("selectedVideo");
            getImageFromVideo(selectedVideoPath);
        }
    }

    @SuppressLint("HandlerLeak")
    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        setTitle(R.string.images_from_video);
        // getImageFromVideo calls this method again after onStop or onBackPressed may have set the
        // flag; left set, a new worker would stop after its first frame.
        isActivityFinish=false;
        // Once extraction is complete, a tap on a frame keeps it in My Library.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter != null && adapter.isCompleted()) {
                saveToLibrary(ApplicationVideo2Image.images.get(position));
            }
        });
        if (ApplicationVideo2Image.images != null && ApplicationVideo2Image.images.size() == 0) {
            textViewNoSelect.setVisibility(View.VISIBLE);
        } else {
            textViewNoSelect.setVisibility(View.GONE);
        }

        // Built with no Looper argument, so it binds to the calling thread's looper, the UI thread
        // here, and each case below runs there. Each call replaces the previous handler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The worker sends 2001 when it starts, 2111 after each frame and 2002 when the
                // loop ends. Whichever of 2111 or 2002 arrives first with no adapter builds it
                // over the shared list; later ones only mark it partial or complete and refresh
                // it.
                switch (msg.what) {
                    case 2001:
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 2002:
                        hideViews();
                        if (adapter == null) {
                            adapter = new CustomImageSelectAdapter(ImageListFromVideoActivity.this, ApplicationVideo2Image.images, false);
                            gridView.setAdapter(adapter);
                            adapter.setIsCompleted(true);
                            progressBar.setVisibility(View.GONE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else {
                            adapter.setIsCompleted(true);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 2005:
                        progressBar.setVisibility(View.GONE);
                        break;
                    case 2111:
                        // Partial progress: show the frames extracted so far
                        if (adapter == null) {
                            adapter = new CustomImageSelectAdapter(ImageListFromVideoActivity.this, ApplicationVideo2Image.images, false);
                            adapter.setIsCompleted(false);
                            gridView.setAdapter(adapter);
                            progressBar.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else {
                            adapter.setIsCompleted(false);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
    }

    /**
     * The order matters: the old list and adapter go first, then initControls resets the stop flag
     * and installs a fresh handler, and only then does loadImages start the worker that posts to
     * that handler.
     */
    public void getImageFromVideo(String selectedVideoPath) {
        clearOldData();
        initControls();
        this.selectedVideoPath = selectedVideoPath;
        loadImages();
    }

    /**
     * The list is cleared in place rather than replaced, so an adapter still holding it sees it
     * empty. With the adapter dropped, the next handler message builds a new one.
     */
    public void clearOldData() {
        if (ApplicationVideo2Image.images != null) {
            ApplicationVideo2Image.images.clear();
        }
        // A grid that still shows the old adapter learns that its list is now empty.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private Thread thread;

    /**
     * Stopping the earlier worker first keeps at most one extraction writing to the shared list.
     */
    private void startThread(Runnable runnable) {
        stopThread();
        thread = new Thread(runnable);
        thread.start();
    }

    /**
     * join blocks the caller, usually the UI thread, until the worker's run returns. The
     * extraction loop checks isActivityFinish, not the interrupt status.
     */
    private void stopThread() {
        if (thread == null || !thread.isAlive())
            return;
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void permissionGranted() {
        sendMessage(1001);
    }

    private void sendMessage(int what) {
        sendMessage(what, 0);
    }

    /**
     * After onStop has nulled the handler, messages are dropped. arg1 carries the list size, which
     * handleMessage does not read.
     */
    private void sendMessage(int what, int arg1) {
        if (handler == null)
            return;

        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.sendToTarget();
    }

    /**
     * The empty text shows only if no frame was saved.
     */
    @Override
    public void hideViews() {
        if (ApplicationVideo2Image.images.size() == 0) {
            textViewNoSelect.setVisibility(View.VISIBLE);
        } else {
            textViewNoSelect.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * On the worker thread: lowers its priority, signals the start, makes sure the shared list
     * exists and is empty, extracts the frames, then sends 2002 even when the loop stopped early.
     */
    private class ImageLoaderRunnable implements Runnable {

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            sendMessage(2001);

            if (ApplicationVideo2Image.images == null) {
                ApplicationVideo2Image.images = new ArrayList<>();
            }
            ApplicationVideo2Image.images.clear();
            convertVideoToImage(selectedVideoPath);
            sendMessage(2002, ApplicationVideo2Image.images.size());
        }
    }

    private void loadImages() {
        textViewNoSelect.setVisibility(View.GONE);
        startThread(new ImageLoaderRunnable());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isActivityFinish=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityFinish=true;
        stopThread();
        // The next ImageLoaderRunnable creates a new list.
        ApplicationVideo2Image.images = null;
        if (adapter != null)
            adapter.releaseResources();
        gridView.setOnItemClickListener(null);
    }

    /** An extraction that onStop cut short starts again from the first frame. */
    @Override
    public void onRestart() {
        super.onRestart();
        // A non-null thread means an extraction was started in this instance. It starts again
        // unless the adapter reports completion, so a finished grid is kept.
        if (thread != null && (adapter == null || !adapter.isCompleted())) {
            getImageFromVideo(selectedVideoPath);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag ends the loop after its current frame, so the join does not hold the UI thread.
        isActivityFinish = true;
        // Joining before clearing the queue means the worker no longer posts, so
        // removeCallbacksAndMessages removes everything it sent. Frames posted but not yet added
        // to the list go with it.
        stopThread();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @SneakyThrows
    public void convertVideoToImage(String videoPath) {

        updateFractionInterval();

        MediaPlayer mp = new MediaPlayer();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        if (new File(videoPath).exists()) {

            Utility.deleteTempDirectory();
            // Both data sources take their own copy of the descriptor, so the stream closes here.
            try (FileInputStream inputStream = new FileInputStream(videoPath)) {
                mp.setDataSource(inputStream.getFD());
                retriever.setDataSource(inputStream.getFD());
                // Duration metadata is in milliseconds. For example, "125400" gives totalSeconds
                // 125 after integer division. A video without it gives no frames.
                millSecond = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                totalSeconds = millSecond / 1000;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Grab one frame every fractionInterval seconds, starting at 1s
            double counter = 1.0;
            while (counter < totalSeconds) {
                ClsImage model = new ClsImage();
                model.setDuration(counter);
                model.setId(counter);
                model.setSelected(false);
                // getFrameAtTime takes microseconds, hence the scaling by 1,000,000.
                // OPTION_CLOSEST asks for the frame nearest that time, not the nearest sync frame.
                String picturePath = SaveImage(retriever.getFrameAtTime((long) (counter * 1000000), MediaMetadataRetriever.OPTION_CLOSEST));
                model.setName(picturePath);
                model.setPath(picturePath);
                // SaveImage returns "" when writing fails. Such frames are skipped, but the
                // timestamp still advances. A saved frame joins the list on the UI thread, where
                // the grid reads it, just before the 2111 below refreshes the grid.
                if (picturePath.length() > 0 && handler != null) {
                    handler.post(() -> ApplicationVideo2Image.images.add(model));
                }
                counter = counter + (fractionInterval);
                sendMessage(2111, ApplicationVideo2Image.images.size());
                // onBackPressed, onStop and onDestroy set this flag on the UI thread, and it is
                // checked once per frame.
                if (isActivityFinish)
                {
                    break;
                }
            }
        }
        mp.release();
        retriever.release();
    }


    /**
     * Writes the bitmap as a quality-100 JPEG under VideoToImage/tempImages on external storage
     * and returns its absolute path. Any exception during the write, including one from a null
     * bitmap, gives "". The file name comes from the current millisecond; when that name is
     * taken, a counter is added, so each frame gets a file of its own.
     */
    public String SaveImage(Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/VideoToImage/tempImages");
        myDir.mkdirs();
        String fileName = "Image_" + System.currentTimeMillis();
        File file = new File(myDir, fileName + ".jpg");
        // If Image_<millis>.jpg exists, Image_<millis>_1.jpg is tried, then _2, until a free name
        // is found.
        for (int i = 1; file.exists(); i++) {
            file = new File(myDir, fileName + "_" + i + ".jpg");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * Copies the frame's file into VideoToImage/MyLibrary, which My Library and the home strips
     * show.
     */
    private void saveToLibrary(ClsImage image) {
        File frame = new File(image.getPath());
        File libraryDir = new File(Environment.getExternalStorageDirectory() + "/VideoToImage/MyLibrary");
        libraryDir.mkdirs();
        try (FileInputStream in = new FileInputStream(frame);
             FileOutputStream out = new FileOutputStream(new File(libraryDir, frame.getName()))) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            // Shown only after the whole copy succeeded; an IOException is only logged.
            Toast.makeText(this, R.string.image_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the saved seek bar value into seconds by the saved unit choice: 1 treats it as
     * milliseconds, 2 as seconds and 3 as minutes. For example, 500 with choice 1 gives 0.5, and 3
     * with choice 3 gives 180.
     */
    private void updateFractionInterval() {
        int seekBarValue = ApplicationVideo2Image.preferenceData.getValueIntFromKey("seekBarValue");
        int selectionId = ApplicationVideo2Image.preferenceData.getValueIntFromKey("radioSelected");
        if (selectionId == 1) {
            fractionInterval = seekBarValue / 1000.0;
        } else if (selectionId == 2) {
            fractionInterval = seekBarValue;
        } else if (selectionId == 3) {
            fractionInterval = seekBarValue * 60;
        }
        Utility.appLog("updateFractionInterval",":"+fractionInterval);
    }

    /**
     * Cells are a third of the screen width in portrait and a fifth otherwise, to match the column
     * count. A 1080-pixel-wide screen gives 360 or 216 pixels. Cell width is set only when an
     * adapter exists.
     */
    private void orientationBasedUI(int orientation) {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        if (adapter != null) {

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidth = screenWidth / 3;
            } else {
                screenWidth = screenWidth / 5;
            }
            adapter.setLayoutParams(screenWidth);
        }
        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }
    public String getSelectedVideoPath() {
        return selectedVideoPath;
    }

    public void setSelectedVideoPath(String selectedVideoPath) {
        this.selectedVideoPath = selectedVideoPath;
    }

    private void loadAds() {
        MobileAds.initialize(getApplicationContext(), KeyInteface.ADMOB_APPLICATION_ID);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
