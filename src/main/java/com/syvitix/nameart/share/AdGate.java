package com.syvitix.nameart.share;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Decides whether an ad may be tried: only while the purchase gate is on (remove-ads unpaid)
 * and a validated network is up, the same checks the screens make before loading an ad.
 */
public class AdGate {

    public static boolean isOpen(Context context) {
        if (!ShareDialogs.isPurchased(context)) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT < 23) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.isAvailable();
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static boolean canShowAd(Context context) {
        return isOpen(context);
    }
}
