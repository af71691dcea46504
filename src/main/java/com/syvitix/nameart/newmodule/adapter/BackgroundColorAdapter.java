/*
 * Shows color tiles in a RecyclerView and reports a tapped tile's color and position to a
 * listener. A click stores the position in selectedIndex and then calls notifyDataSetChanged, so
 * every visible tile rebinds and only the tile at selectedIndex gets the selected background. A
 * color value of 0 is drawn with the add-image drawable instead of a fill color. On click, that 0
 * is still reported like any other entry.
 */
package com.syvitix.nameart.newmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitix.nameart.R;
import com.syvitix.nameart.ViewIds;

public final class BackgroundColorAdapter extends RecyclerView.Adapter<BackgroundColorAdapter.ColorViewHolder> {
    /**
     * One color int per tile. The array length is the item count, and a 0 entry marks the
     * add-image tile.
     */
    private int[] colors;
    private Context context;
    private BackgroundColorAdapter.OnColorSelectListener listener;
    private int selectedIndex;

    public BackgroundColorAdapter(Context mContext, int[] bgcolor, BackgroundColorAdapter.OnColorSelectListener mOnClickBg) {
        super();
        this.context = mContext;
        this.colors = bgcolor;
        this.listener = mOnClickBg;
        // -1 matches no adapter position, so no tile is highlighted until the first click.
        this.selectedIndex = -1;
    }

    /**
     * The click lambda calls this. The position is stored before the listener runs, and the full
     * refresh afterwards redraws the old tile without the highlight and the new one with it.
     */
    private static final void onItemClick(BackgroundColorAdapter adapter, int position, View it) {
        adapter.selectedIndex = position;
        adapter.listener.onColorSelected(adapter.colors[position], position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public BackgroundColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.pattern_item_layout1, parent, false);
        return new BackgroundColorAdapter.ColorViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // a zero entry stands for the "add image" tile
        if (this.colors[position] == 0) {
            ((ImageView)holder.itemView.findViewById(ViewIds.patternImage)).setBackground(context.getResources().getDrawable(R.drawable.ic_add_image_bg));
        } else {
            ((ImageView)holder.itemView.findViewById(ViewIds.patternImage)).setBackgroundColor(this.colors[position]);
        }

        ((ImageView)holder.itemView.findViewById(ViewIds.patternImage)).setOnClickListener((it) -> {
            BackgroundColorAdapter.onItemClick (BackgroundColorAdapter.this, position, it);
        });

        // Both branches set the container background explicitly, because a recycled view may still
        // carry the highlight from the position it showed before.
        if(selectedIndex ==  position){
            ((ConstraintLayout)holder.itemView.findViewById(ViewIds.patternContainer)).setBackground(context.getResources().getDrawable(R.drawable.bg_selected));
        }else{
            ((ConstraintLayout)holder.itemView.findViewById(ViewIds.patternContainer)).setBackground(null);
        }
    }


    /**
     * Receives the raw color int and its index. The color is 0 when the add-image tile was tapped,
     * so callers tell that tile apart by value or by position.
     */
    public interface OnColorSelectListener {
        public abstract void onColorSelected(int color, int position);
    }

    public static final class ColorViewHolder extends RecyclerView.ViewHolder {
        public ColorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
