/*
 * Turns an incoming GCM message bundle into a system notification. When isCustom is "true",
 * handleMessage posts a big-text notification that opens BackActivity. Otherwise, an image_url
 * ending in .png or .jpg gives a big-picture notification, and anything else gives a custom
 * RemoteViews layout with an icon fetched by getBitmapFromURL; both open the play_link URI. The
 * work runs on the IntentService worker thread, so the network downloads do not block the UI, and
 * the wakeful intent is completed after handling.
 */
package com.garvitro.womenbikephotosuit.gcm_notification;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.garvitro.womenbikephotosuit.Activity.BackActivity;
import com.garvitro.womenbikephotosuit.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class GCMNotificationIntentService extends IntentService {
    public static final String TAG = "GCMIntentService";
    public static int NOTIFICATION_ID = 1;
    public static int REQUESTCODE = 111222;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    private NotificationManager notificationManager;


    public GCMNotificationIntentService() {
        // The name passed to super is used for the service's worker thread.
        super("GcmIntentService");

    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        gcm.getMessageType(intent);

        // An empty bundle skips handling, but completeWakefulIntent below still runs.
        if (!extras.isEmpty()) {
            handleMessage(getApplicationContext(), extras);
            Log.i(TAG, "Received: " + extras.toString());
        }

        // Runs on every path, after handling has finished.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleMessage(Context mContext, Bundle data)
    {
        Bitmap remote_picture = null;
        int icon = R.mipmap.ic_launcher;
        final Random rand = new Random();
        // nextInt(50) gives 0 to 49, so n is 1 to 50, used as the notification id; a later message
        // drawing the same n replaces the earlier notification.
        int n = rand.nextInt(50) + 1;
        Log.i(TAG,"handleMessage:  DEVICE_ID");

        // Compared ignoring case, so "TRUE" also selects the big-text branch.
        if (data.getString("isCustom").equalsIgnoreCase("true")) {

            // Without a message this branch posts nothing.
            if (data.getString("message") != null)
            try {
                notificationManager = (NotificationManager)
                        mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                Intent gotoIntent = new Intent(this, BackActivity.class);
                gotoIntent.putExtra("fromNotification", true);

                // The request code is Math.random()*100 truncated, 0 to 99; with
                // FLAG_UPDATE_CURRENT, a matching existing PendingIntent has its extras replaced
                // instead of a new one being created.
                PendingIntent contentIntent = PendingIntent.getActivity(mContext,  (int) (Math.random() * 100) , gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(mContext);
                // The default notification sound plays, and BigTextStyle shows the whole message
                // when expanded.
                Notification notification = mBuilder.setSmallIcon(icon).setTicker(getString(R.string.app_name)).setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(data.getString("message")))
                        .setContentIntent(contentIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentText(data.getString("message"))
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setLargeIcon(BitmapFactory.decodeResource(
                                getApplicationContext().getResources(),
                                R.mipmap.ic_launcher))
                        .build();

                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                // Assigns the flags field outright, so only FLAG_AUTO_CANCEL is set and a tap
                // dismisses the notification.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(n , notification);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {

            // The extension check is case-sensitive, so a URL ending in ".JPG" falls through to
            // the RemoteViews branch below.
            if (data.getString("message") != null && data.getString("image_url") != null && (data.getString("image_url").endsWith(".png") || data.getString("image_url").endsWith(".jpg"))) {
                try {
                    Log.v("TAG_IMAGE", "" + data.getString("message"));
                    Log.v("TAG_IMAGE", "" + data.getString("image_url"));
                    Log.v("TAG_IMAGE", "" + data.getString("play_link"));
                    NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
                    notiStyle.setSummaryText(data.getString("message"));
                    try {
                        // On an IOException, remote_picture stays null and bigPicture receives
                        // null.
                        remote_picture = BitmapFactory
                                .decodeStream((InputStream) new URL(
                                        data.getString("image_url")).getContent());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    notiStyle.bigPicture(remote_picture);


                    notificationManager =
                            (NotificationManager) mContext
                                    .getSystemService(Context.NOTIFICATION_SERVICE);

                    String url = data.getString("play_link");

                    // ACTION_VIEW on play_link lets whatever app handles that URI open it on tap.
                    Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
                    gotoIntent.setData(Uri.parse(url));

                    PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                            (int) (Math.random() * 100), gotoIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(mContext);
                    // setStyle is called twice; the last call wins, so the expanded view is the
                    // downloaded picture with the message as its summary text.
                    Notification notification = mBuilder.setSmallIcon(icon).setTicker(getString(R.string.app_name)).setWhen(0)
                            .setAutoCancel(true)
                            .setContentTitle(getString(R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(data.getString("message")))
                            .setContentIntent(contentIntent)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentText(data.getString("message"))
                            .setColor(getResources().getColor(R.color.colorPrimary))
                            .setLargeIcon(BitmapFactory.decodeResource(
                                    getApplicationContext().getResources(),
                                    R.mipmap.ic_launcher))
                            .setStyle(notiStyle).build();

                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                    notification.flags = Notification.FLAG_AUTO_CANCEL;

                    notificationManager.notify(
                            n,
                            notification);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                // Reached when image_url is missing or not .png/.jpg; a message is still required.
                if (data.getString("message") != null) {

                    RemoteViews remoteViews = new RemoteViews(getPackageName(),
                            R.layout.notification_layout);
                    Bitmap bitmap = null;
                    try {

                        Log.v("TAG_IMAGE", "" + data.getString("message"));
                        Log.v("TAG_IMAGE", "" + data.getString("icon"));
                        Log.v("TAG_IMAGE", "" + data.getString("play_link"));
                        Log.v("TAG_IMAGE", "" + data.getString("app_name"));

                        String image_icon = data.getString("icon");
                        String app_name = data.getString("app_name");
                        String msg = data.getString("message");


                        // Null when the download fails.
                        bitmap = getBitmapFromURL(image_icon);
                        remoteViews.setImageViewBitmap(R.id.imagenotileft, bitmap);
                        remoteViews.setImageViewResource(R.id.imagenotiright,
                                R.mipmap.download);

                        remoteViews.setTextViewText(R.id.title, app_name);
                        remoteViews.setTextViewText(R.id.text, msg);


                        String url = data.getString("play_link");


                        Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
                        gotoIntent.setData(Uri.parse(url));

                        // The request code is fixed at 0 here, but Intent equality includes the
                        // data URI, so different play_link values still get separate
                        // PendingIntents.
                        PendingIntent pIntent = PendingIntent.getActivity(this, 0,
                                gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        // setContent uses the filled RemoteViews as the notification body, with
                        // notification_icon as the small icon.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                this).setSmallIcon(R.mipmap.notification_icon).setTicker(app_name)
                                .setAutoCancel(true).setContentIntent(pIntent)
                                .setContent(remoteViews);
                        NotificationManager notificationmanager = (NotificationManager) this
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                        notificationmanager.notify(n, builder.build());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * Returns the decoded bitmap from a stream on a freshly opened connection, or null if decoding
     * fails or any IOException occurs; a null strURL makes new URL throw MalformedURLException,
     * which also yields null.
     */
    public Bitmap getBitmapFromURL(String strURL) {

        Bitmap myBitmap = null;
        try {
            URL url = new URL(strURL);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();

            InputStream input = conn.getInputStream();

            BitmapFactory.decodeStream(input);

            InputStream is = url.openConnection().getInputStream();
            myBitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Log.i("vv", "getBitmapFromURL: " + e);
            e.printStackTrace();
        }
        return myBitmap;
    }
}
