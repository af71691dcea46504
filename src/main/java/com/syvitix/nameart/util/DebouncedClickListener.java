/*
 * Drops any click that comes within one second of the previous one. Subclasses put their action in
 * onSingleClick.
 */
package com.syvitix.nameart.util;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    public abstract void onSingleClick(View view);

    @Override
    public final void onClick(View view) {
        long currentTime = SystemClock.uptimeMillis();
        long timeDiff = currentTime - lastClickTime;
        // The time is recorded even for dropped clicks. So taps at 5000, 5600 and 6200 ms fire
        // only the first, because each gap is 600 ms.
        lastClickTime = currentTime;
        if (timeDiff > 1000) {
            onSingleClick(view);
        }
    }
}
