/*
 * Backs one ViewPager strip of the home screen, with a page for each image, decoded from its file
 * at about 400 pixels whenever the pager creates that page. setListData replaces a private copy,
 * so later changes to the caller's list reach the pager only on the next setListData call.
 */
package com.app.videotoimageconvertor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.videotoimageconvertor.models.ClsImage;

import java.util.ArrayList;

/**
 * One home-screen strip: a page for each image file. It keeps its own copy of the list that it is
 * handed, in that list's order at the time.
 */
public class SliderImageAdapter extends PagerAdapter {
    private static final int PAGE_SIZE = 400;
    private final Context context;
    private final int index;
    private final ArrayList<ClsImage> images = new ArrayList<>();

    /** index (1-6) names the strip. */
    public SliderImageAdapter(Context context, int index) {
        this.context = context;
        this.index = index;
    }

    public void setListData(ArrayList<ClsImage> list) {
        images.clear();
        // Copying rather than keeping the reference lets the caller refill its list while this
        // strip still shows the old pages.
        images.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription("strip " + index + " image " + position);
        // The bitmap is decoded again every time a page is instantiated; this adapter keeps no
        // cache of it.
        imageView.setImageBitmap(CustomImageSelectAdapter.decode(images.get(position).getPath(), PAGE_SIZE));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the match.
        return view == object;
    }
}
