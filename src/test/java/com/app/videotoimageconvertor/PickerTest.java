/*
 * Drives the video picker the way the home screen opens it, under Robolectric. Before each test,
 * two 5-second videos are put in MediaStore with no frames, only duration metadata. open() grants
 * storage, taps Select video on a freshly set-up home screen, builds the picker from the intent
 * that tap started, and waits until the grid lists three cells. The tests then read cells through
 * cell() and name(), and check four things: single-choice picking with Done, Done with nothing
 * chosen, the camera cell's capture results, and the dialog shown after a denied permission.
 */
package com.app.videotoimageconvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.videotoimageconvertor.ui.activity.DashbordActivity;
import com.app.videotoimageconvertor.ui.activity.FilePickerActivityOld;
import com.app.videotoimageconvertor.ui.activity.ImageListFromVideoActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private File first;
    private File second;

    @Before
    public void twoVideos() throws Exception {
        // Must run before addVideo: the player and retriever shadows then find each video by the
        // bytes the app reads from its file, and addVideo writes the file name as those bytes.
        Host.keyVideosByContent();
        first = Host.addVideo("first.mp4", 5000);
        second = Host.addVideo("second.mp4", 5000);
    }

    /** The picker as Select video on the home screen opens it, once its files are listed. */
    private FilePickerActivityOld open() throws Exception {
        Host.grantStorage();
        FilePickerActivityOld picker = openFromHome();
        RecyclerView grid = picker.findViewById(R.id.file_gallery);
        // Three means the camera cell plus the two videos. waitFor gives up quietly after 10
        // seconds, so a grid that never fills shows up later as failing asserts rather than here.
        Host.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        return picker;
    }

    private FilePickerActivityOld openFromHome() {
        DashbordActivity home = Robolectric.buildActivity(DashbordActivity.class).setup().get();
        Host.click(home.findViewById(R.id.linSelVideo));
        // This pops the intent the tap started. The picker is built from it, so it gets whatever
        // extras the home screen put there.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(FilePickerActivityOld.class, intent).setup().get();
    }

    private RecyclerView.ViewHolder cell(FilePickerActivityOld picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.file_gallery);
        // measure(0, 0) passes an unspecified spec of size 0. Laying the grid out at 320 by 2000
        // pixels then gives every cell a bound holder, and findViewHolderForAdapterPosition
        // returns null for a position without one.
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 2000);
        return grid.findViewHolderForAdapterPosition(position);
    }

    private String name(RecyclerView.ViewHolder cell) {
        // texts ends each text with a newline, so trim leaves the bare name.
        return Host.texts(cell.itemView).trim();
    }

    @Test
    public void pickingAVideoAndDoneOpensItsFrames() throws Exception {
        FilePickerActivityOld picker = open();
        assertEquals("Camera", name(cell(picker, 0)));
        assertEquals("first.mp4", name(cell(picker, 1)));
        assertEquals("second.mp4", name(cell(picker, 2)));

        // Two plain taps with no long press. The assert below expects single choice: the second
        // tap replaces the first, so only second.mp4's path goes out under selectedVideo.
        cell(picker, 1).itemView.performClick();
        cell(picker, 2).itemView.performClick();
        shadowOf(picker).clickMenuItem(R.id.done);
        Intent frames = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageListFromVideoActivity.class.getName(), frames.getComponent().getClassName());
        assertEquals("single choice keeps the last pick", second.getPath(), frames.getStringExtra("selectedVideo"));
    }

    @Test
    public void doneWithNothingChosenAsksForAVideo() throws Exception {
        FilePickerActivityOld picker = open();
        shadowOf(picker).clickMenuItem(R.id.done);
        // Null means Done started no activity; the toast text below is the only reaction.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals(picker.getString(R.string.select_atleast_one), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCameraCellRecordsAVideoAndKeepsOrDropsIt() throws Exception {
        FilePickerActivityOld picker = open();
        cell(picker, 0).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        // The camera cell asks for a result under request code 1, so the result must come back
        // with that code.
        assertEquals(1, started.requestCode);
        Intent capture = started.intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri is a MediaStore row: path reads its DATA column, and the test later
        // checks whether that row is still there.
        String path = Host.path(output);

        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        // A kept recording is expected to reach the media scanner under the same path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

        cell(picker, 0).itemView.performClick();
        Intent again = shadowOf(picker).getNextStartedActivityForResult().intent;
        Uri dropped = again.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A cancelled recording is expected to have its pre-made row deleted, so querying its Uri
        // gives no rows.
        shadowOf(picker).receiveResult(again, Activity.RESULT_CANCELED, null);
        try (Cursor row = Host.app().getContentResolver().query(dropped, null, null, null, null)) {
            assertEquals(0, row.getCount());
        }
    }

    @Test
    public void aDeniedPermissionOffersTheAppSettingsOrCloses() throws Exception {
        // Storage is not granted here, so the picker asks for permissions as it opens; the test
        // reads back what it asked for.
        FilePickerActivityOld picker = openFromHome();
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        // Clears earlier starts, so getNextStartedActivity below sees only what the dialog starts.
        shadowOf(picker).clearNextStartedActivities();
        // Only the first permission is refused; 0 is PERMISSION_GRANTED for the other two.
        picker.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(picker.getString(R.string.permission_force), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Host.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(picker).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.app.videotoimageconvertor", settings.getDataString());
        assertFalse(picker.isFinishing());

        // A second refusal brings the dialog back; its negative button is expected to finish the
        // picker.
        picker.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        Host.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(picker.isFinishing());
    }
}
