/*
 * Static helpers used across screens: a debug log, removal of the temporary frames folder, sharing
 * and opening the app's store page, and a two-button settings dialog. The dialog's buttons call
 * back through one static listener installed by setDialogClick, so the latest caller of
 * setDialogClick receives the clicks of every such dialog.
 */
package com.app.videotoimageconvertor.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.app.videotoimageconvertor.R;
import com.app.videotoimageconvertor.interfaces.KeyInteface;
import com.app.videotoimageconvertor.interfaces.OnDialogClick;

import java.io.File;

/**
 * Helpers shared by the screens: logging, the temp folder, the store page and a settings dialog.
 */
public class Utility implements KeyInteface {
    /**
     * Prefix of the web store link; the package name is appended to it.
     */
    private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=";
    private static OnDialogClick dialogClick;

    public static void appLog(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Deletes VideoToImage/tempImages on external storage with the files in it.
     */
    public static void deleteTempDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), mainFolderName + "/" + tempFolderName);
        // listFiles gives null when the folder is missing, so a missing folder is simply skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The files go first because a directory can only be deleted once it is empty.
                file.delete();
            }
        }
        dir.delete();
    }

    public static void sharePlayStoreLink(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, STORE_WEB + activity.getPackageName()));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * Opens this app's page in the store app, or on the web when no store app answers.
     */
    public static void openPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB + packageName)));
        }
    }

    public static void setDialogClick(OnDialogClick onDialogClick) {
        dialogClick = onDialogClick;
    }

    /**
     * Both buttons report dialogId to the listener given to setDialogClick.
     */
    public static void openAlertDialogForSettings(Activity activity, String title, String message, int dialogId, boolean cancelable) {
        // Each button reads the static listener when pressed, not when the dialog is built.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.open_settings, (dialog, which) -> dialogClick.onDialogPositiveClick(dialogId))
                .setNegativeButton(R.string.close, (dialog, which) -> dialogClick.onDialogNegativeClick(dialogId))
                .show();
    }
}
