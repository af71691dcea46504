package com.syvitix.nameart.newmodule.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syvitix.nameart.ViewIds;
import com.syvitix.nameart.model.sticker.Sticker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Glide callback for StickerAdapter rows. On success it shows the bitmap in the row, hides the
 * spinner, and stores the bitmap on each Sticker whose image address equals the loaded model's
 * string form. StickerAdapter needs that stored bitmap before a click can add the sticker. On
 * failure nothing is stored, so clicks on that sticker keep showing the wait message.
 */
public final class StickerLoadListener implements RequestListener<Bitmap> {
    /**
     * The row whose sticker image and spinner this load updates.
     */
    final StickerAdapter.StickerViewHolder holder;
    /**
     * Supplies the live sticker list that receives the bitmap.
     */
    final StickerAdapter adapter;
    StickerLoadListener(StickerAdapter.StickerViewHolder holder, StickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, final Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        ((ImageView)this.holder.itemView.findViewById(ViewIds.stickerImage)).setImageBitmap(resource);
        this.holder.itemView.findViewById(ViewIds.spinKit).setVisibility(View.GONE);
        // cache the loaded bitmap on every sticker with the same image address
        ArrayList<Sticker> stickers = this.adapter.getStickers();
        Iterator<Sticker> iterator = stickers.iterator();

        while(iterator.hasNext()) {
            Sticker sticker = iterator.next();
            // The model is the value given to load(), here getImageUrl(). String.valueOf makes it
            // comparable as text, and Objects.equals copes with a sticker whose address is null.
            if (Objects.equals(sticker.getImageUrl(), String.valueOf(model))) {
                sticker.setBitmap(resource);
            }
        }

        // Returning false lets Glide still deliver the bitmap to its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false keeps Glide's default failure handling.
        return false;
    }
}
