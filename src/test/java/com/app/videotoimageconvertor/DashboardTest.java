/*
 * Robolectric tests of the home screen: six strips that show the saved images and move on a timer,
 * the menu item and buttons that start the settings, picker and library screens, the share
 * chooser, the library rescan on resume, the two-press exit that removes the temporary frames, and
 * the storage permission request.
 */
package com.app.videotoimageconvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.app.videotoimageconvertor.ui.activity.DashbordActivity;
import com.app.videotoimageconvertor.ui.activity.FilePickerActivityOld;
import com.app.videotoimageconvertor.ui.activity.MyLibraryActivity;
import com.app.videotoimageconvertor.ui.activity.SettingActivity;
import com.jaiselrahman.filepicker.config.Configurations;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The six home strips, each expected to hold every saved image.
     */
    private static final int[] PAGERS = {R.id.pager1, R.id.pager2, R.id.pager3, R.id.pager4, R.id.pager5, R.id.pager6};

    /**
     * Storage is granted before setup so permissionGranted runs during it, and Host.settle lets
     * the resulting work finish before the test looks.
     */
    private ActivityController<DashbordActivity> open() throws Exception {
        Host.grantStorage();
        ActivityController<DashbordActivity> controller = Robolectric.buildActivity(DashbordActivity.class).setup();
        Host.settle();
        return controller;
    }

    private int count(DashbordActivity home, int pager) {
        return ((ViewPager) home.findViewById(pager)).getAdapter().getCount();
    }

    @Test
    public void homeShowsSavedImagesInMovingStripsAndOpensEachScreen() throws Exception {
        // Three saved images, so every strip should report three pages.
        Host.addLibraryImages(0xFFC62828, 0xFF1565C0, 0xFFF9A825);
        DashbordActivity home = open().get();
        for (int pager : PAGERS) {
            assertEquals(3, count(home, pager));
        }
        ViewPager first = home.findViewById(R.id.pager1);
        ViewPager second = home.findViewById(R.id.pager2);
        // After 2.1 s of main-looper time the first strip is expected to have stepped backwards
        // from page 0 and wrapped to page 2, and the second forwards to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("LEFT wraps to the last page", 2, first.getCurrentItem());
        assertEquals("RIGHT goes to the next page", 1, second.getCurrentItem());

        shadowOf(home).clickMenuItem(R.id.actionSetting);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Host.click(home.findViewById(R.id.linSelVideo));
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(FilePickerActivityOld.class.getName(), picker.getComponent().getClassName());
        Configurations configs = picker.getParcelableExtra(FilePickerActivityOld.CONFIGS);
        // The picker is expected in single-choice video mode with video capture enabled; the
        // suffix check pins the extra video extensions it is given.
        assertTrue(configs.isShowVideos() && configs.isVideoCaptureEnabled() && configs.isSingleChoiceMode());
        assertEquals(Arrays.asList("mkv", "3gp", "webm"), Arrays.asList(configs.getSuffixes()));

        Host.click(home.findViewById(R.id.linMyCaptures));
        assertEquals(MyLibraryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() throws Exception {
        DashbordActivity home = open().get();
        Host.click(home.findViewById(R.id.linShare));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must end with the store link built from the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.app.videotoimageconvertor"));
    }

    @Test
    public void aResumeRescansTheLibraryWithoutTouchingLiveStrips() throws Exception {
        Host.addLibraryImages(0xFFC62828, 0xFF1565C0);
        ActivityController<DashbordActivity> controller = open();
        Host.addLibraryImages(0xFFC62828, 0xFF1565C0, 0xFFF9A825, 0xFF6A1B9A);
        // Four images are on disk at the resume, but each strip still shows its earlier copy of
        // two until the rescan ends and settle lets the new lists arrive.
        controller.pause().resume();
        assertEquals("the old strips keep their own copies until the scan ends", 2, count(controller.get(), R.id.pager3));
        Host.settle();
        assertEquals(4, count(controller.get(), R.id.pager3));
    }

    @Test
    public void backTwiceWithinTwoSecondsDeletesTheFramesAndCloses() throws Exception {
        File temp = Host.folder("tempImages");
        temp.mkdirs();
        assertTrue(new File(temp, "Image_1.jpg").createNewFile());
        DashbordActivity home = open().get();

        // The first press only shows a toast and arms the exit guard.
        home.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // 2.1 s later the guard has lapsed, so this press counts as a first press again and the
        // frames folder survives.
        home.onBackPressed();
        assertFalse("the guard re-arms after 2 s", home.isFinishing());
        assertTrue(temp.exists());

        // A second press within two seconds finishes the activity and deletes the frames folder.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertFalse(temp.exists());
    }

    @Test
    public void asksOnlyForTheStoragePermissionsNotYetHeld() throws Exception {
        // With read access already held, the request is expected to name the write permission
        // alone.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DashbordActivity home = Robolectric.buildActivity(DashbordActivity.class).setup().get();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
    }
}
