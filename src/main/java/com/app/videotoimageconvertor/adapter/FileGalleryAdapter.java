/*
 * Feeds a RecyclerView grid of picked media: each file gets a square cell with a thumbnail and its
 * name, and when image or video capture is enabled an extra camera cell sits at position 0 and
 * moves every file one position later. Tapping or long-pressing a file hands it to the base
 * selection adapter, while tapping the camera cell creates a MediaStore entry and launches the
 * camera app. That entry's Uri and file stay in this adapter so the activity can read them through
 * the getters when the result for request code 1 comes back.
 */
package com.app.videotoimageconvertor.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.videotoimageconvertor.R;
import com.jaiselrahman.filepicker.adapter.MultiSelectionAdapter;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker's grid: square cells with each file's thumbnail and name, led by a camera cell when
 * capture is enabled. The camera's result comes back to the activity under request code 1.
 */
public class FileGalleryAdapter extends MultiSelectionAdapter<FileGalleryAdapter.ViewHolder> {
    private static final int REQUEST_CAPTURE = 1;
    private final Activity activity;
    private final ArrayList<MediaFile> mediaFiles;
    private final int imageSize;
    /**
     * Either flag adds the camera cell; when both are set, startCapture takes video.
     */
    private final boolean imageCapture, videoCapture;
    private File lastCapturedFile;
    private Uri lastCapturedUri;

    public FileGalleryAdapter(Activity activity, ArrayList<MediaFile> mediaFiles, int imageSize, boolean imageCapture, boolean videoCapture) {
        this.activity = activity;
        this.mediaFiles = mediaFiles;
        this.imageSize = imageSize;
        this.imageCapture = imageCapture;
        this.videoCapture = videoCapture;
    }

    private boolean hasCamera() {
        return imageCapture || videoCapture;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the camera cell, so 5 files with capture enabled give 6 items.
        return mediaFiles.size() + (hasCamera() ? 1 : 0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new FrameLayout(parent.getContext()), imageSize);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each branch sets the background and both listeners, because a recycled holder still
        // carries those of the cell it showed before.
        if (hasCamera() && position == 0) {
            holder.thumbnail.setImageBitmap(null);
            holder.name.setText(R.string.camera);
            holder.itemView.setBackgroundColor(Color.DKGRAY);
            holder.itemView.setOnClickListener(v -> startCapture());
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        // Undoes the camera offset: with the camera cell shown, position 3 maps to mediaFiles
        // index 2.
        MediaFile file = mediaFiles.get(position - (hasCamera() ? 1 : 0));
        holder.thumbnail.setImageBitmap(thumbnail(file));
        holder.name.setText(file.getName());
        holder.itemView.setBackgroundColor(isSelected(file) ? activity.getResources().getColor(R.color.colorAccent) : Color.LTGRAY);
        holder.itemView.setOnClickListener(v -> toggleSelection(holder, file, false));
        // Returning true consumes the long press, so the plain click listener does not also fire.
        holder.itemView.setOnLongClickListener(v -> {
            toggleSelection(holder, file, true);
            return true;
        });
    }

    private Bitmap thumbnail(MediaFile file) {
        try {
            String mimeType = file.getMimeType();
            // Only a MIME type starting with "image" is decoded as a picture; anything else, a
            // null type included, goes down the video path. Through decode, a 1600-pixel-wide
            // image with imageSize 200 is sampled by 8, down to 200 pixels wide.
            return mimeType != null && mimeType.startsWith("image")
                    ? CustomImageSelectAdapter.decode(file.getPath(), imageSize)
                    : ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        } catch (RuntimeException e) {
            // A file that cannot be read leaves the cell without a picture instead of failing the
            // bind.
            return null;
        }
    }

    /**
     * Inserts the file that the camera app is to write into MediaStore and starts that app.
     */
    private void startCapture() {
        Uri collection = videoCapture ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        String time = String.valueOf(System.currentTimeMillis());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, videoCapture ? "VID_" + time + ".mp4" : "IMG_" + time + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, videoCapture ? "video/mp4" : "image/jpeg");
        // The new row is where the camera app writes; if the insert gives null, nothing is
        // launched and lastCapturedFile keeps its earlier value.
        lastCapturedUri = activity.getContentResolver().insert(collection, values);
        if (lastCapturedUri == null) return;
        // Reads back the row's filesystem path so the capture can also be reached as a File.
        try (Cursor cursor = activity.getContentResolver().query(lastCapturedUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) lastCapturedFile = new File(cursor.getString(0));
        }
        Intent intent = new Intent(videoCapture ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, lastCapturedUri);
        // The result arrives in the activity's onActivityResult under REQUEST_CAPTURE, not here.
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    public File getLastCapturedFile() {
        return lastCapturedFile;
    }

    public void setLastCapturedFile(File lastCapturedFile) {
        this.lastCapturedFile = lastCapturedFile;
    }

    public Uri getLastCapturedUri() {
        return lastCapturedUri;
    }

    public void setLastCapturedUri(Uri lastCapturedUri) {
        this.lastCapturedUri = lastCapturedUri;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        ViewHolder(FrameLayout cell, int size) {
            super(cell);
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            cell.setPadding(4, 4, 4, 4);
            thumbnail = new ImageView(cell.getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(thumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            name = new TextView(cell.getContext());
            name.setTextColor(Color.BLACK);
            name.setGravity(Gravity.CENTER);
            // Added after the thumbnail, so the FrameLayout draws the name over the picture's
            // bottom edge.
            cell.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }
}
