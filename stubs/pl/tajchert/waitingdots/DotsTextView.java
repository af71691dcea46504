// Stand-in for the waiting-dots library's DotsTextView (pl.tajchert.waitingdots, not served by Maven Central):
// a TextView whose three dots fill in one by one, over and over, once start() is called, while it is on screen.
package pl.tajchert.waitingdots;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DotsTextView extends TextView {
    private int dots;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!isAttachedToWindow()) return;
            dots = (dots + 1) % 4;
            setText("...".substring(0, dots) + "   ".substring(dots));
            postDelayed(this, 300);
        }
    };

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        removeCallbacks(tick);
        post(tick);
    }
}
