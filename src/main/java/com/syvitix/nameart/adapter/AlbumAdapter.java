/*
 * Feeds a RecyclerView in one of two modes, picked by the constructor used: a null albums vector
 * means each row is an image file from albumPaths, otherwise each row is a ProjectModel album.
 * onCreateViewHolder inflates one row layout for both modes. onBindViewHolder either hands off to
 * bindAlbum or loads the file's thumbnail through Glide, recording a failed load in the row's view
 * tag. Clicks pass data to the next screen through shared static fields, set just before that
 * activity starts: AppState.imagePaths for an album, ShareDialogs.imageUri for a single image.
 */
package com.syvitix.nameart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syvitix.nameart.AlbumImagesActivity;
import com.syvitix.nameart.CropActivity;
import com.syvitix.nameart.R;
import com.syvitix.nameart.model.ImageItem;
import com.syvitix.nameart.model.ProjectModel;
import com.syvitix.nameart.share.ShareDialogs;
import com.syvitix.nameart.util.AppState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Lists image files by path; tapping a row opens CropActivity for that file unless its thumbnail
 * failed to load. The album-list form lists albums instead; tapping one opens AlbumImagesActivity.
 */
public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private final Activity activity;
    /**
     * Stays an empty list in album mode, so getItemCount never reads a null list. In path mode it
     * is replaced by the constructor's list reference, which is read directly rather than copied.
     */
    private List<String> albumPaths = new ArrayList<>();
    private final OnItemClickListener listener;
    /**
     * Null in path mode; onBindViewHolder and getItemCount test it to choose the mode.
     */
    private Vector<ProjectModel> albums;

    /**
     * Called with the clicked adapter position just before the crop screen opens.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Path mode: albums stays null, and the listener is invoked on every click that opens the crop
     * screen.
     */
    public AlbumAdapter(Activity activity, ArrayList<String> albumPaths, OnItemClickListener onItemClickListener) {
        this.activity = activity;
        this.albumPaths = albumPaths;
        this.listener = onItemClickListener;
    }

    /**
     * The album list: each row shows an album's cover (its description), title and image count.
     */
    public AlbumAdapter(Activity activity, Vector<ProjectModel> albums) {
        this.activity = activity;
        this.albums = albums;
        this.listener = null;
    }

    /**
     * The title shows the layer count, so an album titled Trip with three layers reads "Trip (3)".
     * The description is loaded as a file path for the cover, and the app icon is shown if that
     * load fails. The progress bar is hidden at once because no listener tracks this request.
     */
    private void bindAlbum(AlbumViewHolder holder, ProjectModel album) {
        holder.getTitle().setText(album.getTitle() + " (" + album.getLayers().size() + ")");
        holder.getProgressBar().setVisibility(View.GONE);
        Glide.with(this.activity).load(new File(album.getDescription())).error(R.drawable.appicon)
                .into(holder.getAlbumImage());
        holder.itemView.setOnClickListener(v -> {
            // AlbumImagesActivity lists the paths put here.
            AppState.imagePaths.clear();
            for (ImageItem item : album.getLayers()) {
                AppState.imagePaths.add(item.path);
            }
            // album_name carries only the title, and the paths travel through AppState.imagePaths,
            // so that list must be filled before startActivity.
            Intent intent = new Intent(activity, AlbumImagesActivity.class);
            intent.putExtra("album_name", album.getTitle());
            activity.startActivity(intent);
        });
    }

    /**
     * Holds the row views from item_phone_photo for both modes; album mode never uses
     * corruptImage.
     */
    public final class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView albumImage;
        private ImageView corruptImage;
        private ProgressBar progressBar;
        private TextView title;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tv_album_name);
            this.albumImage = itemView.findViewById(R.id.iv_album_image);
            this.progressBar = itemView.findViewById(R.id.progressBar);
            this.corruptImage = itemView.findViewById(R.id.iv_corrupt_image);
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final ImageView getAlbumImage() {
            return this.albumImage;
        }

        public final ProgressBar getProgressBar() {
            return this.progressBar;
        }

        public final ImageView getCorruptImage() {
            return this.corruptImage;
        }
    }


    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        if (albums != null) {
            bindAlbum(holder, albums.get(position));
            return;
        }
        // Path-mode holders are never reused for another position, so the "failed" tag and the
        // visibility changes from one file's load cannot appear on a different file's row.
        holder.setIsRecyclable(false);
        // Path rows show only the thumbnail.
        holder.getTitle().setVisibility(View.GONE);
        // Both caches are skipped, so each bind decodes the file from storage again. Both
        // callbacks return true, telling Glide the listener has handled the result. Glide
        // therefore does not apply the error drawable or the bitmap itself; the listener switches
        // the views instead.
        Glide.with(this.activity).asBitmap().load(new File(this.albumPaths.get(position))).error(R.drawable.appicon)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                e.printStackTrace();
                Log.e("onException: ", "onPath ==> " + albumPaths.get(position));
                holder.getProgressBar().setVisibility(View.GONE);
                holder.getAlbumImage().setVisibility(View.GONE);
                holder.getCorruptImage().setVisibility(View.VISIBLE);
                // Marks the item so a click shows an error instead of opening the crop screen
                holder.itemView.setTag("failed");
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target,
                    DataSource dataSource, boolean isFirstResource) {
                holder.getProgressBar().setVisibility(View.GONE);
                holder.getCorruptImage().setVisibility(View.GONE);
                holder.getAlbumImage().setVisibility(View.VISIBLE);
                holder.getAlbumImage().setImageBitmap(bitmap);
                return true;
            }
        }).into(holder.getAlbumImage());
        // Thumbnail height is a fifth of AppState.screenHeight with integer division; a screen height
        // of 1000 gives 200.
        holder.getAlbumImage().getLayoutParams().height = AppState.screenHeight / 5;
        // The handler uses the position captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            private void openCrop(View view) {
                listener.onItemClick(view, position);
                Intent intent = new Intent(activity, CropActivity.class);
                Log.e("TAG", "al_album.get(position) :" + albumPaths.get(position));
                // CropActivity reads its image from this static field, so it is set before
                // startActivity.
                ShareDialogs.imageUri = Uri.fromFile(new File(albumPaths.get(position)));
                activity.startActivity(intent);
            }

            @Override
            public void onClick(View v) {
                // Assumes the row layout's root view is a RelativeLayout; any other root makes
                // this cast throw.
                RelativeLayout layout = (RelativeLayout) v;
                String tag;
                if (layout.getTag() != null) {
                    tag = layout.getTag().toString();
                } else {
                    tag = "";
                }
                // Only the exact tag "failed" blocks the crop screen; a missing tag, an empty tag
                // or any other value opens it.
                if (tag != null && !tag.equals("")) {
                    Log.e("onClick: ", "getTag ==> " + layout.getTag());
                    if (tag.equals("failed")) {
                        ShareDialogs.showAlert(activity, activity.getString(R.string.app_name),
                                "Image failed to load.");
                    } else {
                        openCrop(v);
                    }
                } else {
                    openCrop(v);
                }
            }
        });

    }


    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row's XML layout attributes,
        // while RecyclerView attaches the view itself later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_photo, parent, false);
        return new AlbumViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // Album mode counts albums and path mode counts paths.
        return albums != null ? albums.size() : this.albumPaths.size();
    }
}
