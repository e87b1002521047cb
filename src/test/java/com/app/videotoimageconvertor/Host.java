package com.app.videotoimageconvertor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** What the device would hold, set up through Robolectric's shadows, and waits on the app's work. */
public final class Host {
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** A data source is keyed by the content of the file that the app opens; players accept any. */
    public static void keyVideosByContent() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                ByteBuffer buffer = ByteBuffer.allocate(256);
                int read = new FileInputStream(fd).getChannel().read(buffer, 0);
                return new String(buffer.array(), 0, Math.max(read, 0), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A video in MediaStore whose decoder gives durationMs and a frame at each of frameSeconds. */
    public static File addVideo(String name, long durationMs, double... frameSeconds) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.SIZE, 1000);
        Uri uri = app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app().getContentResolver().openOutputStream(uri)) {
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        ShadowMediaMetadataRetriever.addMetadata(name, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        for (double second : frameSeconds) {
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(name), (long) (second * 1000000), image(0xFF2E7D32));
        }
        return new File(path(uri));
    }

    public static String path(Uri uri) {
        try (android.database.Cursor c = app().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    public static Bitmap image(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** VideoToImage/folder on external storage. */
    public static File folder(String folder) {
        return new File(Environment.getExternalStorageDirectory(), "VideoToImage/" + folder);
    }

    /** Saved images in VideoToImage/MyLibrary, one a colour. */
    public static void addLibraryImages(int... colors) throws Exception {
        File dir = folder("MyLibrary");
        dir.mkdirs();
        for (int i = 0; i < colors.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "saved" + i + ".jpg"))) {
                image(colors[i]).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    /** Lets AsyncTasks finish and the main looper run what they posted. */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
            latch.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static final List<Runnable> held = new ArrayList<>();

    /** The AsyncTasks that the app starts from now on wait for runHeldBackground. */
    public static void holdBackground() {
        held.clear();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /** Runs the waiting AsyncTasks' background work on a thread, leaving what it posts to the main looper. */
    public static void runHeldBackground() throws Exception {
        Thread worker = new Thread(() -> held.forEach(Runnable::run));
        worker.start();
        worker.join();
    }

    /** Idles the main looper until done holds, for work on the app's own threads. */
    public static void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A tap; idling lets ButterKnife's debouncing listener take the next one. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every visible text under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
