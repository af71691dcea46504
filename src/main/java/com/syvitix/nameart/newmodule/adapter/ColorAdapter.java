/*
 * Shows plain color swatches in a RecyclerView, each filled with one int from the colors array. A
 * tap records the swatch's position, passes only its color to the listener, and then refreshes the
 * whole list. That refresh moves the selected background to the tapped swatch, because each bind
 * compares its position with selectedIndex. Unlike the background color picker, no value is
 * treated specially, so a 0 entry is just drawn as that color.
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

public final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.SwatchViewHolder> {
    /**
     * The array length is the item count, and position n shows colors[n].
     */
    private int[] colors;
    private Context context;
    private ColorAdapter.OnSwatchSelectListener listener;
    private int selectedIndex;

    public ColorAdapter(Context mContext, int[] colorarray, ColorAdapter.OnSwatchSelectListener onclick) {
        super();
        this.context = mContext;
        this.colors = colorarray;
        this.listener = onclick;
        // -1 matches no position, so the list starts with nothing highlighted.
        this.selectedIndex = -1;
    }

    /**
     * The index is stored first so that notifyDataSetChanged, called after the listener, rebinds
     * every swatch against the new selection.
     */
    private static final void onItemClick(ColorAdapter adapter, int position, View it) {
        adapter.selectedIndex = position;
        adapter.listener.onSwatchSelected(adapter.colors[position]);
        adapter.notifyDataSetChanged();
    }

    @Override
    public ColorAdapter.SwatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.pattern_item_layout, parent, false);
        return new ColorAdapter.SwatchViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    public void onBindViewHolder(ColorAdapter.SwatchViewHolder holder, int position) {
        ((ImageView)holder.itemView.findViewById(ViewIds.patternImage)).setBackgroundColor(this.colors[position]);
        ((ImageView)holder.itemView.findViewById(ViewIds.patternImage)).setOnClickListener((it) -> {
            ColorAdapter.onItemClick(ColorAdapter.this, position, it);
        });

        // The highlight is cleared in the else branch because recycled rows may still hold the
        // selected background from an earlier position.
        if(selectedIndex ==  position){
            ((ConstraintLayout)holder.itemView.findViewById(ViewIds.patternContainer)).setBackground(context.getResources().getDrawable(R.drawable.bg_selected));
        }else{
            ((ConstraintLayout)holder.itemView.findViewById(ViewIds.patternContainer)).setBackground(null);
        }
    }

    /**
     * Only the color is passed, not the index. A listener that needs the position cannot get it
     * from this callback.
     */
    public interface OnSwatchSelectListener {
        void onSwatchSelected(int colorBG);
    }

    public static final class SwatchViewHolder extends RecyclerView.ViewHolder {
        public SwatchViewHolder(View itemView) {
            super(itemView);
        }
    }
}
