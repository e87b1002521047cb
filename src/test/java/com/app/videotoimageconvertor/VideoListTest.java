/*
 * Puts three videos in MediaStore: two with a frame at 2 s and blank.mp4 with none. AsyncTasks are
 * held so the list is built before any background work runs. The held work then runs on one
 * thread, and settle delivers what it posted. The test checks the order, the thumbnail files in
 * videoThumb, that blank.mp4 gets no thumbnail path, and that tapping the first video opens its
 * frames.
 */
package com.app.videotoimageconvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.app.videotoimageconvertor.models.ClsImage;
import com.app.videotoimageconvertor.ui.activity.ImageListFromVideoActivity;
import com.app.videotoimageconvertor.ui.activity.VideoList;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    @Test
    public void listsTheVideosWithCachedThumbnailsAndOpensTheTappedOnesFrames() throws Exception {
        Host.keyVideosByContent();
        Host.grantStorage();
        File first = Host.addVideo("first.mp4", 5000, 2);
        File second = Host.addVideo("second.mp4", 5000, 2);
        Host.addVideo("blank.mp4", 5000);
        // Must come before the activity is built, so the tasks it starts while setting up are
        // captured.
        Host.holdBackground();
        VideoList list = Robolectric.buildActivity(VideoList.class).setup().get();
        GridView grid = list.findViewById(R.id.gridView);
        Host.runHeldBackground();
        // The grid and its adapter must agree on the count before the main looper runs what the
        // background work posted.
        assertEquals(grid.getCount(), grid.getAdapter().getCount());
        Host.settle();

        assertEquals(3, grid.getAdapter().getCount());
        ClsImage video = (ClsImage) grid.getAdapter().getItem(1);
        assertEquals(second.getPath(), video.getName());
        // The thumbnail is expected as Image_ plus the video's id, with .jpg, in videoThumb.
        File thumb = new File(Host.folder("videoThumb"), "Image_" + video.getId() + ".jpg");
        assertEquals(thumb.getPath(), video.getPath());
        assertTrue(thumb.length() > 0);
        assertTrue(((ClsImage) grid.getAdapter().getItem(0)).getPath().endsWith(".0.jpg"));
        // No frame at 2 s: no thumbnail is kept, so a later open tries again.
        assertNull(((ClsImage) grid.getAdapter().getItem(2)).getPath());
        // Two files: first.mp4 and second.mp4 each got a thumbnail, and blank.mp4 got none.
        assertEquals(2, Host.folder("videoThumb").list().length);

        // A null view is enough: position 0 is first.mp4, whose path should travel as
        // selectedVideo.
        grid.performItemClick(null, 0, 0);
        Intent frames = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageListFromVideoActivity.class.getName(), frames.getComponent().getClassName());
        assertEquals(first.getPath(), frames.getStringExtra("selectedVideo"));
    }
}
