package com.app.videotoimageconvertor;

import android.app.Application;

import com.app.videotoimageconvertor.helpers.PreferenceData;
import com.app.videotoimageconvertor.models.ClsImage;

import java.util.ArrayList;

/**
 * The application: holds the frames of the current video and the app's preferences.
 */
public class ApplicationVideo2Image extends Application {
    public static ArrayList<ClsImage> images = new ArrayList<>();
    public static PreferenceData preferenceData;

    @Override
    public void onCreate() {
        super.onCreate();
        preferenceData = new PreferenceData(this);
    }
}
