/*
 * Holds static state shared across the editor screens and the dialog helpers that many activities
 * call: the exit, rating and alert dialogs, opening the store page, and the permission and
 * purchase checks. The static fields last for the life of the process and can be read or written
 * by any screen, so one activity can leave values for the next. The rating dialog works with
 * PrefsHelper: it is shown only while the rate flag is true, and picking any smiley turns that
 * flag off, so the dialog does not appear again.
 */
package com.syvitix.nameart.share;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hsalf.smilerating.BaseRating;
import com.hsalf.smilerating.SmileRating;
import com.syvitix.nameart.R;
import com.syvitix.nameart.StickerView.Sticker;
import com.syvitix.nameart.feedback.FeedbackActivity;
import com.syvitix.nameart.model.FontConfig;
import com.syvitix.nameart.model.FontOption;

import java.io.File;
import java.util.ArrayList;

public class ShareDialogs {
    public static ArrayList<String> fontNames = new ArrayList<>();
    /**
     * This field starts out null, unlike the lists above, until something assigns it.
     */
    public static ArrayList<File> imageFiles;

    public static Drawable backgroundDrawable;

    public static String savedName;
    public static ArrayList<FontOption> stickerItems = new ArrayList<>();
    public static ArrayList<Integer> colorIds = new ArrayList<>();
    public static boolean isSaving = false;
    public static boolean isPreviewing = false;
    public static int selectedTabIndex = 0;
    public static Bitmap previewBitmap = null;
    public static Bitmap originalBitmap = null;
    public static Bitmap resultBitmap = null;

    public static Boolean isPremiumCached = false;
    /**
     * This copies the Boolean reference at class load, so reassigning isPremiumCached later does
     * not change isPremium.
     */
    public static Boolean isPremium = isPremiumCached;
    /**
     * Uses elapsedRealtime, which keeps counting while the device sleeps and does not change when
     * the wall clock is set.
     */
    private static long lastClickTime = 0;  // store last click timestamp


    /**
     * Returns true when hasStoragePermission passes. Otherwise it starts the app's launcher intent
     * with CLEAR_TOP and returns false, so the caller should stop what it was doing.
     */
    public static Boolean restartIfNoStoragePermission(Activity mContext) {
        if (hasStoragePermission(mContext, 1)) {
            return true;
        }
        Intent i = mContext.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(mContext.getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);

        return false;
    }

