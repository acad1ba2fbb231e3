/*
 * Builds and posts notifications through the system NotificationManager, registering one channel
 * on API 26+ in the constructor so every later builder can target it. Each of the three posting
 * methods branches on API level (platform Notification.Builder on O and above,
 * NotificationCompat.Builder below) and on whether type equals "bt" (text layout) or not (picture
 * layout). Pictures come from LargeIcon, which fetches the content URL inline on the calling
 * thread and falls back to the bundled logo. Tap actions come from resultPendingIntent, which
 * opens an activity class with extras on top of its parent stack, or from resultPendingIntent1,
 * which views a URL. The lazily cached manager field is shared by every posting path.
 */
package brinoria.tamil.story.NotificationUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import brinoria.tamil.story.R;

/**
 * Extending ContextWrapper lets the class call getResources, getPackageName and getSystemService
 * on the context passed in.
 */
public class NotificationHelper extends ContextWrapper {
    /**
     * Null until the first getManager call, then reused by every notify path.
     */
    private NotificationManager manager;
    /**
     * Channel id passed to every O+ builder; it must match the id registered in the constructor or
     * those notifications are not shown.
     */
    public static final String PRIMARY_CHANNEL = "default";
    /**
     * Stays null below API 26, where channels do not exist.
     */
    NotificationChannel chan1 = null;
    Context context;
    public NotificationHelper(Context base) {
        super(base);
        context=base;
        // Registering a channel whose id already exists does not reset settings the user changed,
        // so building a new helper each time is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chan1 = new NotificationChannel(PRIMARY_CHANNEL,
                    "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            chan1.setLightColor(Color.GREEN);
            chan1.setShowBadge(true);
            // Private visibility hides the notification's content on a secure lock screen.
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(chan1);
        }

    }

    /**
     * Posts a notification with id notificationId, so a later call with the same id replaces it.
     * The "bt" type shows title as big text; any other type downloads content as a big picture.
     * sound_tone is unused here, and any failure is only printed.
     */
    public void Notification_bm(int notificationId, String group, String des, String content, String type, String title, int sound_tone, Class cls) {
        // The broad catch means a null type or content, a bad colour or a failed build only prints
        // a stack trace and posts nothing.
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            System.out.println("mUri : " + alarmSound);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The match is exact and case sensitive; any other value, including an empty
                // string, takes the picture layout.
                if (type.equals("bt")) {
                    // Text layout: the fixed Tamil text fills the title and summary, and title
                    // becomes the expanded body text; the large icon is still fetched from
                    // content.
                    Notification.Builder nb = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle("தமிழ் கதைகள்").setSound(alarmSound)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(title, des, notificationId, cls))
                            .setSmallIcon(
                                    getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(content))
                            .setGroup(group + "")
                            .setStyle(bigtext1("தமிழ் கதைகள்", "தமிழ் கதைகள்", title)).setAutoCancel(true);
                    // Posting with an id already in use replaces that notification instead of
                    // adding a new one.
                    notify(notificationId, nb);
                } else {
                    // Picture layout: LargeIcon(content) runs here and again inside bigimg1, so
                    // the URL is requested twice for one notification.
                    Notification.Builder nb = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title).setSound(alarmSound)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(title, des, notificationId, cls))
                            .setSmallIcon(
                                    getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(content))
                            .setGroup(group + "")
                            .setStyle(bigimg1("தமிழ் கதைகள்", title, content)).setAutoCancel(true);
                    notify(notificationId, nb);
                }

            } else {

                // Below O there is no channel, so sound and PRIORITY_MAX are set on the builder
                // itself, and the large icon is always the bundled logo rather than a download.
                if (type.equals("bt")) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setSound(alarmSound)
                            .setSmallIcon(
                                    getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(title, des, notificationId, cls))
                            .setContentTitle("தமிழ் கதைகள்")
                            .setContentText("")
                            .setGroup(group + "")
                            .setStyle(bigtext("தமிழ் கதைகள்", "தமிழ் கதைகள்", title));

                    Notification notification = builder.build();
                    notify(notificationId, notification);
                } else {
                    // Only bigimg downloads content on this path, since the large icon is the
                    // bundled logo.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setSound(alarmSound)
                            .setSmallIcon(
                                    getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(title, des, notificationId, cls))
                            .setContentTitle(title)
                            .setContentText("")
                            .setGroup(group + "")
                            .setStyle(bigimg("தமிழ் கதைகள்", title, content));
                    Notification notification = builder.build();
                    notify(notificationId, notification);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like Notification_bm, but group is shown as the title, and on the picture path a tap views
     * title as a URL through resultPendingIntent1 instead of opening cls. sound_tone is not read
     * here either.
     */
    public void Notification1(int notificationId, String group, String des, String content, String type, String title, int sound_tone, Class cls) {
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The expanded body text is empty, so only group and the fixed summary text appear
                // when expanded.
                if (type.equals("bt")) {
                    Notification.Builder nb = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(group).setSound(alarmSound)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(title, des, notificationId, cls))
                            .setSmallIcon(
                                    getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(content))
                            .setGroup(group + "")
                            .setStyle(bigtext1(group, "தமிழ் கதைகள்", "")).setAutoCancel(true);
                    notify(notificationId, nb);
                } else {
                    // Here title is parsed as a URI for the tap action, while des, notificationId
                    // and cls play no part in it.
                    Notification.Builder nb = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(group).setSound(alarmSound)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent1(title))
                            .setSmallIcon(
                                    getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(content))
                            .setGroup(group + "")
                            .setStyle(bigimg1(group, "தமிழ் கதைகள்", content)).setAutoCancel(true);
                    notify(notificationId, nb);
                }

            } else {

                // Pre-O text layout: same content as the O branch, with the bundled logo as large
                // icon.
                if (type.equals("bt")) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setSound(alarmSound)
                            .setSmallIcon(
                                    getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(title, des, notificationId, cls))
                            .setContentTitle(group)
                            .setContentText("")
                            .setGroup(group + "")
                            .setStyle(bigtext(group, "தமிழ் கதைகள்", ""));

                    Notification notification = builder.build();
                    notify(notificationId, notification);
                } else {
                    // Pre-O picture layout; the tap again views title as a URL.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setSound(alarmSound)
                            .setSmallIcon(
                                    getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent1(title))
                            .setContentTitle(group)
                            .setGroup(group + "")
                            .setContentText("")
                            .setStyle(bigimg(group, "தமிழ் கதைகள்", content));
                    Notification notification = builder.build();
                    notify(notificationId, notification);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses custom RemoteViews layouts instead of built-in styles: a collapsed layout with logo and
     * title, plus, outside "bt", an expanded layout that also shows the downloaded image. Flags,
     * priority and the tap intent are written straight onto the built Notification. sound_tone is
     * read only below O.
     */
    public void Notification_custom(int notificationId, String group, String des, String content, String type, String title,int sound_tone, Class cls) {
        try{
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The collapsed view is shared by both branches on this path.
                RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
                collapsedView.setImageViewResource(R.id.image, getlogo());
                collapsedView.setTextViewText(R.id.title, title);
                // Both branches assign si before build, so it is never null at that call.
                Notification.Builder si = null;
                if (type.equals("bt")) {
                    si = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(
                                    getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup(group + "")
                            .setCustomContentView(collapsedView);


                } else {
                    // The expanded view reuses the image and title ids and adds the fetched bitmap
                    // into imgg; content is downloaded once here.
                    RemoteViews collapsedViewE = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                    collapsedViewE.setImageViewResource(R.id.image, getlogo());
                    collapsedViewE.setTextViewText(R.id.title, title);
                    collapsedViewE.setImageViewBitmap(R.id.imgg, LargeIcon(content));


                    si = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(
                                    getSmallIcon()).setGroup(group + "")
                            .setColor(Color.parseColor("#6460AA"))
                            .setCustomContentView(collapsedView)
                            .setCustomBigContentView(collapsedViewE);


                }

                // The Notification is built first because its public fields priority, flags and
                // contentIntent are edited afterwards.
                Notification nb = si.build();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    // PRIORITY_MAX is 2, so a default priority of 0 becomes 0 | 2 = 2; on O and
                    // above the channel importance governs instead.
                    nb.priority |= Notification.PRIORITY_MAX;
                }
                // Auto cancel dismisses the notification when tapped; show-lights asks for the
                // LED.
                nb.flags |= Notification.FLAG_AUTO_CANCEL;
                nb.flags |= Notification.FLAG_SHOW_LIGHTS;
                // The builders on this path set no content intent, so it is attached here; without
                // it a tap does nothing.
                nb.contentIntent = resultPendingIntent(title, des, notificationId, cls);
                // No sound is set on this O+ path, so the channel's sound settings apply.
                getManager().notify(notificationId, nb);

            }else{

                    // Pre-O custom path, using setContent for the collapsed view in place of
                    // setCustomContentView.
                    RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
                    collapsedView.setImageViewResource(R.id.image, getlogo());
                    collapsedView.setTextViewText(R.id.title, title);
                    NotificationCompat.Builder si = null;
                    if (type.equals("bt")) {
                        si = new NotificationCompat.Builder(context)
                                .setSmallIcon(
                                        getSmallIcon())
                                .setColor(Color.parseColor("#6460AA"))
                                .setGroup(group + "")
                                .setContent(collapsedView);


                    } else {
                        RemoteViews collapsedViewE = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                        collapsedViewE.setImageViewResource(R.id.image, getlogo());
                        collapsedViewE.setTextViewText(R.id.title, title);
                        collapsedViewE.setImageViewBitmap(R.id.imgg, LargeIcon(content));


                        si = new NotificationCompat.Builder(context)
                                .setSmallIcon(
                                        getSmallIcon())
                                .setColor(Color.parseColor("#6460AA"))
                                .setGroup(group + "")
                                .setContent(collapsedView)
                                .setCustomBigContentView(collapsedViewE);


                    }

                    Notification nb = si.build();
                    // A sound_tone of 0 sets the DEFAULT_SOUND flag; any other value assigns the
                    // notification ringtone URI taken at the top of the method.
                    if(sound_tone==0) {
                        nb.defaults |= Notification.DEFAULT_SOUND;
                    }else {
                        nb.sound=alarmSound;
                    }
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        nb.priority |= Notification.PRIORITY_MAX;
                    }
                    nb.flags |= Notification.FLAG_AUTO_CANCEL;
                    nb.flags |= Notification.FLAG_SHOW_LIGHTS;
                    nb.contentIntent = resultPendingIntent(title, des, notificationId, cls);
                    // Same id rule as elsewhere: reposting with notificationId replaces the
                    // earlier notification.
                    getManager().notify(notificationId, nb);


            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds the platform builder and posts it; the overload below posts an already built
     * Notification unchanged.
     */
    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    public void notify(int id, Notification notification) {
        getManager().notify(id, notification);
    }


    /**
     * Decodes the bundled logo resource into a Bitmap for the pre-O large icon.
     */
    private Bitmap getlogo1() {

        return BitmapFactory.decodeResource(getResources(), getlogo());
    }

    // Downloads the image at the given URL, falling back to the app logo
    private Bitmap LargeIcon(String content) {
        // The logo is decoded first so it is the result when content is too short or the fetch
        // fails.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getlogo());
        // Strings of five characters or fewer are not fetched; for example "none" (4) keeps the
        // logo. A null content throws here and reaches the caller's catch.
        if (content.length() > 5) {
            try {
                // The cast assumes the URL's content handler yields a stream; decodeStream returns
                // null when the bytes are not an image, so the result can be null.
                InputStream inputStream = (InputStream) new URL(content).getContent();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

            } catch (IOException e) {
                // MalformedURLException is an IOException too, so a badly formed URL also falls
                // back to the logo.
                e.printStackTrace();
                bitmap = BitmapFactory.decodeResource(getResources(), getlogo());
            }
        }
        return bitmap;
    }

    /**
     * Created on first use and cached; every posting path goes through here.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Compat big-text style: contentTitle heads the expanded view, subText is the summary line and
     * des is the long body.
     */
    public NotificationCompat.BigTextStyle bigtext(String contentTitle, String subText, String des) {
        return new NotificationCompat.BigTextStyle().setBigContentTitle(contentTitle).setSummaryText(subText)
                .bigText(des);
    }
    /**
     * Platform equivalent of bigtext, for the O+ builders.
     */
    public Notification.BigTextStyle bigtext1(String contentTitle, String subText, String des) {
        return new Notification.BigTextStyle().setBigContentTitle(contentTitle).setSummaryText(subText)
                .bigText(des);
    }


    /**
     * Compat big-picture style; the picture comes from LargeIcon, so this call may download
     * content.
     */
    public NotificationCompat.BigPictureStyle bigimg(String title, String subText, String content) {
        return new NotificationCompat.BigPictureStyle().setBigContentTitle(title).bigPicture(LargeIcon(content));

    }
    /**
     * Platform big-picture style for the O+ builders; unlike bigimg it also sets subText as the
     * summary.
     */
    public Notification.BigPictureStyle bigimg1(String title, String subText, String content) {
        return new Notification.BigPictureStyle().setBigContentTitle(title).setSummaryText(subText).bigPicture(LargeIcon(content));
    }

    /**
     * Builds the activity intent with set_intent, then adds the manifest parent chain of cls so
     * Back leads up through its parents. The request code is the current time in milliseconds cast
     * to int, which keeps only the low 32 bits and can be negative; FLAG_UPDATE_CURRENT swaps new
     * extras into any matching pending intent.
     */
    public PendingIntent resultPendingIntent(String Toolstitle, String Message, int notificationId, Class cls) {
        Intent notificationIntent = set_intent(context, notificationId, Toolstitle, Message, cls);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent((int) (System.currentTimeMillis()), PendingIntent.FLAG_UPDATE_CURRENT);

        return notificationPendingIntent;
    }

    /**
     * Wraps a plain ACTION_VIEW intent for url with no parent stack; Uri.parse accepts any string,
     * so a non-URL title still yields an intent.
     */
    public PendingIntent resultPendingIntent1(String url) {

        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent((int) (System.currentTimeMillis()), PendingIntent.FLAG_UPDATE_CURRENT);

        return notificationPendingIntent;
    }

    /**
     * The extras carry the message, title, notification id under "idd" and a fixed Noti_add of 1
     * that the opened activity can read. CLEAR_TOP brings an existing cls activity forward and
     * finishes the ones above it.
     */
    public Intent set_intent(Context packageContext, int notificationId, String Toolstitle, String Message, Class cls) {
        Intent notificationIntent = new Intent(packageContext, cls);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("message", Message);
        notificationIntent.putExtra("title", Toolstitle);
        notificationIntent.putExtra("idd", notificationId);
        notificationIntent.putExtra("Noti_add", 1);
        return notificationIntent;
    }


    /**
     * Small status-bar icon used by every builder here.
     */
    private int getSmallIcon() {
        return  R.drawable.note;
    }
    /**
     * Logo resource used for layouts, fallback bitmaps and pre-O large icons.
     */
    private int getlogo() {
        return  R.drawable.logo;
    }

}
