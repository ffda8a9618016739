/*
 * Turns each incoming Firebase Cloud Messaging data message into a system notification that opens
 * MainActivity. onMessageReceived copies the nty_ entries of the data map into instance fields,
 * and falls back to the app name and the default image if reading them throws. It then builds
 * either a big-picture notification from a downloaded image or a big-text one. Finally it creates
 * the notification channel and posts the result under an id from generateNotificationId, which is
 * also the PendingIntent request code. The fields outlive a single call, and each message
 * overwrites them.
 */
package com.melriria.stockmsystem.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.MainActivity;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.AppConstants;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * The suppressed lint check concerns token refresh handling; this class overrides only
 * onMessageReceived.
 */
@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Rebuilt in both branches for every message and used only at the final notify call.
     */
    Notification notification;
    /**
     * Used as the activity id whenever the message does not ask for another activity, including
     * after a failed read.
     */
    public static int defaultActivityId = 1;
    public static int channelImportance = android.app.NotificationManager.IMPORTANCE_HIGH;
    /**
     * Both keys are public static, so code reading the extras on the MainActivity intent can use
     * the same strings.
     */
    public static String extraAppUrlKey = "intent_extras_app_url";
    public static String extraActivityIdKey = "intent_extras_activity_id";

    String title = "";
    String message = "";
    /**
     * Starts at the default image; each successful read replaces it, possibly with null when the
     * key is absent.
     */
    String imageUrl = AppConstants.defaultImageUrl;
    String appPackageName = "";
    boolean openAnotherActivity = false;
    boolean isBigImage = false;
    int activityId = defaultActivityId;

    // Builds an id from the current day and time of day.
    public int generateNotificationId() {
        Date d = new Date();
        // For day 25 at 13:45:07 the text is "25134507", parsed as 25134507; the largest value,
        // 31235959, fits in an int. Two messages in the same second get the same id, and the later
        // notification replaces the earlier one.
        SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmss", Locale.US);
        String date = sdf.format(d);
        return Integer.parseInt(date);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            DebugLog.log("Get From", "From: " + remoteMessage.getFrom(), (Thread.currentThread().getStackTrace()[2]).getLineNumber());
            DebugLog.log("Data Payload", "Data: " + remoteMessage.getData(), (Thread.currentThread().getStackTrace()[2]).getLineNumber());

            // Map.get returns null for a missing key, so an absent title or message becomes null
            // here without throwing.
            title = remoteMessage.getData().get("nty_title");
            message = remoteMessage.getData().get("nty_message");
            imageUrl = remoteMessage.getData().get("nty_image_url");
            // Boolean.parseBoolean gives true only for "true" in any letter case; null, "1" or
            // "yes" all give false.
            openAnotherActivity = Boolean.parseBoolean(remoteMessage.getData().get("nty_another_activity"));
            isBigImage = Boolean.parseBoolean(remoteMessage.getData().get("nty_is_big_image"));
            // The id is read only when another activity is asked for; a missing one then throws
            // here, after title, message, imageUrl and both flags are already set, and the catch
            // overwrites them with the defaults.
            activityId = openAnotherActivity ? Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("nty_activity_id"))) : defaultActivityId;
            // This is read after activityId, so if that parse throws, appPackageName keeps the
            // previous message's value. This is harmless, because the catch clears
            // openAnotherActivity and the value is then never put on the intent.
            appPackageName = remoteMessage.getData().get("nty_app_package_name");

            DebugLog.log("nty_title", title, (Thread.currentThread().getStackTrace()[2]).getLineNumber());
            DebugLog.log("nty_message", message, (Thread.currentThread().getStackTrace()[2]).getLineNumber());
            DebugLog.log("nty_imageUri", imageUrl, (Thread.currentThread().getStackTrace()[2]).getLineNumber());
            DebugLog.log("nty_another_activity", "" + openAnotherActivity, (Thread.currentThread().getStackTrace()[2]).getLineNumber());
            DebugLog.log("nty_is_big_image", "" + isBigImage, (Thread.currentThread().getStackTrace()[2]).getLineNumber());
            DebugLog.log("nty_activity_id", "" + activityId, (Thread.currentThread().getStackTrace()[2]).getLineNumber());
            DebugLog.log("nty_app_package_name", appPackageName, (Thread.currentThread().getStackTrace()[2]).getLineNumber());
        } catch (Exception e) {
            DebugLog.log("Notification", e.getMessage(), (Thread.currentThread().getStackTrace()[2]).getLineNumber());
            // activityId and appPackageName are not reset here, since openAnotherActivity is false
            // and neither is used.
            isBigImage = false;
            openAnotherActivity = false;
            title = getString(R.string.app_name);
            message = getString(R.string.app_name);
            imageUrl = AppConstants.defaultImageUrl;
        }

        // The intent always targets MainActivity; the two extras are added only when another
        // activity was requested.
        Intent intent = new Intent(this, MainActivity.class);
        if (openAnotherActivity) {
            intent.putExtra(extraActivityIdKey, activityId);
            intent.putExtra(extraAppUrlKey, appPackageName);
        }
        notification = new Notification();
        if (isBigImage) {
            // A null imageUrl makes new URL throw MalformedURLException, an IOException, so the
            // default image is used instead. A reply that opens but cannot be decoded gives a null
            // bitmap from decodeStream, with no fallback.
            URL url = null;
            Bitmap bitmap = null;
            // Falls back to the default image when the given one cannot be loaded.
            try {
                url = new URL(imageUrl);
                // The download runs on the thread that calls onMessageReceived. The connection is
                // wrapped for Firebase Performance Monitoring before its stream is read.
                bitmap = BitmapFactory.decodeStream(((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream());
            } catch (IOException e) {
                DebugLog.logError(this, e.getMessage(), (Thread.currentThread().getStackTrace()[2]).getLineNumber());
                try {
                    url = new URL(AppConstants.defaultImageUrl);
                    bitmap = BitmapFactory.decodeStream(((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream());
                } catch (IOException ex) {
                    DebugLog.logError(this, e.getMessage(), (Thread.currentThread().getStackTrace()[2]).getLineNumber());
                }
            }
            // bigLargeIcon(null) hides the large icon while expanded, leaving only the picture.
            // The later setPriority call leaves PRIORITY_MAX in effect.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getResources().getString(R.string.default_notification_channel_id))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setLights(Color.BLUE, 500, 500)
                    .setVibrate(new long[]{500, 500, 500, 500})
                    .setWhen(System.currentTimeMillis())
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                    .setLargeIcon(bitmap)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .bigLargeIcon((Bitmap) null))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(PendingIntent.getActivity(this, generateNotificationId(), intent, PendingIntent.FLAG_IMMUTABLE))
                    .setCategory("event")
                    .setTicker(message)
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            notification = mBuilder.build();
        } else {
            // This branch shows the launcher icon and the full message text when expanded. It also
            // uses PRIORITY_MAX, set by the last setPriority call.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getResources().getString(R.string.default_notification_channel_id))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{500, 500, 500, 500})
                    .setLights(Color.BLUE, 500, 500)
                    .setWhen(System.currentTimeMillis())
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(PendingIntent.getActivity(this, generateNotificationId(), intent, PendingIntent.FLAG_IMMUTABLE))
                    .setCategory("call")
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            notification = mBuilder.build();
        }

        // The channel is created before notify so that the id given to both builders refers to an
        // existing channel. Recreating an existing channel does not change its importance. On
        // Android 8 and later, the channel's lights, vibration and sound settings govern over
        // those set on the builder.
        String channelId = getResources().getString(R.string.default_notification_channel_id);
        CharSequence channelName = getResources().getString(R.string.default_notification_channel_name);
        String channelDescription = "Notifications";
        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(channelDescription);
        channel.enableLights(true);
        channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
        channel.enableVibration(true);
        mNotificationManager.createNotificationChannel(channel);
        // A fresh id is generated here instead of reusing the request code. The two may differ if
        // a second boundary passes between the calls.
        mNotificationManager.notify(generateNotificationId(), notification);
    }
}
