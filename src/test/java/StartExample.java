/*
 * Drives each bridge in turn as the engine would and prints what comes back: RevMob, Flurry
 * AppSpot, Bastion, then push notifications. The anonymous subclasses override the native
 * callbacks so that each one prints a line. Answers posted to the main thread only arrive when
 * idle drains the looper, so redeem and restore print nothing until then. Nothing is asserted, so
 * a failure shows only as an exception.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.bastionsdk.android.Bastion;
import com.bastionsdk.android.Feature;
import com.bastionsdk.android.Offer;
import com.bastionsdk.android.Resource;
import com.ideaworks3d.marmalade.LoaderActivity;
import com.jalnevio.drawdestruction.Main;
import com.jalnevio.drawdestruction.myAndroidNotifications;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The README's start, not a test: does the engine's part and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static void say(Object line) { System.out.println(line); }

    /**
     * Runs every task queued on the main looper; callbacks posted to the main thread, such as
     * Bastion's answers, only run here.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent starts Main as the launcher would, and setup carries it
        // through create, start and resume.
        Robolectric.buildActivity(Main.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        say("== launched " + LoaderActivity.m_Activity);
        // Set after launch, so only the log lines from the bridge calls below reach standard
        // output.
        ShadowLog.stream = System.out;

        say("== RevMob");
        RevMobEDK revMob = new RevMobEDK();
        revMob.RevMobStartSession("demo-app");
        revMob.RevMobShowFullscreen();
        revMob.RevMobShowPopup();
        revMob.RevMobOpenLink();
        revMob.RevMobSetTestingMode(1);
        revMob.RevMobPrintEnvironmentInformation();
        revMob.RevMobShowBanner();
        revMob.RevMobSetTestingMode(2);
        revMob.RevMobHideBanner();

        say("== Flurry AppSpot");
        s3eFlurryAppSpot flurry = new s3eFlurryAppSpot() {
            @Override public void adClicked() { say("native adClicked"); }
            @Override public void adOpened() { say("native adOpened"); }
            @Override public void adSpaceDidReceive() { say("native adSpaceDidReceive"); }
        };
        flurry.s3eFlurryAppSpotInitialize("demo-key");
        flurry.s3eFlurryAppSpotFetchAdForSpace("menu", 2);
        say("ad ready " + flurry.s3eFlurryAppSpotAdReadyForSpace("menu"));
        flurry.s3eFlurryAppSpotDisplayAdForSpace("menu");
        flurry.s3eFlurryAppSpotFetchAndDisplayAdForSpace("game", 1);
        // With y=0 the banner layout is placed at the top, and with y=1 at the bottom. Idling lets
        // the layout be attached and laid out before its padding is read.
        for (int y = 0; y <= 1; y++) {
            flurry.s3eFlurryAppSpotSetDisplayAdView(0, y, 0, 0);
            idle();
            say("banner layout padding top " + s3eFlurryAppSpot.linearLayout.getPaddingTop() + ": " + flurry.mBanner.getChildAt(0));
        }
        flurry.mBanner.getChildAt(0).performClick();
        flurry.s3eFlurryAppSpotRemoveAdFromSpace("game");
        say("banner layout after remove: " + s3eFlurryAppSpot.linearLayout.getChildCount() + " views");

        say("== Bastion");
        s4eBastion bastion = new s4eBastion() {
            @Override public void s4eBastion_onRedeemCodeError(String json) { say("native code error " + json); }
            @Override public void s4eBastion_onRedeemCodeSuccess(String json) { say("native code " + json); }
            @Override public void s4eBastion_onRedeemOffer(String json) { say("native offer " + json); }
            @Override public void s4eBastion_onRestoreError(String json) { say("native restore error " + json); }
            @Override public void s4eBastion_onRestoreSuccess(String json) { say("native restore " + json); }
        };
        bastion.s4eBastionStart();
        Bastion.addCode("WELCOME\"1", new Offer(List.of(new Feature("no_ads", 1)), List.of(new Resource("coins", 100))));
        bastion.s4eBastionRedeemCode("WELCOME\"1");
        // The first redeem removed the code, so this second one gets the error answer.
        bastion.s4eBastionRedeemCode("WELCOME\"1");
        idle();
        bastion.s4eBastionStop();
        // Granted while stopped, so the offer stays pending and is handed over by the following
        // start.
        Bastion.grantOffer(new Offer(List.of(), List.of(new Resource("gems", 5))));
        bastion.s4eBastionStart();
        bastion.s4eBastionRestore();
        idle();
        bastion.s4eBastionDestroy();

        say("== Push notifications");
        myAndroidNotifications push = new myAndroidNotifications() {
            @Override public void myAndroidNotificationsCallbackRegister(String token) { say("native token " + token); }
            @Override public void myAndroidNotificationsCallbackNotification(String message) { say("native notification " + message); }
        };
        // With singleton off, myAndroidNotificationsTest expects a push to reach both the native
        // callback and the status bar.
        push.setSingleton(false);
        push.myAndroidNotificationsGetRemoteNotificationsToken();
        // The token callback can arrive after the call returns, so this pause gives it time to
        // print.
        Thread.sleep(1000);
        // The name extra is the value handed to native and the title becomes the status-bar text,
        // as myAndroidNotificationsTest expects.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "You were beaten!").putExtra("name", "42"), null);
        idle();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        say("status bar: " + shown.extras.get(Notification.EXTRA_TITLE) + " / " + shown.extras.get(Notification.EXTRA_TEXT));
        // Sending the content intent is what a tap does, and the next started activity shows where
        // it leads.
        shown.contentIntent.send();
        say("tapping it starts " + shadowOf(app).getNextStartedActivity().getComponent());
    }
}
