/*
 * Builds and posts push notifications, and drives a separate service that plays their sound.
 * createPushNotification packs the push extras into an intent for MainActivity. It wraps that
 * intent, and a stop-sound intent for the alarm service, into PendingIntents and hands both to
 * sendNotification. sendNotification uses the channel builder on Android O and later and the
 * compat builder below it, and posts with the system sound cleared. AlertPushMessage starts the
 * sound and stopSound stops it, through JobScheduler jobs on O and later or direct service intents
 * below it; chat notifications are keyed by user id and counted in a static map that the clear
 * methods reset.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ralrinia.app.R;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.push.PushExtras;
import com.ralrinia.app.service.PushAlarm;
import com.ralrinia.app.service.PushAlarmJobService;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class NotificationHelper {
    /**
     * Channel id used by the O+ builder and the shared channel. Android fixes a channel's
     * importance and sound once that id exists on a device, so changes made here only reach
     * devices that have not created this id yet.
     */
    public static final String id = "channel_bk_id_2";
    public static final String name = "channel_bk_name_2";
    /**
     * Created at most once, lazily, by getNotificationChannel under double-checked locking.
     * Volatile makes the fully built channel visible to other threads.
     */
    private static volatile NotificationChannel channel;

    /**
     * Per-user count of chat notifications posted since the last clear. checkNotifiNum reads and
     * writes it, and the clear methods reset it; it lives only as long as the process.
     */
    private static HashMap<String, Integer> ChatNotifiRecord = new HashMap<>();

    public static int getNotificationIcon() {
        return R.drawable.ic_logo;
    }

    public static void createPushNotification(Context context, int icon, String msgType, String text, PushExtras extras) {
        createPushNotification(context, null, icon, msgType, text, extras);
    }

    /**
     * Posts tagged by userId with id 0, and icon 0 is passed on. A null or empty userId falls to
     * the untagged branch with id 0.
     */
    public static void createPushNotification(Context context, String userId, String msgType, String text, PushExtras extras) {
        createPushNotification(context, userId, 0, msgType, text, extras);
    }


    /**
     * Extras are attached only when extras is non-null and isSuccess() holds; otherwise a tap just
     * brings up MainActivity with no payload. The stop intent is always set as the delete intent,
     * so dismissing the notification tells the sound service to stop the sound for extras.type.
     */
    public static void createPushNotification(Context context, String userId, int icon, String msgType, String text, PushExtras extras) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP delivers the tap to an existing MainActivity on top
        // instead of stacking a new one. NEW_TASK lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null && extras.isSuccess()) {
            intent.putExtra("intent_type", "notification");
            intent.putExtra("push_content", text);
            intent.putExtra("push_title", msgType);
            intent.putExtra("action_type", extras.type);
            intent.putExtra("action_id", extras.param_id);
            intent.putExtra("action_param", extras.param);
            intent.putExtra("ga_action_type", extras.gaActionType);
            intent.putExtra("ga_action_title", msgType);
        }
        //兼容 Android
        int intentFlag = 0;
        // From Android 12, a PendingIntent must declare its mutability or creation throws, hence
        // FLAG_IMMUTABLE there. UPDATE_CURRENT replaces the extras of a matching PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 及以上
            intentFlag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            // Android 12 以下
            intentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Extras are not part of PendingIntent matching, so a fresh random request code keeps this
        // one from matching an earlier notification's PendingIntent, whose extras UPDATE_CURRENT
        // would otherwise overwrite.
        int requestCode =  UUID.randomUUID().toString().hashCode();
        // The push tracking helper gets the identical context, request code, intent and flags
        // before and after getActivity. Any change to the arguments of one of these three calls
        // has to be made to all three.
        PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, intentFlag);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, intentFlag);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, requestCode, intent, intentFlag);

        Intent stopIntent = null;
        // On O and later the stop request targets PushAlarmJobService, and below O it targets
        // PushAlarm. Each receives the action and the push type under its own extra key, with the
        // type null when extras is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopIntent = new Intent(context, PushAlarmJobService.class);
            stopIntent.setAction("com.ralrinia.app.PushAlarmJobService.STOP_SOUND");
            stopIntent.putExtra("com.ralrinia.app.PushAlarmJobService.SOUND_TYPE", extras != null ? extras.type : null);
        } else {
            stopIntent = new Intent(context, PushAlarm.class);
            stopIntent.setAction("com.ralrinia.app.PushAlarm.STOP_SOUND");
            stopIntent.putExtra("com.ralrinia.app.PushAlarm.SOUND_TYPE", extras != null ? extras.type : null);
        }
        Context applicationContext = context.getApplicationContext();

        // A second random code keeps the delete PendingIntent distinct from the content one and
        // from those of earlier notifications.
        requestCode =  UUID.randomUUID().toString().hashCode();
        PushAutoTrackHelper.hookIntentGetService(applicationContext, requestCode, stopIntent, intentFlag);
        PendingIntent stopPendingIntent = PendingIntent.getService(applicationContext, requestCode, stopIntent, intentFlag);
        PushAutoTrackHelper.hookPendingIntentGetService(stopPendingIntent, applicationContext, requestCode, stopIntent, intentFlag);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a user id, the icon argument is passed as the notification id: icon 5 posts as
        // untagged id 5 and replaces any earlier untagged id 5. With a user id, the title first
        // goes through checkNotifiNum and the post uses tag userId and id 0, so each user has one
        // notification slot that later messages update.
        if (TextUtils.isEmpty(userId)) {
            sendNotification(context, notificationManager,null, icon, msgType, text, pendingIntent, stopPendingIntent);

        } else {
            msgType = checkNotifiNum(extras != null ? extras.type : null, userId, msgType);
            sendNotification(context, notificationManager, userId, 0, msgType, text, pendingIntent, stopPendingIntent);
        }
    }


    /**
     * Uses notify(id) when userId is empty and notify(userId, id) otherwise. clearChatNotifi and
     * clearAllSimpleChatNotifi cancel by the same (userId, 0) pair.
     */
    public static void sendNotification(Context context, NotificationManager notificationManager, String userId, int id , String msgType, String text,
                                         PendingIntent pendingIntent, PendingIntent deletePendingIntent) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist before a notification is posted on it. Creating an existing
            // channel again leaves its importance and sound unchanged, so this runs on every send.
            setNotificationChannel(notificationManager);
            notification = getChannelNotification(context, msgType, text, pendingIntent, deletePendingIntent).build();

        } else {
            //android 7.1
            notification = getNotification_25(context, msgType, text, pendingIntent, deletePendingIntent).build();
        }
        // Clearing the sound, on top of the silent channel, keeps the system from playing
        // anything; audible alerts come only from the service that AlertPushMessage starts.
        notification.sound = null;
        if (TextUtils.isEmpty(userId)) {
            notificationManager.notify(id, notification);
            PushAutoTrackHelper.onNotify(notificationManager, id, notification);
        } else {
            notificationManager.notify(userId, id, notification);
            PushAutoTrackHelper.onNotify(notificationManager, userId, id, notification);
        }
    }

    /**
     * Builds the O+ notification on the shared channel id. BigTextStyle shows the full text when
     * expanded, and auto-cancel removes the notification once tapped. The group key is the title,
     * including any [n] prefix added by checkNotifiNum.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification.Builder getChannelNotification(Context context, String msgType, String text, PendingIntent pendingIntent, PendingIntent deletePendingIntent) {
        Notification.BigTextStyle style = new Notification.BigTextStyle();
        style.bigText(text);
        style.setBigContentTitle(msgType);
        return new Notification.Builder(context, id)
                .setContentTitle(msgType)
                .setStyle(style)
                .setContentText(text)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent)
                .setGroupSummary(false)
                .setGroup(msgType)
                .setAutoCancel(true);
    }

    /**
     * Same content as getChannelNotification, built through NotificationCompat for devices below O
     * where channels do not exist.
     */
    public static NotificationCompat.Builder getNotification_25(Context context, String msgType, String text, PendingIntent pendingIntent, PendingIntent deletePendingIntent) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);
        style.setBigContentTitle(msgType);
        return new NotificationCompat.Builder(context)
                .setContentTitle(msgType)
                .setStyle(style)
                .setContentText(text)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent)
                .setGroupSummary(false)
                .setGroup(msgType)
                .setAutoCancel(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void setNotificationChannel(NotificationManager manager) {
        manager.createNotificationChannel(getNotificationChannel());
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a channel. The channel is created with IMPORTANCE_HIGH.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static NotificationChannel getNotificationChannel() {
        if (channel == null) {
            synchronized (NotificationHelper.class) {
                if (channel == null) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    channel = new NotificationChannel(id, name, importance);
                }
            }
        }
        // Runs on every call, outside the creation block, so the object handed to
        // createNotificationChannel always has no sound.
        channel.setSound(null, null);



        return channel;
    }

    /**
     * Opens MainActivity at once with the same extras a tapped push notification would carry,
     * without posting anything.
     */
    public static void ClickPushNotification(Context context, String msgType, String text, PushExtras extras) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null && extras.isSuccess()) {
            intent.putExtra("intent_type", "notification");
            intent.putExtra("push_content", text);
            intent.putExtra("push_title", msgType);
            intent.putExtra("action_type", extras.type);
            intent.putExtra("action_id", extras.param_id);
            intent.putExtra("action_param", extras.param);
            intent.putExtra("ga_action_type", extras.gaActionType);
            intent.putExtra("ga_action_title", msgType);
        }
        context.startActivity(intent);
    }

    /**
     * Passes an empty detailSound, so a notification_detail type normalizes to sys_default.
     */
    public static void AlertPushMessage(Context context, String userId, String msgType, String sound) {
        AlertPushMessage(context, userId, msgType, sound, "");
    }

    /**
     * A userId starting with '*' stores the current time in the "btckan" preferences under
     * next_upgrade_date and returns without any sound. Otherwise the sound starts only when the
     * ringer mode is normal, so silent and vibrate modes skip it.
     */
    public static void AlertPushMessage(Context context, String userId, String msgType, String sound, String detailSound) {


        // Misc.isEmptyOrNull keeps charAt(0) from running on a null or empty id.
        if (!Misc.isEmptyOrNull(userId) && userId.charAt(0) == '*') {
            SharedPreferences sharedPreferences = context.getSharedPreferences("btckan", Activity.MODE_PRIVATE);
            // The Date round trip yields the same milliseconds as System.currentTimeMillis().
            // apply() writes to disk asynchronously.
            long nowTime = new Date(System.currentTimeMillis()).getTime();
            sharedPreferences.edit().putLong("next_upgrade_date", nowTime).apply();
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null && am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                // For notification_detail the type comes from detailSound, mapped onto a
                // NotificationSoundType value: "market_down" stays, while "" or null becomes
                // "sys_default". Every other type uses msgType itself.
                String soundType = msgType;
                if ("notification_detail".equals(msgType)) {
                    soundType = normalizeNotificationSoundType(detailSound);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // A missing scheduler ends the call with no sound.
                    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    if (jobScheduler == null) {
                        return;
                    }

                    // job id: 1 default sound, 3 notification detail, 4 chat message
                    JobInfo.Builder builder;
                    // Scheduling with an id that is already pending replaces that job, so a new
                    // alert of the same kind supersedes the old one. A chat message gets its own
                    // id only when a sound name is given; otherwise it shares the default id.
                    if ("notification_detail".equals(msgType)) {
                        builder = new JobInfo.Builder(3, new ComponentName(context, PushAlarmJobService.class));

                    } else if ("chat_msg".equals(msgType) && !Misc.isEmptyOrNull(sound)) {
                        builder = new JobInfo.Builder(4, new ComponentName(context, PushAlarmJobService.class));
                    } else {
                        builder = new JobInfo.Builder(1, new ComponentName(context, PushAlarmJobService.class));

                    }
                    PersistableBundle bundle = new PersistableBundle();
                    // The job extras carry only the sound type, with null or empty turned into "".
                    // On this path the sound name only chooses the job id.
                    bundle.putString("com.ralrinia.app.PushAlarmJobService.SOUND_TYPE", Misc.isEmptyOrNull(soundType) ? "" : soundType);
                    builder.setExtras(bundle);
                    // An override deadline of 10 ms makes the job run almost immediately
                    // regardless of other constraints. Persisted keeps it scheduled across a
                    // reboot.
                    builder.setOverrideDeadline(10);
                    builder.setPersisted(true);
                    jobScheduler.schedule(builder.build());
                } else {
                    // Below O the PushAlarm service is started directly and receives both the type
                    // and the sound name.
                    Intent start = new Intent(context, PushAlarm.class);
                    start.setAction("com.ralrinia.app.PushAlarm.START_SOUND");
                    start.putExtra("com.ralrinia.app.PushAlarm.SOUND_TYPE", soundType);
                    start.putExtra("com.ralrinia.app.PushAlarm.SOUND_NAME", sound);
                    context.startService(start);
                }
            } catch (SecurityException e) {
                // Errors are printed and swallowed, so the caller sees no exception and simply
                // gets no sound.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On O and later this schedules the stop job with no extras, replacing any pending stop job;
     * below O it sends STOP_SOUND to PushAlarm. Errors are printed and swallowed.
     */
    public static void stopSound(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // job id 2 stops the sound
                JobInfo.Builder builder = new JobInfo.Builder(2, new ComponentName(context, PushAlarmJobService.class.getName()));
                builder.setOverrideDeadline(10);
                builder.setPersisted(true);
                jobScheduler.schedule(builder.build());
            } else {
                Intent stop = new Intent(context, PushAlarm.class);
                stop.setAction("com.ralrinia.app.PushAlarm.STOP_SOUND");
                context.startService(stop);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels each recorded user's (userId, 0) notification except ids starting with "otc", then
     * empties the whole record. The otc counters therefore also restart at 1 while their
     * notifications stay posted.
     */
    public static void clearAllSimpleChatNotifi(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String userId : ChatNotifiRecord.keySet()) {
            if (userId.startsWith("otc")) {
                continue;
            }
            notificationManager.cancel(userId, 0);
        }
        ChatNotifiRecord.clear();

    }

    /**
     * Cancels one user's notification and drops its counter, so that user's next chat message
     * shows no count prefix.
     */
    public static void clearChatNotifi(Context context, String userId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(userId, 0);
        ChatNotifiRecord.remove(userId);

    }

    /**
     * Prefixes the title with a running count for the three chat types only, kept per userId
     * across all three. For user "u1" and title "Hi", the first chat_msg returns "Hi" and records
     * 1, the second returns "[2]Hi", and the third returns "[3]Hi". Other types, null included,
     * return the title unchanged and leave the count alone.
     */
    private static String checkNotifiNum(String type, String userId, String text) {
        if ("chat_msg".equals(type) || "chat_group_msg".equals(type) || "chat_business_msg".equals(type)) {
            if (!ChatNotifiRecord.containsKey(userId)) {
                ChatNotifiRecord.put(userId, 1);
                return text;
            } else {
                int currentNum = ChatNotifiRecord.get(userId) + 1;
                ChatNotifiRecord.put(userId, currentNum);
                return "[" + currentNum + "]" + text;
            }
        }
        return text;
    }

    /**
     * Anything other than the two market types, null included, becomes OTHER, which is
     * "sys_default".
     */
    private static String normalizeNotificationSoundType(String soundType) {
        if (NotificationSoundType.MARKET_UP.equals(soundType)) {
            return NotificationSoundType.MARKET_UP;
        }
        if (NotificationSoundType.MARKET_DOWN.equals(soundType)) {
            return NotificationSoundType.MARKET_DOWN;
        }
        return NotificationSoundType.OTHER;
    }
}
