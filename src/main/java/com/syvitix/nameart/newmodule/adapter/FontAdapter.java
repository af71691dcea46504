/*
 * Lists font file names and renders each preview TextView in its own typeface, loaded from the app
 * assets under the fonts folder. Tapping a row records its position, sends the font's file name
 * (not a Typeface) to the listener, and refreshes all rows. The refresh moves the selected
 * background onto that row. The typeface is rebuilt from assets every time a row binds, including
 * the rebinds caused by each selection.
 */
package com.syvitix.nameart.newmodule.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitix.nameart.R;
import com.syvitix.nameart.ViewIds;

import java.util.ArrayList;

public final class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    private Context context;
    /**
     * File names relative to the assets fonts folder. For example, an entry "a.ttf" is loaded from
     * "fonts/a.ttf". The list size is the item count.
     */
    private ArrayList<String> fontNames;
    private FontAdapter.OnFontSelectListener listener;
    private int selectedIndex;

    public FontAdapter(Context mContext, ArrayList<String> mFontsArrayList, FontAdapter.OnFontSelectListener mFontsClick) {
        super();
        this.context = mContext;
        this.fontNames = mFontsArrayList;
        this.listener = mFontsClick;
        // -1 matches no position, so no font starts highlighted.
        this.selectedIndex = -1;
    }

    /**
     * The listener receives the same name string the adapter uses to load the asset, so a caller
     * can build its own Typeface by prefixing "fonts/".
     */
    private static final void onItemClick(FontAdapter adapter, int position, View it) {
        adapter.selectedIndex = position;
        adapter.listener.onFontSelected( adapter.fontNames.get(position));

        adapter.notifyDataSetChanged();
    }

    @Override
    public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.gradient_text_layout, parent, false);
        return new FontAdapter.FontViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.fontNames.size();
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // The asset path is "fonts/" followed by the list entry, so entries must be bare file
        // names without the folder.
        AssetManager mgr = this.context.getAssets();
        Typeface tf = Typeface.createFromAsset(mgr, "fonts/" + this.fontNames.get(position));


        ((TextView)holder.itemView.findViewById(ViewIds.gradientText)).setTypeface(tf);
        ((TextView)holder.itemView.findViewById(ViewIds.gradientText)).setOnClickListener((it) -> {
            FontAdapter.onItemClick(FontAdapter.this, position, it);
        });

        // Set or cleared on every bind, so a recycled row never keeps a stale highlight.
        if(selectedIndex ==  position){
            ((ConstraintLayout)holder.itemView.findViewById(ViewIds.gradientContainer)).setBackground(context.getResources().getDrawable(R.drawable.bg_selected));
        }else{
            ((ConstraintLayout)holder.itemView.findViewById(ViewIds.gradientContainer)).setBackground(null);
        }
    }

    /**
     * Called with the bare file name from the list, not with a loaded Typeface.
     */
    public interface OnFontSelectListener {
        void onFontSelected(String name);
    }

    public static final class FontViewHolder extends RecyclerView.ViewHolder {
        public FontViewHolder(View itemView) {
            super(itemView);
        }
    }
}
