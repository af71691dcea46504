/*
 * Backs a ViewPager with one page per File in the given list. instantiateItem inflates
 * item_pager_image, has Glide load the file into its image view, adds the page to the container
 * and returns the page itself as its key. Because the key is the view, isViewFromObject compares
 * by identity and destroyItem removes that same view.
 */
package com.syvitix.nameart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.syvitix.nameart.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The full-screen viewer's pages: one picture per page, in the order of the list it is given.
 */
public final class ImagePagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final ArrayList<File> photos;

    public ImagePagerAdapter(Activity activity, ArrayList<File> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly two lines
        // below.
        View page = LayoutInflater.from(activity).inflate(R.layout.item_pager_image, container, false);
        Glide.with(activity).load(photos.get(position)).into((ImageView) page.findViewById(R.id.iv_pager_image));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
