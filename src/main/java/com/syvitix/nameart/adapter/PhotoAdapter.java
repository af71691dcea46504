/*
 * Binds each saved picture File to a grid cell. onCreateViewHolder inflates item_my_photo and
 * keeps its image view in PhotoViewHolder, and onBindViewHolder has Glide load the file into it
 * and sets a click listener. The click passes the chosen index to FullScreenImageActivity through
 * the static ShareDialogs.selectedPhotoPosition rather than an Intent extra, so that field is
 * written before the activity is started.
 */
package com.syvitix.nameart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvitix.nameart.FullScreenImageActivity;
import com.syvitix.nameart.R;
import com.syvitix.nameart.share.ShareDialogs;

import java.io.File;
import java.util.ArrayList;

/**
 * The My Photos grid: one thumbnail per saved picture; a tap stores its position in
 * ShareDialogs.selectedPhotoPosition and opens FullScreenImageActivity at that page.
 */
public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private final Activity activity;
    private final ArrayList<File> photos;

    public PhotoAdapter(Activity activity, ArrayList<File> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_my_photo);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        Glide.with(activity).load(photos.get(position)).into(holder.photo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // stays right after items shift; it is NO_POSITION (-1) if the item was removed
                // meanwhile.
                ShareDialogs.selectedPhotoPosition = holder.getAdapterPosition();
                activity.startActivity(new Intent(activity, FullScreenImageActivity.class));
                // Called right after startActivity so the slide animations apply to that
                // transition.
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
