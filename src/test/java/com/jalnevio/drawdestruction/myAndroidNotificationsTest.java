/*
 * Tests the push bridge by sending C2DM RECEIVE broadcasts and checking what reached the
 * overridden native callbacks and the status bar. Before each test, Main is launched and singleton
 * mode is turned off. push builds the intent from name/value pairs, runs the main looper and
 * returns the ordered broadcast's final result code. token() waits on a queue because the
 * registration token comes through a callback that may run on another thread.
 */
package com.jalnevio.drawdestruction;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class myAndroidNotificationsTest {
    private final List<String> heard = new ArrayList<>();
    private final LinkedBlockingQueue<String> tokens = new LinkedBlockingQueue<>();
    private final myAndroidNotifications notifications = new myAndroidNotifications() {
        @Override public void myAndroidNotificationsCallbackRegister(String token) { tokens.add(token); }
        @Override public void myAndroidNotificationsCallbackNotification(String message) { heard.add(message); }
    };
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager statusBar = app.getSystemService(NotificationManager.class);
    private ActivityController<Main> main;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(Main.class).setup();
        notifications.setSingleton(false);
    }

    private int push(String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Arguments alternate name and value: push("name", "7", "title", "Hi") puts name=7 and
        // title=Hi on the intent.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // A one-element array, because the anonymous receiver may only capture effectively final
        // locals.
        int[] result = {0};
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent i) { result[0] = getResultCode(); }
        }, null, Activity.RESULT_CANCELED, null, null);
        // Delivery happens when the main looper idles; without this, result[0] would still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /**
     * Reads notification id 0; the result is null when nothing was posted under it.
     */
    private Notification shown() { return shadowOf(statusBar).getNotification(0); }

    private String shownText() { return shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString(); }

    private String token() throws Exception {
        notifications.myAndroidNotificationsGetRemoteNotificationsToken();
        // Returns null if no token arrives within ten seconds.
        return tokens.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void singletonHearsAndVisibleShowsNothing() {
        notifications.setSingleton(true);
        push("name", "7", "title", "Hi");
        assertEquals(List.of("7"), heard);
        assertNull(shown());
    }

    @Test
    public void tokenIsTheSameOnEveryCallAndEmptyOffline() throws Exception {
        String first = token();
        assertFalse(first.isEmpty());
        assertEquals(first, token());
        // With no active network, the expected token is the empty string.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("", token());
    }

    @Test
    public void pushReachesNativeAndStatusBar() {
        assertEquals(Activity.RESULT_OK, push("name", "level-3", "title", "New level"));
        assertEquals(List.of("level-3"), heard);
        assertEquals("Draw Destruction", shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New level", shownText());
        assertEquals(app.getApplicationInfo().icon, shown().icon);
    }

    @Test
    public void eachTypeShowsItsTextAndOthersNothing() {
        push("other", "x");
        assertEquals(List.of("0"), heard);
        // With no message_type, the whole extras bundle is expected as the text. With no name
        // extra, "0" is expected as the value passed to native.
        assertEquals("Bundle[{other=x}]", shownText());
        push("message_type", "send_error");
        assertTrue(shownText().startsWith("Send error: Bundle["));
        push("message_type", "deleted_messages");
        assertTrue(shownText().startsWith("Deleted messages on server: Bundle["));
        // Cleared first, so the null below shows that a message_type of other posts nothing,
        // rather than that an older notification vanished.
        statusBar.cancelAll();
        push("message_type", "other");
        assertNull(shown());
    }

    @Test
    public void pushWithoutExtrasActivityOrSingletonReachesNoNative() throws Exception {
        assertEquals(Activity.RESULT_OK, push());
        assertNull(shown());
        // Clearing the static singleton field, and later destroying Main, checks two more cases.
        // In both, a push is still shown but reaches no native callback.
        Field singleton = myAndroidNotifications.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        push("title", "s");
        assertEquals("s", shownText());
        main.destroy();
        push("name", "n", "title", "t");
        assertTrue(heard.isEmpty());
        assertEquals("t", shownText());
    }

    @Test
    public void tappingNotificationStartsMain() throws Exception {
        push("title", "t");
        shown().contentIntent.send();
        assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
