// Stand-in for the SmileRating library's SmileRating view (com.hsalf.smilerating, not served by Maven Central):
// a row of five smileys, TERRIBLE to GREAT; a tap or setSelectedSmile selects one and tells the listener.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SmileRating extends BaseRating {
    public interface OnSmileySelectionListener {
        void onSmileySelected(@Smiley int smiley, boolean reselected);
    }

    private static final String[] FACES = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private OnSmileySelectionListener listener;
    private int selected = -1;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = TERRIBLE; i <= GREAT; i++) {
            final int smiley = i;
            TextView face = new TextView(context);
            face.setText(FACES[i]);
            face.setGravity(Gravity.CENTER);
            face.setTextColor(Color.GRAY);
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
