/*
 * Robolectric tests of the frames screen: frame times chosen from the interval settings, frame
 * files written to the temporary folder, the empty state for unreadable videos, stopping and
 * restarting a long extraction, and keeping a tapped frame in the library screen. The static
 * helpers frames and seconds open a screen, wait for its extraction to end and read back the time
 * of each frame shown, and other tests reuse them.
 */
package com.app.videotoimageconvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.videotoimageconvertor.adapter.CustomImageSelectAdapter;
import com.app.videotoimageconvertor.models.ClsImage;
import com.app.videotoimageconvertor.ui.activity.ImageListFromVideoActivity;
import com.app.videotoimageconvertor.ui.activity.MyLibraryActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {
    @Before
    public void freshProcess() {
        Host.keyVideosByContent();
        Host.grantStorage();
        // Reset before each test because the field is static and would otherwise carry over from
        // an earlier test.
        ImageListFromVideoActivity.fractionInterval = 60;
    }

    /** The frames screen for path, once its extraction is complete. */
    public static ImageListFromVideoActivity frames(String path) throws Exception {
        Intent intent = new Intent(Host.app(), ImageListFromVideoActivity.class).putExtra("selectedVideo", path);
        ImageListFromVideoActivity screen = Robolectric.buildActivity(ImageListFromVideoActivity.class, intent).setup().get();
        GridView grid = screen.findViewById(R.id.gridView);
        // Extraction counts as finished once the grid's adapter reports completion, or once the
        // empty-state text is shown for a video that yields nothing.
        Host.waitFor(() -> grid.getAdapter() != null && ((CustomImageSelectAdapter) grid.getAdapter()).isCompleted()
                || screen.findViewById(R.id.textViewNoSelect).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** The seconds at which the grid's frames were taken. */
    public static List<Double> seconds(ImageListFromVideoActivity screen) {
        GridView grid = screen.findViewById(R.id.gridView);
        List<Double> seconds = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            seconds.add(((ClsImage) grid.getAdapter().getItem(i)).getDuration());
        }
        return seconds;
    }

    @Test
    public void framesAreTakenEveryMinuteByDefaultIntoTempImages() throws Exception {
        // A 125.4 s video with frames at 1, 61 and 121 s; with the 60 s interval set in
        // freshProcess, those three times are expected in order.
        File video = Host.addVideo("talk.mp4", 125400, 1, 61, 121);
        ImageListFromVideoActivity screen = frames(video.getPath());
        assertEquals(List.of(1.0, 61.0, 121.0), seconds(screen));
        GridView grid = screen.findViewById(R.id.gridView);
        for (int i = 0; i < 3; i++) {
            File frame = new File(((ClsImage) grid.getAdapter().getItem(i)).getPath());
            assertEquals(Host.folder("tempImages"), frame.getParentFile());
            assertTrue(frame.getName().endsWith(".jpg") && frame.length() > 0);
        }
        assertEquals(View.GONE, screen.findViewById(R.id.textViewNoSelect).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void framesTakenWithinOneMillisecondEachKeepTheirOwnPicture() throws Exception {
        // These stored settings are expected to give half-second steps: on a 3.2 s video the
        // frames come at 1.0, 1.5, 2.0 and 2.5 s.
        ApplicationVideo2Image.preferenceData.setValueInt("radioSelected", 1);
        ApplicationVideo2Image.preferenceData.setValueInt("progress", 40);
        ApplicationVideo2Image.preferenceData.setValueInt("seekBarValue", 500);
        File video = Host.addVideo("steps.mp4", 3200);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < colors.length; i++) {
            // Timestamps are in microseconds, so 1000000 plus i times 500000 places the four
            // colours at 1.0, 1.5, 2.0 and 2.5 s.
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("steps.mp4"), 1000000 + i * 500000L, Host.image(colors[i]));
        }
        ImageListFromVideoActivity screen = frames(video.getPath());
        assertEquals(List.of(1.0, 1.5, 2.0, 2.5), seconds(screen));
        GridView grid = screen.findViewById(R.id.gridView);
        HashSet<String> paths = new HashSet<>();
        for (int i = 0; i < colors.length; i++) {
            String path = ((ClsImage) grid.getAdapter().getItem(i)).getPath();
            paths.add(path);
            Bitmap frame = BitmapFactory.decodeFile(path);
            int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
            // Each channel may drift by less than 16 because JPEG compression is lossy, but the
            // centre pixel must still match the colour placed at that time.
            assertTrue(Math.abs(Color.red(pixel) - Color.red(colors[i])) < 16
                    && Math.abs(Color.green(pixel) - Color.green(colors[i])) < 16
                    && Math.abs(Color.blue(pixel) - Color.blue(colors[i])) < 16);
        }
        // Four distinct paths and four files show that frames half a second apart do not overwrite
        // one another.
        assertEquals(4, paths.size());
        assertEquals(4, Host.folder("tempImages").list().length);
    }

    @Test
    public void aMissingFileShowsTheEmptyState() throws Exception {
        // A path with no file behind it must show the empty state with the no-images text.
        ImageListFromVideoActivity screen = frames("/nowhere/gone.mp4");
        TextView empty = screen.findViewById(R.id.textViewNoSelect);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(screen.getString(R.string.no_images), empty.getText().toString());

        File bare = new File(Environment.getExternalStorageDirectory(), "bare.mp4");
        Files.write(bare.toPath(), "no metadata".getBytes());
        // A file with bytes but no readable video data is expected to end in the same empty state.
        assertEquals(View.VISIBLE, frames(bare.getPath()).findViewById(R.id.textViewNoSelect).getVisibility());
    }

    @Test
    public void aStopCutsALongExtractionShortAndARestartTakesItAgain() throws Exception {
        ApplicationVideo2Image.preferenceData.setValueInt("radioSelected", 2);
        ApplicationVideo2Image.preferenceData.setValueInt("seekBarValue", 1);
        // 20000 frames, one per whole second, on a 20001.5 s video: far more than the screen can
        // extract before it is stopped.
        int frames = 20000;
        Intent intent = new Intent(Host.app(), ImageListFromVideoActivity.class)
                .putExtra("selectedVideo", Host.addVideo("long.mp4", frames * 1000L + 1500).getPath());
        Bitmap frame = Host.image(Color.RED);
        for (int i = 1; i <= frames; i++) {
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("long.mp4"), i * 1000000L, frame);
        }
        ActivityController<ImageListFromVideoActivity> screen = Robolectric.buildActivity(ImageListFromVideoActivity.class, intent).setup();
        GridView grid = screen.get().findViewById(R.id.gridView);
        File temp = Host.folder("tempImages");
        Host.waitFor(() -> grid.getAdapter() != null);
        // The worker goes on while the main looper waits, and the grid's count must hold still.
        for (int i = 0; i < 400 && temp.list().length < grid.getCount() + 3; i++) Thread.sleep(5);
        // The adapter's count must equal what the grid last laid out, meaning frames written by
        // the worker do not yet appear in the list the adapter reads.
        assertEquals(grid.getCount(), grid.getAdapter().getCount());

        screen.pause().stop();
        // Stopping must end extraction before every frame has been written.
        assertTrue(temp.list().length < frames);
        int shown = grid.getCount();
        screen.restart().resume();
        // After the restart the grid must grow by more than ten frames past what it showed at the
        // stop.
        Host.waitFor(() -> grid.getAdapter().getCount() > shown + 10);
        assertTrue(grid.getAdapter().getCount() > shown + 10);
        screen.pause().stop().destroy();
    }

    @Test
    public void aTappedFrameIsKeptInMyLibrary() throws Exception {
        ActivityController<MyLibraryActivity> library = Robolectric.buildActivity(MyLibraryActivity.class).setup();
        Host.settle();
        TextView empty = library.get().findViewById(R.id.textViewNoSelect);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // An empty library shows the saved-images text in its empty state.
        assertEquals(library.get().getString(R.string.saved_images), empty.getText().toString());

        File video = Host.addVideo("talk.mp4", 125400, 1, 61, 121);
        ImageListFromVideoActivity screen = frames(video.getPath());
        GridView grid = screen.findViewById(R.id.gridView);
        // Tapping the second frame is expected to copy it into MyLibrary under the same file name
        // and show the saved toast.
        grid.performItemClick(null, 1, 1);
        File kept = new File(Host.folder("MyLibrary"), new File(((ClsImage) grid.getAdapter().getItem(1)).getPath()).getName());
        assertTrue(kept.length() > 0);
        assertEquals(screen.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());

        // Background work is held so the rescan that resume is expected to start runs at a chosen
        // moment; while it runs, the grid and its adapter must still agree.
        Host.holdBackground();
        library.pause().resume();
        GridView saved = library.get().findViewById(R.id.gridView);
        Host.runHeldBackground();
        assertEquals(saved.getCount(), saved.getAdapter().getCount());
        // Once settled, the library lists the single kept frame and hides its empty text.
        Host.settle();
        assertEquals(1, saved.getAdapter().getCount());
        assertEquals(kept.getPath(), ((ClsImage) saved.getAdapter().getItem(0)).getPath());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