    public static boolean hasStoragePermission(Activity mContext, int requestCode) {
        int permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckRead = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Either permission is enough on its own; holding only the read permission still returns
        // true.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED
                || permissionCheckRead == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * The answer comes entirely from the PurchaseChecker created with the given context.
     */
    public static boolean isPurchased(Context context2) {
        return new com.example.app.ads.helper.purchase.PurchaseChecker(context2).check();
    }

    public static void markRateDone(Context mContext) {

        PrefsHelper.putBoolean(mContext, "RATE_DONE", true);
    }

    /**
     * The yes button closes the app only when isFromDashBoardClicked is empty; for any other value
     * it just dismisses the dialog.
     */
    public static void showExitDialog(Activity mContext, String isFromDashBoardClicked) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button no = dialog.findViewById(R.id.btn_no);
        Button yes = dialog.findViewById(R.id.btn_yes);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (isFromDashBoardClicked
                        .equals("")) {
                    mContext.finish();
                    // finishAffinity then closes the other activities in the task, and on API 21
                    // and later finishAndRemoveTask also takes the task out of the recents list.
                    mContext.finishAffinity();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        mContext.finishAndRemoveTask();
                    }

                }
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The width is set after setContentView so the layout is kept; on a 1080-pixel-wide screen
        // the dialog is 972 pixels wide.
        window.setLayout((int) (ScreenUtils.getScreenWidth() * .9),
                WindowManager.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing())
            dialog.show();
    }

    public static boolean isAdShown = false;


    /**
     * Tries the store app's market scheme first and, if no activity handles it, opens the web page
     * for the same package.
     */
    public static void openPlayStore(Activity mContext) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + mContext.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + mContext.getPackageName())));
        }
    }

    public static boolean isDirty = false;
    public static String currentText = "";
    /**
     * textColor and textColorHex hold the same colour in two forms and both start out black, so
     * they need to be changed together.
     */
    public static int textColor = Color.parseColor("#000000"); // Default text color
    public static String textColorHex = "#000000";
    public static int selectedIndex;
    public static Uri imageUri = null;
    /** True while the photo being picked is for the editor's background (CropActivity.onCropped). */
    public static boolean isBackgroundPhoto = false;
    /** Set by CropActivity.onCropped once a cropped photo has been handed back. */
    public static boolean premium = false;
    public static Integer selectedSymbolId = null;
    public static Integer selectedColorId;
    public static String pendingAction;
    public static Bitmap savedBitmap = null;
    public static String selectedFontName;

    public static void showAlert(Activity mContext, String title, String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // A null listener makes OK just close the dialog.
        alertDialog.setPositiveButton("OK", null);

        alertDialog.show();
    }

    public static void showRatingDialog(Activity mContext) {
        // The default of true means the dialog is shown until a smiley choice stores false.
        if (PrefsHelper.checkBooleanDefault(
                mContext, PrefsHelper.rateDialogKey, true)) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Since the dialog cannot be cancelled, the dismiss button and the smileys are the
            // only ways to close it.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_finish_alert);
            final SmileRating mSmileRating = dialog.findViewById(R.id.smile_rating);
            final TextView btn_Dismiss = dialog.findViewById(R.id.btn_dismiss);
            btn_Dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try
                    {
                        dialog.dismiss();
                        // Dismissing writes "DIALOGDISMISS" but leaves the rate flag as it was, so
                        // the dialog can appear again on a later call.
                        PrefsHelper.putBoolean(mContext, "DIALOGDISMISS", false);
                    } catch( Exception e ) {
                        e.printStackTrace();
                    }
                }
            });
            mSmileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
                @Override
                public void onSmileySelected(@BaseRating.Smiley int smiley, boolean reselected) {

                    // Selections less than a second apart are ignored: a pick at 5000 ms followed
                    // by one at 5600 ms does nothing the second time, while one at 6100 ms goes
                    // through.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return; // 1 second cooldown
                    lastClickTime = SystemClock.elapsedRealtime();

                    // The three low ratings send the user to the in-app feedback screen and the
                    // two high ones to the store; both paths mark rating as done and turn the rate
                    // flag off.
                    switch (smiley) {
                        case SmileRating.TERRIBLE:
                        case SmileRating.BAD:
                        case SmileRating.OKAY:
                            markRateDone(mContext);
                            PrefsHelper.putBoolean(mContext, PrefsHelper.rateDialogKey, false);
                            mContext.startActivity
                                    (new Intent(mContext, FeedbackActivity.class));
                            dialog.dismiss();

                            break;
                        case SmileRating.GOOD:
                        case SmileRating.GREAT:
                            markRateDone(mContext);
                            PrefsHelper.putBoolean(mContext, PrefsHelper.rateDialogKey, false);
                            openPlayStore(mContext);
                            dialog.dismiss();
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * This field is null until a file has been assigned, so readers have to check for null.
     */
    public static File outputFile = null;

    public static boolean isSharing = false;
    public static int selectedPhotoPosition = 0;

    public static boolean isFirstLaunch = false;
    public static Drawable defaultDrawable = null;

    public static String selectedFilter = "";

    /**
     * The same list instance is shared by every screen, so clearing or adding here affects all of
     * them.
     */
    public static ArrayList<FontConfig> textItems = new ArrayList<>();

    public static Sticker selectedSticker;
    public static boolean isTextMode = false;


    public static boolean isTextStickerSelected = false;
    public static boolean isOverlayEnabled = false;
    public static boolean isLoading;
    public static boolean isEdited;
}
