/*
 * Glide callback for ImageListAdapter rows. On success it shows the bitmap in the row, hides the
 * spinner, and writes the bitmap onto each PatternModel whose image string equals the loaded
 * model's string form. ImageListAdapter needs that stored bitmap before it accepts a click on the
 * item. On failure nothing is stored, so clicks on that item keep showing the wait message.
 */
package com.syvitix.nameart.newmodule.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syvitix.nameart.ViewIds;
import com.syvitix.nameart.model.pattern.ImageItemList;
import com.syvitix.nameart.model.pattern.PatternModel;

import java.util.Iterator;
import java.util.Objects;

public final class ImageLoadListener implements RequestListener<Bitmap> {
    /**
     * The row whose image view and spinner this load updates.
     */
    final ImageListAdapter.ImageViewHolder holder;
    /**
     * Source of the live item list that receives the bitmap.
     */
    final ImageListAdapter adapter;

    ImageLoadListener(ImageListAdapter.ImageViewHolder holder, ImageListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, final Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        ((ImageView)this.holder.itemView.findViewById(ViewIds.patternImage)).setImageBitmap(resource);
        this.holder.itemView.findViewById(ViewIds.spinKit).setVisibility(View.GONE);
        // cache the loaded bitmap on every item with the same image address
        ImageItemList imageList = this.adapter.getImageList();
        Iterator<PatternModel> iterator = imageList.getItems().iterator();

        while(iterator.hasNext()) {
            PatternModel pattern = iterator.next();
            // Glide's model is the value passed to load(), here getPatternImage(). String.valueOf
            // turns it into text, and Objects.equals also copes with an item whose image string is
            // null.
            if (Objects.equals(pattern.getPatternImage(), String.valueOf(model))) {
                pattern.setBitmap(resource);
            }
        }

        // Returning false lets Glide also deliver the bitmap to its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false leaves Glide's normal failure handling in place.
        return false;
    }
}
