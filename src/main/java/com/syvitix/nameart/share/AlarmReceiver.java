/*
 * Posts one local notification each time the daily alarm fires, alternating between promoting an
 * app from a stored list and a plain reminder that opens this app's splash screen. schedule sets
 * the repeating alarm, and onReceive does the work on each broadcast. The list, the running
 * notification count and the promo position live in the shared preferences file, and the static
 * fields are reloaded from it on every broadcast. The count and the position are written back
 * before onReceive returns, so the alternation and the promo order carry over between alarms even
 * if the process has been killed.
 */
package com.syvitix.nameart.share;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.syvitix.nameart.R;
import com.syvitix.nameart.Splash_Screen;
import com.syvitix.nameart.model.AdModel;
import com.syvitix.nameart.model.AdModelList;

import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Decides which kind of notification is built (even means promo, odd means reminder) and is
     * also used as the notification id; it is reloaded from "noti_count" on each broadcast.
     */
    private static int notificationCount = 0;

    /**
     * Position in notiList of the next app to promote, saved under "m" and wrapped back to 0 past
     * the end of the list.
     */
    private static int notiIndex = 0;

    /**
     * Lives only as long as the process does and is refilled from the "noti_list" JSON whenever
     * that holds items.
     */
    private static ArrayList<AdModel> notiList = new ArrayList<>();

    private static final String CHANNEL_ID = "reminders";

    /**
     * Sets one inexact daily alarm that starts this receiver; setting it again replaces it.
     */
    public static void schedule(Context context) {
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pi);
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.i("receive","receive"+notificationCount+"mmm"+notiIndex+"mmm"+notiList.size());

        final SharedPreferences shareprefs = context.getSharedPreferences("name_on_cake_shared_prefs",
                Context.MODE_PRIVATE);

        // The empty default means no list has been stored yet, and the Gson step below is then
        // skipped.
        String json = shareprefs.getString("noti_list","");
        // Reading both counters from preferences, rather than trusting the statics, keeps the
        // sequence right after the process has been restarted between daily alarms.
        notificationCount = shareprefs.getInt("noti_count",0);
        notiIndex = shareprefs.getInt("m",0);

        Log.i("json","json"+json);

        if(!json.equalsIgnoreCase("")){
            AdModelList list = new Gson().fromJson(json,AdModelList.class);
            // The cached list is replaced only when the stored one has items; an empty or missing
            // stored list leaves the previous entries in place.
            if(list.getItems() != null && list.getItems().size() > 0){
                notiList.clear();
                notiList.addAll(list.getItems());
            }
        }

        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a notification posts only through a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getText(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent mainIntent = new Intent(context, Splash_Screen.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi;
        NotificationCompat.Builder mBuilder;
        // Every other notification promotes the next app from the stored list
        if(notificationCount % 2 == 0){
            // If the list is empty or the saved index lies past its end, the promo slot falls back
            // to the app reminder, and notiIndex is left unchanged.
            if(notiList.size() > notiIndex){
                Intent openAppIntent;
                // An installed app is opened through its launcher intent; otherwise the
                // notification points to its store page.
                if(isAppInstalled(context,notiList.get(notiIndex).getPackageName())) {
                    openAppIntent = context.getPackageManager()
                            .getLaunchIntentForPackage(notiList.get(notiIndex).getPackageName());
                }else{
                    try {
                        openAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+
                                notiList.get(notiIndex).getPackageName()));
                    } catch (ActivityNotFoundException anfe) {
                        openAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+
                                notiList.get(notiIndex).getPackageName()));
                    }
                }
                // Request code 0 together with FLAG_UPDATE_CURRENT means a matching PendingIntent
                // already held by an earlier notification is updated rather than duplicated.
                pi = PendingIntent.getActivity(
                        context, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mBuilder =
                        new NotificationCompat.Builder(context, CHANNEL_ID);
                mBuilder.setSmallIcon(R.drawable.ic_notification);
                mBuilder.setContentTitle(notiList.get(notiIndex).getName());
                mBuilder.setContentText("Click here to open "+notiList.get(notiIndex).getName().toLowerCase());
                mBuilder.setSound(alarmSound);
                mBuilder.setWhen(when);
                mBuilder.setAutoCancel(true);
                mBuilder.setContentIntent(pi);
                mBuilder.setVibrate(new long[]{1000,1000,1000,1000,1000});
                // For a list of 3, index 2 becomes 3, which is at least the size, so it resets to
                // 0 and the rotation starts over.
                notiIndex++;
                if(notiIndex >= notiList.size()){
                    notiIndex = 0;
                }
                // The new index is committed synchronously, before the notification is posted.
                SharedPreferences.Editor edit = shareprefs.edit();
                edit.putInt("m",notiIndex);
                edit.commit();
            }else{

                pi = PendingIntent.getActivity(
                        context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mBuilder =
                        new NotificationCompat.Builder(context, CHANNEL_ID);
                // Unlike the promo notification and the odd-count reminder, this fallback sets no
                // sound.
                mBuilder.setSmallIcon(R.drawable.appicon);
                mBuilder.setContentTitle(context.getText(R.string.app_name));
                mBuilder.setContentText("Click here to open "+context.getText(R.string.app_name).toString().toLowerCase());
                mBuilder.setWhen(when);
                mBuilder.setAutoCancel(true);
                mBuilder.setContentIntent(pi);
                mBuilder.setVibrate(new long[]{1000,1000,1000,1000,1000});
            }
        }else{

            pi = PendingIntent.getActivity(
                    context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder =
                    new NotificationCompat.Builder(context, CHANNEL_ID);
            mBuilder.setSmallIcon(R.drawable.appicon);
            mBuilder.setContentTitle(context.getText(R.string.app_name));
            mBuilder.setContentText("Click here to open "+context.getText(R.string.app_name).toString().toLowerCase());
            mBuilder.setSound(alarmSound);
            mBuilder.setWhen(when);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pi);
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        }
        Notification notification;

        notification = mBuilder.build();
        // Because the id is the running count, each notification gets a new id and stays beside
        // the earlier ones instead of replacing them.
        notificationManager.notify(notificationCount, notification);
        notificationCount++;
        SharedPreferences.Editor edit = shareprefs.edit();
        edit.putInt("noti_count",notificationCount);
        edit.commit();
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that cannot be found, which maps
     * to false; any other outcome counts as installed.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean appInstalled = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

}
