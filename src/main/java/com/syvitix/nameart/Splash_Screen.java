/*
 * Shows the splash screen, then opens Splash_MenuActivity, sometimes after an interstitial ad.
 * onCreate starts billing, schedules the alarm, optionally preloads an ad, stores the screen size
 * and launch counters in preferences, and posts one delayed runnable that calls navigateNext.
 * Pausing, stopping or destroying the activity removes that runnable and sets paused. onResume
 * then navigates directly, unless an interstitial is already running. openMenuActivity is the
 * single exit: it starts the menu and finishes the splash.
 */
package com.syvitix.nameart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.example.app.ads.helper.purchase.ProductPurchaseHelper;

import app.ads.core.AdManager;
import com.syvitix.nameart.share.AdGate;
import com.syvitix.nameart.share.AlarmReceiver;
import com.syvitix.nameart.share.PrefsHelper;
import com.syvitix.nameart.share.ShareDialogs;
import com.syvitix.nameart.util.AppState;

import kotlin.Unit;

import pl.tajchert.waitingdots.DotsTextView;

public final class Splash_Screen extends BaseProgressActivity implements ProductPurchaseHelper.Listener {

    private DotsTextView dotsView;
    private String logTag = "TAG";
    private final Handler handler = new Handler();
    /**
     * Built once in onCreate, so the same instance can be removed in onPause, onStop and
     * onDestroy.
     */
    private Runnable delayedRunnable;
    /**
     * Starts false, so the first onResume after onCreate does nothing and leaves navigation to the
     * posted runnable.
     */
    private boolean paused = false;
    /**
     * True from the start of the interstitial until openMenuActivity, so the onResume that follows
     * the ad does not navigate a second time.
     */
    private boolean navigating = false;

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before setContentView, because
        // requestWindowFeature must come before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        initBillingClient();
        AlarmReceiver.schedule(this);
        // The runnable goes through the static helper, which calls navigateNext with the tag
        // "Runnable".
        delayedRunnable = () -> runDelayedNext(this);

        // The third argument takes its default value
        if (ShareDialogs.isPurchased(this)) AdManager.INSTANCE.loadAd(this, false);
        // The delay is 5000 ms when AdGate.isOpen is true and 1000 ms otherwise.
        if (AdGate.isOpen(this)) {
            handler.postDelayed(delayedRunnable, 5000);
        } else {
            handler.postDelayed(delayedRunnable, 1000);
        }

        dotsView = findViewById(R.id.dots);
        dotsView.start();

        // The size is in pixels and is kept both in AppState and in preferences.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        AppState.screenWidth = p.x;
        AppState.screenHeight = p.y;

        PrefsHelper.putInt(this, PrefsHelper.screenHeightKey, AppState.screenHeight);
        PrefsHelper.putInt(this, PrefsHelper.screenWidthKey, AppState.screenWidth);
        PrefsHelper.putBoolean(this, "DIALOGDISMISS", true);

        if (!PrefsHelper.contains(this, PrefsHelper.rateDialogKey)) {
            PrefsHelper.putBoolean(this, PrefsHelper.rateDialogKey, true);
        }

        // On the first launch the counter is stored as 1; on later launches it goes up by one, so
        // a stored 3 becomes 4.
        if (!PrefsHelper.contains(this, PrefsHelper.appOpenCountKey)) {
            PrefsHelper.putInt(this, PrefsHelper.appOpenCountKey, 1);
        } else {
            int count = PrefsHelper.getInt(this, PrefsHelper.appOpenCountKey);
            Log.e("Count", "onCreate: " + count);
            PrefsHelper.putInt(this, PrefsHelper.appOpenCountKey, count + 1);
        }
    }

    private void navigateNext(String from) {
        Log.e("SplashResume", "nextScreen: called ");

        // Both checks must pass to show the interstitial; otherwise the menu opens at once.
        if (ShareDialogs.isPurchased(this) && AdGate.isOpen(this)) {
            navigating = true;
            // The callback ignores isAdCompleted, so the menu opens however the ad ended.
            AdManager.INSTANCE.showInterstitial(this, false, isAdCompleted -> {
                Log.e(getLogTag(), "nextScreen: on");
                continueToMenu(this);
                return Unit.INSTANCE;
            });
        } else {
            Log.e(logTag, "nextScreen: off");
            openMenuActivity();
        }
    }

    private static void runDelayedNext(Splash_Screen activity) {
        activity.navigateNext("Runnable");
    }

    public static void continueToMenu(Splash_Screen splashScreen) {
        splashScreen.openMenuActivity();
    }

    /**
     * Purchase, update and disconnect events do nothing on this screen.
     */
    @Override
    public void onProductPurchased(String productId) {
    }

    @Override
    public void onPurchasesUpdated(Purchase purchase) {
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * The result code is not checked; the helper's onBillingReady runs with a callback that only
     * logs.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        ProductPurchaseHelper.INSTANCE.onBillingReady(this, () -> {
            Log.e(Splash_Screen.this.getLogTag(), "onBillingSetupFinished: ---> splash");
            return Unit.INSTANCE;
        });
    }

    private void initBillingClient() {
        // onCreate already runs on the UI thread, so runOnUiThread runs this at once rather than
        // queuing it.
        runOnUiThread(() -> setupBillingClient(this));
    }

    private static void setupBillingClient(Splash_Screen activity) {
        // A failure to start billing is logged and does not stop the splash flow.
        try {
            ProductPurchaseHelper.INSTANCE.startBilling(activity, activity);
        } catch (Exception e) {
            Log.e("TAG", "initBillingClient: " + e.getMessage());
        }
    }

    private void openMenuActivity() {
        navigating = false;
        // finish() takes the splash off the back stack, so Back from the menu does not return
        // here.
        startActivity(new Intent(Splash_Screen.this, Splash_MenuActivity.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
        if (handler != null) {
            handler.removeCallbacks(delayedRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        paused = true;
        if (handler != null) {
            handler.removeCallbacks(delayedRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(delayedRunnable);
        }
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("SplashResume", "onResume: " + paused);
        // The delayed runnable was cancelled while paused, so continue from here
        if (paused && !navigating) {
            paused = false;
            navigateNext("OnResume");
        }
    }

    public final String getLogTag() {
        return this.logTag;
    }
}
