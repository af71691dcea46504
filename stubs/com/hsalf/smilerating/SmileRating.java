// Stand-in for the SmileRating library's SmileRating view (com.hsalf.smilerating, not served by Maven Central):
// a row of five smileys, TERRIBLE to GREAT, each a round face over its label, at least FACE_DP wide each so that the
// labels read whole in a dialog that wraps its content; a tap or setSelectedSmile selects one and tells the listener.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SmileRating extends BaseRating {
    public interface OnSmileySelectionListener {
        void onSmileySelected(@Smiley int smiley, boolean reselected);
    }

    private static final String[] FACES = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private static final int[] FACE_COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF7CB342, 0xFF43A047};
    private static final int FACE_DP = 56;
    private OnSmileySelectionListener listener;
    private int selected = -1;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(FACES.length * FACE_DP * density));
        for (int i = TERRIBLE; i <= GREAT; i++) {
            final int smiley = i;
            TextView face = new TextView(context);
            face.setText(FACES[i]);
            face.setGravity(Gravity.CENTER);
            face.setTextColor(Color.GRAY);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(FACE_COLORS[i]);
            circle.setSize(Math.round(40 * density), Math.round(40 * density));
            face.setCompoundDrawablesWithIntrinsicBounds(null, circle, null, null);
            face.setOnClickListener(v -> setSelectedSmile(smiley));
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectedSmile(@Smiley int smiley) {
        boolean reselected = smiley == selected;
        selected = smiley;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == smiley ? Color.rgb(255, 160, 0) : Color.GRAY);
        }
        if (listener != null) listener.onSmileySelected(smiley, reselected);
    }
}
