/*
 * Lists stickers and loads each image with Glide while a spinner shows. StickerLoadListener stores
 * each loaded bitmap on the matching Sticker objects through getStickers. A click on a sticker
 * whose bitmap is ready records the selection, hands that bitmap to the activity's addStickerView
 * with the tag "sticker", and refreshes all rows to move the highlight. If the bitmap is not
 * ready, a toast asks the user to wait. A static companion object exposes the class-wide drawState
 * through getDrawState.
 */
package com.syvitix.nameart.newmodule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syvitix.nameart.R;
import com.syvitix.nameart.ViewIds;
import com.syvitix.nameart.model.sticker.Sticker;
import com.syvitix.nameart.DrawActivity;
import com.syvitix.nameart.newmodule.state.NameDrawState;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

/**
 * Sticker picker. A click adds the sticker's bitmap to the activity, which is why it needs
 * DrawActivity rather than a plain Context.
 */
public final class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    /**
     * Shared with StickerLoadListener, which sets bitmaps on these same objects.
     */
    private ArrayList<Sticker> stickers;
    private DrawActivity activity;
    private int selectedIndex;
    /**
     * Static, so every StickerAdapter instance shares one value, read only through
     * companion.getDrawState().
     */
    private static NameDrawState drawState;
    /**
     * Built once when the class loads. The marker argument is null and the constructor ignores it.
     */
    public static final StickerAdapterCompanion companion = new StickerAdapterCompanion((DefaultConstructorMarker)null);

    public StickerAdapter(DrawActivity mContext, ArrayList<Sticker> mStickerArrayList) {
        super();
        this.activity = mContext;
        this.stickers = mStickerArrayList;
        // -1 matches no position, so nothing is highlighted at first.
        this.selectedIndex = -1;
    }

    /**
     * The selection changes only when the bitmap is ready. A tap while the sticker is still
     * loading leaves the previous highlight and adds nothing to the activity.
     */
    private static final void onItemClick(StickerAdapter adapter, int position, View it) {
        if (adapter.stickers.get(position).getBitmap() != null) {
            adapter.selectedIndex = position;
            adapter.activity.addStickerView(adapter.stickers.get(position).getBitmap(), "sticker");
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(adapter.activity, "Please wait while image loading.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.sticker_item_layout, parent, false);
        return new StickerAdapter.StickerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    /**
     * Gives the load listener the live list, so bitmaps it stores become visible to onItemClick.
     */
    public final ArrayList<Sticker> getStickers() {
        return this.stickers;
    }

    @Override
    public void onBindViewHolder(StickerAdapter.StickerViewHolder holder, int position) {
        holder.itemView.findViewById(ViewIds.spinKit).setVisibility(View.VISIBLE);
        // override(1024, 1024) asks for a 1024 by 1024 target instead of the tile size, so the
        // cached bitmap later passed to addStickerView is larger than the thumbnail needs.
        // DiskCacheStrategy.ALL caches on disk, and skipMemoryCache(false) keeps the memory cache
        // in use.
        Glide.with(this.activity).asBitmap().load(this.stickers.get(position).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).override(1024, 1024).addListener(new StickerLoadListener(holder, this)).into((ImageView)holder.itemView.findViewById(ViewIds.stickerImage));
        holder.itemView.findViewById(ViewIds.stickerImage).setOnClickListener((it) -> {
            StickerAdapter.onItemClick(StickerAdapter.this, position, it);
        });
        // The >= 0 check keeps the initial -1 from matching any row. Otherwise the highlight is
        // cleared so recycled rows lose it.
        if (this.selectedIndex >= 0 && this.selectedIndex == position) {
            ((ConstraintLayout)holder.itemView.findViewById(ViewIds.stickerContainer)).setBackground(this.activity.getResources().getDrawable(R.drawable.bg_selected));
        } else {
            ((ConstraintLayout)holder.itemView.findViewById(ViewIds.stickerContainer)).setBackground(null);
        }

    }

    public static final class StickerViewHolder extends RecyclerView.ViewHolder {
        public StickerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Static accessor object, reached through StickerAdapter.companion.
     */
    public static final class StickerAdapterCompanion {
        private StickerAdapterCompanion() {
        }

        public final NameDrawState getDrawState() {
            return StickerAdapter.drawState;
        }

        /**
         * Accepts and ignores the marker, delegating to the private constructor.
         */
        public StickerAdapterCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
