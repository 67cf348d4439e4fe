/*
 * Robolectric tests of the push notification path: a broadcast reaching GcmBroadcastReceiver, and
 * the notifications that GCMNotificationIntentService posts for custom messages, image URLs and
 * the icon layout. Each test starts a loopback HTTP server that answers every path with the same
 * 30x20 PNG, then sets up a fresh service. handle() turns key/value pairs into extras, calls
 * onHandleIntent directly and returns the single notification posted.
 */
package com.garvitro.womenbikephotosuit.gcm_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitro.womenbikephotosuit.Activity.BackActivity;
import com.garvitro.womenbikephotosuit.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;

@RunWith(RobolectricTestRunner.class)
public class GCMNotificationIntentServiceTest {

    /**
     * Passed as play_link; the tests check it comes back as the content intent's data.
     */
    private static final String PLAY_LINK = "market://details?id=com.garvitro.womenbikephotosuit";
    private HttpServer server;
    private String base;
    private GCMNotificationIntentService service;

    @BeforeClass
    public static void contentAsOnAndroid() {
        //Android's URLConnection.getContent() hands an image back as its InputStream; the JVM makes an AWT ImageProducer of it
        try {
            // The factory can be set only once per JVM; a second call throws an Error, which the
            // catch swallows so later test classes still run.
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySetInThisJvm) {
        }
    }

    @Before
    public void serveImages() throws Exception {
        //a 30x20 PNG, served on loopback
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port; backlog 0 uses the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // A known length makes the server send a fixed Content-Length body.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // Built from the bound address, so URLs point at the port actually chosen.
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        service = Robolectric.setupService(GCMNotificationIntentService.class);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Notification handle(String... extras) {
        Intent intent = new Intent();
        // Arguments must come in key, value pairs.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // Called directly, so it runs on the test thread rather than on the service's worker.
        service.onHandleIntent(intent);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each handled intent must post exactly one notification.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void broadcastStartsTheServiceUnderAWakeLock() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is ordered because the receiver sets a result code.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("isCustom", "true").putExtra("message", "hi"), null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // startWakefulService took this lock when it started the service.
        assertTrue(wakeLock.isHeld());

        service.onHandleIntent(started);
        // Handling the started intent, which carries the wake lock id, must release the lock.
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void customMessageOpensTheApp() {
        Notification notification = handle("isCustom", "true", "message", "New frames");

        assertEquals("New frames", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the intent wrapped inside the PendingIntent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BackActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("fromNotification", false));
    }

    @Test
    public void imageUrlGivesABigPicture() {
        Notification notification = handle("isCustom", "false", "message", "Look", "image_url", base + "pic.png", "play_link", PLAY_LINK);

        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        // Width 30 shows the picture is the PNG served from image_url.
        assertEquals(30, picture.getWidth());
        assertEquals(PLAY_LINK, shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void otherwiseTheCustomLayoutWithTheServedIcon() {
        Notification notification = handle("isCustom", "false", "message", "Try it", "icon", base + "icon", "app_name", "Other app", "play_link", PLAY_LINK);

        // With no image_url, the notification uses notification_layout as its content view.
        assertEquals(R.layout.notification_layout, notification.contentView.getLayoutId());
        // apply inflates the RemoteViews so its texts and image can be read back.
        View view = notification.contentView.apply(service, new FrameLayout(service));
        assertEquals("Other app", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Try it", ((TextView) view.findViewById(R.id.text)).getText().toString());
        ImageView icon = (ImageView) view.findViewById(R.id.imagenotileft);
        assertEquals(30, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        assertEquals(PLAY_LINK, shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }
}
