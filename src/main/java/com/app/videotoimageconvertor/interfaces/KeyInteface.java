/*
 * Holds shared constants: folder names that DashbordActivity joins into external-storage paths,
 * the ad application id passed to MobileAds.initialize, an intent extra key, and fragment id codes
 * 100 to 103.
 */
package com.app.videotoimageconvertor.interfaces;

public interface KeyInteface {

    public static final String mainFolderName = "VideoToImage";
    public static final String videoFolderName = "videoThumb";
    public static final String saveFolderName = "MyLibrary";
    public static final String tempFolderName = "tempImages";

    public static final String ADMOB_APPLICATION_ID = "ca-app-pub-0000000000000000~0000000000";

    public static final String IMAGE_PATH = "imagepath";

    public static final int AGE_CALCULATOR_FRAGMENT = 100;
    public static final int IMAGE_LIST_FRAGMENT = 101;
    public static final int VIDEO_LIST_FRAGMENT = 102;
    public static final int SETTING_FRAGMENT = 103;
}
