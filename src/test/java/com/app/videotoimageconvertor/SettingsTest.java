/*
 * Checks the settings screen. Each unit radio and the seek bar set the shown value and its bounds,
 * and store radioSelected, progress and seekBarValue through
 * ApplicationVideo2Image.preferenceData. The FramesTest helpers then take frames from a new video,
 * and those must follow the stored interval. Before each test, the video shadows are keyed by
 * content, storage is granted, a static interval field is reset and the activity is set up. The
 * other tests check the rows that toggle the panel, send mail and open the store page, falling
 * back to the web page.
 */
package com.app.videotoimageconvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.videotoimageconvertor.ui.activity.ImageListFromVideoActivity;
import com.app.videotoimageconvertor.ui.activity.SettingActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingActivity settings;

    @Before
    public void open() {
        Host.keyVideosByContent();
        Host.grantStorage();
        // A static field outlives a single test, so it is reset before every build.
        ImageListFromVideoActivity.fractionInterval = 60;
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private int stored(String key) {
        return ApplicationVideo2Image.preferenceData.getValueIntFromKey(key);
    }

    /** A tap on the bar at position, as a finger would give it. */
    private void slide(int position) {
        SeekBar bar = settings.findViewById(R.id.rangeSeekbar);
        // Maps position to a point on the track between the paddings: x = paddingLeft + trackWidth
        // * position / max. For example, with no padding, a width of 100 and a max of 10, position
        // 1 gives x = 10. Dividing by a float keeps the fraction.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * position / (float) bar.getMax();
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same x, 10 ms apart, is read by the bar as a tap that moves
        // progress there.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private List<Double> framesOf(String name, long durationMs, double... frameSeconds) throws Exception {
        // addVideo registers a frame at each of the given seconds. The FramesTest helpers extract
        // frames from the file and turn them into seconds.
        return FramesTest.seconds(FramesTest.frames(Host.addVideo(name, durationMs, frameSeconds).getPath()));
    }

    @Test
    public void aFirstOpenStoresOneSecondAndTheFramesFollowIt() throws Exception {
        assertEquals(true, ((RadioButton) settings.findViewById(R.id.radioSeconds)).isChecked());
        assertEquals("1 second", text(R.id.textViewSelectedValue));
        assertEquals("1", text(R.id.textViewMinValue));
        assertEquals("60", text(R.id.textViewMaxValue));
        assertEquals(2, stored("radioSelected"));
        assertEquals(1, stored("seekBarValue"));
        // With a 1-second interval, a 4.5 s clip is expected to give frames at 1, 2 and 3 s.
        assertEquals(List.of(1.0, 2.0, 3.0), framesOf("short.mp4", 4500, 1, 2, 3));
    }

    @Test
    public void minutesOnTheBarSpaceTheFramesInMinutes() throws Exception {
        Host.click(settings.findViewById(R.id.radioMinutes));
        slide(1);
        // Progress 1 in minutes reads as 2 minutes, and progress and seekBarValue are stored
        // apart.
        assertEquals("2 minute", text(R.id.textViewSelectedValue));
        assertEquals("10", text(R.id.textViewMaxValue));
        assertEquals(3, stored("radioSelected"));
        assertEquals(1, stored("progress"));
        assertEquals(2, stored("seekBarValue"));
        // Two minutes is 120 s, so from 1 s the frames fall at 121 and 241 s; the next would be
        // 361 s, past the 250 s clip.
        assertEquals(List.of(1.0, 121.0, 241.0), framesOf("long.mp4", 250000, 1, 121, 241));
    }

    @Test
    public void millisecondsStartAtTheirMinimumAndSpaceTheFramesInMilliseconds() throws Exception {
        Host.click(settings.findViewById(R.id.radioMiliseconds));
        assertEquals("100 millisecond", text(R.id.textViewSelectedValue));
        assertEquals(100, stored("seekBarValue"));
        // The assert below expects progress 40 in milliseconds to read 500 ms.
        slide(40);
        assertEquals("500 millisecond", text(R.id.textViewSelectedValue));
        assertEquals(500, stored("seekBarValue"));
        // 500 ms steps from 1 s give 1 and 1.5 s; the next, 2 s, has no frame registered for this
        // clip.
        assertEquals(List.of(1.0, 1.5), framesOf("clip.mp4", 2400, 1, 1.5));
    }

    @Test
    public void rowsToggleThePanelAndOpenMailAndTheStore() {
        View panel = settings.findViewById(R.id.relativeSeekbar);
        // The first tap hides the seek bar panel and the second shows it again.
        Host.click(settings.findViewById(R.id.relativeCofigure));
        assertEquals(View.GONE, panel.getVisibility());
        Host.click(settings.findViewById(R.id.relativeCofigure));
        assertEquals(View.VISIBLE, panel.getVisibility());

        Host.click(settings.findViewById(R.id.relativeLike));
        assertNull(shadowOf(settings).getNextStartedActivity());

        Host.click(settings.findViewById(R.id.relativeContact));
        // The started intent carries the mail intent in EXTRA_INTENT, the way a chooser does.
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        Host.click(settings.findViewById(R.id.relativeRate));
        assertEquals("market://details?id=com.app.videotoimageconvertor", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        String web = "https://play.google.com/store/apps/details?id=com.app.videotoimageconvertor";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a browser resolves the web URL. checkActivities(true) makes starting an intent with
        // no resolving activity throw, so the market link fails and the web page must be opened
        // instead.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(Host.app()).checkActivities(true);
        Host.click(settings.findViewById(R.id.relativeRate));
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
