/*
 * Replacement for the file picker library, which no registry serves: queries MediaStore for the
 * files that the configurations ask for, off the main thread, and hands them back on it.
 */
package com.jaiselrahman.filepicker.loader;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

public class FileLoader {
    public interface FileResultCallback {
        /** files is null when the query failed. */
        void onResult(ArrayList<MediaFile> files);
    }

    private static final String[] PROJECTION = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE};

    /** isCapture: the call follows a capture; the same query finds the new file. */
    public static void loadFiles(Activity activity, FileResultCallback callback, Configurations configs, boolean isCapture) {
        new Thread(() -> {
            ArrayList<MediaFile> files;
            try {
                files = query(activity, configs);
            } catch (RuntimeException e) {
                files = null;
            }
            ArrayList<MediaFile> result = files;
            activity.runOnUiThread(() -> callback.onResult(result));
        }).start();
    }

    private static ArrayList<MediaFile> query(Activity activity, Configurations configs) {
        ArrayList<MediaFile> files = new ArrayList<>();
        if (configs.isShowVideos()) query(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, files);
        if (configs.isShowImages()) query(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, files);
        if (configs.isShowAudios()) query(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, files);
        if (configs.isShowFiles()) {
            for (String suffix : configs.getSuffixes()) {
                query(activity, MediaStore.Files.getContentUri("external"), suffix, files);
            }
        }
        return files;
    }

    /** Adds each row of uri (whose file ends in .suffix, when one is given) not already listed. */
    private static void query(Activity activity, Uri uri, String suffix, ArrayList<MediaFile> files) {
        String selection = suffix == null ? null : MediaStore.MediaColumns.DATA + " LIKE ?";
        String[] args = suffix == null ? null : new String[]{"%." + suffix};
        try (Cursor cursor = activity.getContentResolver().query(uri, PROJECTION, selection, args, null)) {
            if (cursor == null) throw new IllegalStateException("no provider for " + uri);
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null || contains(files, path)) continue;
                files.add(new MediaFile(path, cursor.getString(2), cursor.getString(3),
                        ContentUris.withAppendedId(uri, cursor.getLong(0))));
            }
        }
    }

    private static boolean contains(ArrayList<MediaFile> files, String path) {
        for (MediaFile file : files) {
            if (file.getPath().equals(path)) return true;
        }
        return false;
    }
}
