package com.app.videotoimageconvertor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.videotoimageconvertor.models.ClsImage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of square cells, each showing the image file at an item's path. It reads the list that it
 * is handed, which its screen fills before calling notifyDataSetChanged.
 */
public class CustomImageSelectAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ClsImage> images;
    private final HashMap<String, Bitmap> decoded = new HashMap<>();
    private int size = 200;
    private boolean isCompleted;

    /** isLibrary is true for the saved images; both kinds of grid draw the same. */
    public CustomImageSelectAdapter(Context context, ArrayList<ClsImage> images, boolean isLibrary) {
        this.context = context;
        this.images = images;
    }

    /** Decodes the image file at path, sampled down to about size pixels; null when unreadable. */
    public static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public void setLayoutParams(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    /** false while the list is still filling. */
    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void releaseResources() {
        for (Bitmap bitmap : decoded.values()) {
            if (bitmap != null) bitmap.recycle();
        }
        decoded.clear();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public ClsImage getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(2, 2, 2, 2);
        String path = images.get(position).getPath();
        if (path != null && !decoded.containsKey(path)) {
            decoded.put(path, decode(path, size));
        }
        imageView.setImageBitmap(path == null ? null : decoded.get(path));
        return imageView;
    }
}
