/*
 * Lets the user pick an interval unit (milliseconds, seconds or minutes) and a value on a seek
 * bar, and keeps both in the app-wide preferenceData store; it also offers rate, share and contact
 * rows and shows ads. initControls first restores the stored unit, seek position and value, and
 * only then attaches the radio and seek bar listeners, so the restore fires no callback that could
 * overwrite the preferences. Three preference keys carry the state: "radioSelected" (1
 * milliseconds, 2 seconds, 3 minutes), "progress" (raw seek position) and "seekBarValue" (the
 * value shown). A seek position p maps to min + steps × p for the active unit.
 */
package com.app.videotoimageconvertor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.videotoimageconvertor.ApplicationVideo2Image;
import com.app.videotoimageconvertor.R;
import com.app.videotoimageconvertor.helpers.Utility;
import com.app.videotoimageconvertor.interfaces.KeyInteface;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SettingActivity extends AppCompatActivity implements KeyInteface {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.radioSeconds)
    RadioButton radioSeconds;
    @BindView(R.id.radioMiliseconds)
    RadioButton radioMiliseconds;
    @BindView(R.id.radioMinutes)
    RadioButton radioMinutes;
    @BindView(R.id.rangeSeekbar)
    SeekBar rangeSeekbar;
    @BindView(R.id.relativeSeekbar)
    RelativeLayout relativeSeekbar;
    @BindView(R.id.textViewMinValue)
    TextView textViewMinValue;
    @BindView(R.id.textViewMaxValue)
    TextView textViewMaxValue;
    @BindView(R.id.textViewSelectedValue)
    TextView textViewSelectedValue;
    /**
     * Bounds of the active unit, set together with the bar's maximum. Milliseconds (min 100, steps
     * 10, bar max 90) span 100 to 1000, and minutes (min 1, steps 1, bar max 9) span 1 to 10.
     */
    int max, min, steps;
    /**
     * Tracks whether the seek bar panel is shown; initControls leaves it shown and the configure
     * row toggles it.
     */
    boolean isShow = false;
    InterstitialAd mInterstitialAd;
    /**
     * Unit word appended to the selected value label, as in "550 millisecond".
     */
    String type = "";
    /**
     * Last computed interval in the active unit; it is written to "seekBarValue" only when a drag
     * ends or the unit changes.
     */
    int seekbarValue = 0;
    /**
     * Raw seek bar position, restored from "progress" on start and reset to 0 when the unit
     * changes.
     */
    int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings);
        // Binding must come before initControls, which reads the bound radio buttons, seek bar and
        // labels.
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
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        setTitle(getString(R.string.permission_settings));

        // Both values are read before the default check below, which replaces seekbarValue but
        // leaves progress as read.
        seekbarValue = ApplicationVideo2Image.preferenceData.getValueIntFromKey("seekBarValue");
        progress = ApplicationVideo2Image.preferenceData.getValueIntFromKey("progress");

        // A stored value of 0 means no unit has been chosen yet, so it falls back to seconds (2)
        // at their minimum, 1 second, before the checks below read it again.
        if (ApplicationVideo2Image.preferenceData.getValueIntFromKey("radioSelected") == 0) {
            ApplicationVideo2Image.preferenceData.setValueInt("radioSelected", 2);
            seekbarValue = 1;
            ApplicationVideo2Image.preferenceData.setValueInt("seekBarValue", seekbarValue);
        }

        //Setup radio button according to previous selection
        if (ApplicationVideo2Image.preferenceData.getValueIntFromKey("radioSelected") == 1) {
            radioMiliseconds.setChecked(true);
            rangeSeekbar.setMax(90);
            min = 100;
            max = 1000;
            steps = 10;
            textViewMinValue.setText("100");
            textViewMaxValue.setText("1000");
            type = "millisecond";
            rangeSeekbar.setProgress(progress);
        } else if (ApplicationVideo2Image.preferenceData.getValueIntFromKey("radioSelected") == 2) {
            radioSeconds.setChecked(true);
            rangeSeekbar.setMax(59);
            min = 1;
            max = 59;
            steps = 1;
            textViewMinValue.setText("1");
            textViewMaxValue.setText("60");
            type = "second";
            rangeSeekbar.setProgress(progress);
        } else if (ApplicationVideo2Image.preferenceData.getValueIntFromKey("radioSelected") == 3) {
            radioMinutes.setChecked(true);
            rangeSeekbar.setMax(9);
            min = 1;
            max = 10;
            steps = 1;
            textViewMinValue.setText("1");
            textViewMaxValue.setText("10");
            type = "minute";
            rangeSeekbar.setProgress(progress);
        }

        // The label shows the stored value as read, not one recomputed from progress.
        textViewSelectedValue.setText(seekbarValue + " " + type);

        /*radio group check change listener*/
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Check which checked radioButton is selected.
            textViewSelectedValue.setText("");
            // Each branch stores the unit's code in "radioSelected" and sets its bounds. Any id
            // other than the millisecond and second buttons is treated as minutes.
            if (checkedId == R.id.radioMiliseconds) {
                ApplicationVideo2Image.preferenceData.setValueInt("radioSelected", 1);
                min = 100;
                max = 1000;
                steps = 10;
                textViewMinValue.setText("100");
                textViewMaxValue.setText("1000");
                type = "millisecond";
                rangeSeekbar.setMax(90);
                // Moving the bar fires onProgressChanged, which writes "progress" = 0 and
                // recomputes the label. That is why min, steps and type are assigned above, before
                // the bar is moved.
                progress = 0;
                rangeSeekbar.setProgress(progress);
            } else if (checkedId == R.id.radioSeconds) {
                ApplicationVideo2Image.preferenceData.setValueInt("radioSelected", 2);
                min = 1;
                max = 60;
                steps = 1;
                textViewMinValue.setText("1");
                textViewMaxValue.setText("60");
                type = "second";
                rangeSeekbar.setMax(59);
                progress = 0;
                rangeSeekbar.setProgress(progress);
            } else {
                ApplicationVideo2Image.preferenceData.setValueInt("radioSelected", 3);
                min = 1;
                max = 10;
                steps = 1;
                textViewMinValue.setText("1");
                textViewMaxValue.setText("10");
                type = "minute";
                rangeSeekbar.setMax(9);
                progress = 0;
                rangeSeekbar.setProgress(progress);
            }
            // Stores the new unit's minimum, which the reset above selects even when the position
            // was already 0 and no progress change fired.
            seekbarValue = min;
            textViewSelectedValue.setText(seekbarValue + " " + type);
            ApplicationVideo2Image.preferenceData.setValueInt("seekBarValue", seekbarValue);
        });

        /*seekbar bar change listener*/
        rangeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // For example, in seconds (min 1, steps 1) position 29 gives 30, and in
                // milliseconds position 45 gives 100 + 10 × 45 = 550.
                seekbarValue = min + (steps * i);
                textViewSelectedValue.setText(seekbarValue + " " + type);
                // The position is saved on every change, including changes made in code. The value
                // itself is saved only in onStopTrackingTouch or by the unit listener.
                ApplicationVideo2Image.preferenceData.setValueInt("progress", i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Persists the value once the finger is lifted, so a drag produces a single write
                // of "seekBarValue".
                ApplicationVideo2Image.preferenceData.setValueInt("seekBarValue", seekbarValue);
            }
        });
        // The panel starts visible, so the first tap on the configure row hides it.
        isShow = true;
        relativeSeekbar.setVisibility(View.VISIBLE);
    }


    /**
     * All five rows share this handler; the binding class forwards each click here with the
     * clicked view.
     */
    @OnClick({R.id.relativeCofigure, R.id.relativeRate, R.id.relativeContact, R.id.relativeLike, R.id.relativeShare})
    public void onClickRelative(View view) {
        switch (view.getId()) {
            case R.id.relativeCofigure:
                // Toggles the seek bar panel between VISIBLE and GONE and keeps isShow in step
                // with it.
                if (!isShow) {
                    isShow = true;
                    relativeSeekbar.setVisibility(View.VISIBLE);
                } else {
                    isShow = false;
                    relativeSeekbar.setVisibility(View.GONE);
                }
                break;
            case R.id.relativeLike:
                break;
            case R.id.relativeRate:
                Utility.openPlayStore(this);
                break;
            case R.id.relativeContact:
                // Opens a chooser for a mail with a prefilled subject; ACTION_SENDTO with a mailto
                // URI limits the choices to apps that handle email.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@developer.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Video to Image Converter");
                startActivity(Intent.createChooser(intent, "Send email..."));
                break;
            case R.id.relativeShare:
                Utility.sharePlayStoreLink(this);
                break;
        }
    }

    /**
     * Initializes the ads SDK, loads the banner in the layout and creates the interstitial; the
     * interstitial's request starts at once.
     */
    private void loadAds() {
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The listener shows the interstitial as soon as it loads, so it appears over this screen
        // without any user action; isLoaded is checked again just before show.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }
}
