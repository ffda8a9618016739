/*
 * Drives the app's Firebase messaging service with data-only messages, then checks the
 * notification it posts and where tapping it leads. A local HttpServer started before each test
 * serves a generated PNG, so the big-picture case downloads a real image without using the
 * network. receive builds a RemoteMessage from key/value pairs, runs the service directly and
 * returns the single posted notification. tap replays the notification's content intent into
 * MainActivity and returns the activity Main starts next.
 */
package com.melriria.stockmsystem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.MainActivity;
import com.melriria.stockmsystem.activities.StartTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {

    /**
     * A new server is started in serveImage before each test and stopped in stopServer after it.
     */
    private HttpServer server;

    /** A server on this machine serving a 40x30 PNG at /offer.png. */
    @Before
    public void serveImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40x30 image; its width of 40 is checked after the service has loaded it.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which the image test reads back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/offer.png", exchange -> {
            // The declared length equals the PNG's byte count, and close ends the exchange so the
            // client's read completes.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Delivers a message with the given data pairs and returns the notification it posted. */
    private static Notification receive(String... data) {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Checks the manifest registers exactly one service for the messaging action in this
        // package, so delivered messages have one place to go.
        assertEquals(1, app.getPackageManager().queryIntentServices(event, 0).size());
        Bundle bundle = new Bundle();
        // The arguments alternate key and value, so ("nty_title", "Stock tip") puts one pair. An
        // odd count overruns the array on its last key.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        // Calls onMessageReceived directly on a service that Robolectric has created.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The channel named by the resource must exist once a message has been handled.
        assertNotNull(manager.getNotificationChannel(app.getString(R.string.default_notification_channel_id)));
        // Exactly one notification must be posted, so each test sees only the one its message
        // produced.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** Taps the notification: Main opens with its extras and opens the link they name. */
    private static Intent tap(Notification notification) throws Exception {
        // getSavedIntent gives the intent wrapped in the PendingIntent. Main is opened with it,
        // and its extras decide what Main starts next.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = StartTest.open(MainActivity.class, open);
        return StartTest.nextStarted(main);
    }

    @Test
    public void textMessagePostsBigTextWhoseTapOpensTheAppsStorePage() throws Exception {
        // With nty_another_activity true and activity id 1, the package name field names an app,
        // and the tap leads to that app's store page.
        Notification n = receive("nty_title", "Stock tip", "nty_message", "Count the shelves on Friday",
                "nty_another_activity", "true", "nty_is_big_image", "false",
                "nty_activity_id", "1", "nty_app_package_name", "com.example.tools");
        assertEquals("Stock tip", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Count the shelves on Friday", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(Notification.BigTextStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));

        Intent view = tap(n);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Global.PLAYSOTRE_URL + "com.example.tools", view.getDataString());
    }

    @Test
    public void textMessageWithoutAnotherActivityKeepsItsTitleAndText() {
        // Without nty_another_activity, only the title and big text are checked.
        Notification n = receive("nty_title", "Stock tip", "nty_message", "Count the shelves on Friday",
                "nty_is_big_image", "false");
        assertEquals("Stock tip", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Count the shelves on Friday", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void imageMessagePostsTheServedPictureWhoseTapOpensTheLink() throws Exception {
        // The base URL uses the port the system gave the server.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // With activity id 4, the package name field holds a full link, so the tap opens base +
        // "/range" as it stands.
        Notification n = receive("nty_title", "Offer", "nty_message", "See the new range",
                "nty_image_url", base + "/offer.png", "nty_another_activity", "true", "nty_is_big_image", "true",
                "nty_activity_id", "4", "nty_app_package_name", base + "/range");
        assertEquals("Offer", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("See the new range", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        Icon picture = n.getLargeIcon();
        // A drawable width of 40 shows that the large icon is the picture served by the test
        // server.
        assertEquals(40, picture.loadDrawable(RuntimeEnvironment.getApplication()).getIntrinsicWidth());

        Intent view = tap(n);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(base + "/range", view.getDataString());
    }
}
