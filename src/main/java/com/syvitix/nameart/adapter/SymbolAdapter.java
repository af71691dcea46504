/*
 * Supplies symbol image rows to an AdapterView from a list of LabelHolder entries whose labels
 * hold drawable resource ids as strings. Each row's height comes from the current screen height,
 * and its image background comes from the parsed id.
 */
package com.syvitix.nameart.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvitix.nameart.R;
import com.syvitix.nameart.model.LabelHolder;

import java.util.ArrayList;
import java.util.List;

public class SymbolAdapter extends BaseAdapter {

    List<LabelHolder> items = new ArrayList<>();
    Context context;


    public SymbolAdapter(Context context, List<LabelHolder> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the LabelHolder.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call, and the recycled view passed in is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.symbol_row_item, parent, false);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        // Row height is 12% of the screen height, truncated, so a 2000-pixel screen gives 240.
        int imgHeight = (int) (screenHeight * 0.12);
        v.getLayoutParams().height = imgHeight;

        // The label holds the drawable resource id as a string
        ImageView symbolImage = v.findViewById(R.id.iv_symbol_name);
        // A label that is not a whole number makes parseInt throw NumberFormatException.
        symbolImage.setBackgroundResource(Integer.parseInt(items.get(position).getLabel()));

        return v;
    }
}
