/*
 * Shows the app name as sample text, painted with a vertical two-color linear gradient for each
 * entry. The entries come from three parallel lists of color strings. Only the start and end
 * colors shape the preview, but a tap passes all three strings for that index to the listener,
 * records the position, and refreshes every row. The refresh moves the selected background. The
 * item count comes from endColors, so startColors and centerColors need at least as many entries.
 */
package com.syvitix.nameart.newmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitix.nameart.R;
import com.syvitix.nameart.ViewIds;

import java.util.ArrayList;

public final class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {
    private Context context;
    /**
     * Color strings in a form Color.parseColor accepts, such as "#FF0000". The start, end and
     * center lists are parallel, and one index describes one gradient.
     */
    private ArrayList<String> startColors;
    private ArrayList<String> endColors;
    private ArrayList<String> centerColors;
    private OnGradientSelectListener listener;
    /**
     * -1 matches no position, so no gradient starts highlighted.
     */
    private int selectedIndex;


    public GradientAdapter(Context mContext, String mName, ArrayList<String> mStartColors,
                           ArrayList<String> mEndColors, ArrayList<String> mCenterColors,
                           GradientAdapter.OnGradientSelectListener mClickGradient) {
        super();
        this.context = mContext;
        startColors = mStartColors;
        endColors = mEndColors;
        centerColors = mCenterColors;
        listener = mClickGradient;
        this.selectedIndex = -1;
    }

    /**
     * Reads all three lists at the same position before calling the listener. Each list must have
     * an entry there, or the get call throws.
     */
    private static final void onItemClick(GradientAdapter adapter, int position, View it) {
        adapter.selectedIndex = position;
        String startColor = adapter.startColors.get(position);
        String endColor = adapter.endColors.get(position);
        String centerColor = adapter.centerColors.get(position);
        adapter.listener.onGradientSelected(startColor, endColor, centerColor);
        adapter.notifyDataSetChanged();
    }

    @Override
    public GradientAdapter.GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.gradient_text_layout, parent, false);
        return new GradientViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // endColors alone sets the count. Binding and clicking index the other lists with the same
        // positions.
        return this.endColors.size();
    }


    @Override
    public void onBindViewHolder(GradientViewHolder holder, int position) {
        ((TextView)holder.itemView.findViewById(ViewIds.gradientText)).setText(this.context.getResources().getString(R.string.app_name));

        //for gradient code
        ((TextView)holder.itemView.findViewById(ViewIds.gradientText)).getPaint().setShader(new LinearGradient(0.0F, 0.0F, 0.0F, ((TextView)holder.itemView.findViewById(ViewIds.gradientText)).getTextSize(), Color.parseColor(this.startColors.get(position)), Color.parseColor(this.endColors.get(position)), Shader.TileMode.CLAMP));
        ((TextView)holder.itemView.findViewById(ViewIds.gradientText)).setOnClickListener((it) -> {
            GradientAdapter.onItemClick(GradientAdapter.this, position, it);
        });

        // Both branches run, so recycled rows lose any highlight left from another position.
        if(selectedIndex ==  position){
            ((ConstraintLayout)holder.itemView.findViewById(ViewIds.gradientContainer)).setBackground(context.getResources().getDrawable(R.drawable.bg_selected));
        }else{
            ((ConstraintLayout)holder.itemView.findViewById(ViewIds.gradientContainer)).setBackground(null);
        }


    }


    /**
     * Receives the three color strings exactly as stored, unparsed. The center color is reported
     * even though the preview does not draw it.
     */
    public interface OnGradientSelectListener {
        void onGradientSelected(String startColor, String endColor, String centerColor);
    }

    public static final class GradientViewHolder extends RecyclerView.ViewHolder {

        public GradientViewHolder(View itemView) {
            super(itemView);
        }
    }
}
