/*
 * Lists pattern images from an ImageItemList and loads each one with Glide as a bitmap while a
 * spinner is visible. ImageLoadListener hides the spinner and stores the loaded bitmap on the
 * matching PatternModel entries through getImageList. A click reaches the listener only when that
 * entry's bitmap is already stored; otherwise a toast asks the user to wait. The adapter keeps no
 * selection of its own. The listener supplies it through getSelectedIndex, which each bind reads
 * to place the highlight.
 */
package com.syvitix.nameart.newmodule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvitix.nameart.R;
import com.syvitix.nameart.ViewIds;
import com.syvitix.nameart.model.pattern.ImageItemList;

public final class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    /**
     * Shared with ImageLoadListener through getImageList, so bitmaps stored during loading are the
     * ones later clicks check.
     */
    private ImageItemList imageList;
    private ImageListAdapter.ImageListListener listener;
    private Context context;

    public ImageListAdapter(Context mContext, ImageItemList imageList, ImageListAdapter.ImageListListener onclick) {
        super();
        this.context = mContext;
        this.imageList = imageList;
        this.listener = onclick;
    }

    /**
     * The position is not recorded here. The refresh after the callback only moves the highlight
     * if the listener has updated what getSelectedIndex returns.
     */
    private static final void onItemClick(ImageListAdapter adapter, int position, View it) {
        if (adapter.imageList.getItems().get(position).getBitmap() != null) {
            adapter.listener.onImageSelected(adapter.imageList.getItems().get(position).getBitmap(), position);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(adapter.context, "Please wait while image loading.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public ImageListAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.pattern_item_layout, parent, false);
        return new ImageListAdapter.ImageViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.imageList.getItems().size();
    }

    /**
     * Gives the load listener the same list object this adapter binds and clicks against.
     */
    public final ImageItemList getImageList() {
        return this.imageList;
    }

    @Override
    public void onBindViewHolder(ImageListAdapter.ImageViewHolder holder, int position) {
        // The spinner is shown on every bind, and ImageLoadListener hides it when a load succeeds.
        holder.itemView.findViewById(ViewIds.spinKit).setVisibility(View.VISIBLE);

        // A new ImageLoadListener is created on each bind and tied to this holder, so the loaded
        // bitmap and the spinner update go to the row that started the load.
        Glide.with(this.context).asBitmap().load(this.imageList.getItems().get(position).getPatternImage())
                .addListener(new ImageLoadListener(holder, this))
                .into((ImageView)holder.itemView.findViewById(ViewIds.patternImage));
        holder.itemView.setOnClickListener((it) -> {
            ImageListAdapter.onItemClick(ImageListAdapter.this, position, it);
        });

        // A negative index from the listener means no selection. Any index that does not equal
        // this position clears the highlight.
        if(this.listener.getSelectedIndex() >= 0 && this.listener.getSelectedIndex() ==  position){
            Log.e("TAG", "onBindViewHolder: mIndex -->>" + this.listener.getSelectedIndex());
            ((ConstraintLayout)holder.itemView.findViewById(ViewIds.patternContainer)).setBackground(context.getResources().getDrawable(R.drawable.bg_selected));
        }else{
            ((ConstraintLayout)holder.itemView.findViewById(ViewIds.patternContainer)).setBackground(null);
        }
    }


    /**
     * The listener owns both the selected bitmap and the selected index, and the adapter asks for
     * that index on every bind.
     */
    public interface ImageListListener {
        public abstract void onImageSelected(Bitmap bitmap, int position);

        public abstract int getSelectedIndex();
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
