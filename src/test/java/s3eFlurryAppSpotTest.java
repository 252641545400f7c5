/*
 * Tests the Flurry AppSpot bridge against FlurryAds, which puts each displayed ad as a coloured
 * view into the bridge's mBanner container. Before each test, Main is launched, the static
 * linearLayout is cleared so no banner layout carries over, and the bridge is initialized with a
 * key. The anonymous subclass records each native callback in heard, so the order of callbacks can
 * be asserted.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAdType;
import com.jalnevio.drawdestruction.Main;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class s3eFlurryAppSpotTest {
    private final List<String> heard = new ArrayList<>();
    private final s3eFlurryAppSpot flurry = new s3eFlurryAppSpot() {
        @Override public void adClicked() { heard.add("clicked"); }
        @Override public void adClosed() { heard.add("closed"); }
        @Override public void adOpened() { heard.add("opened"); }
        @Override public void adApplicationExit() { heard.add("exit"); }
        @Override public void adSpaceDidFailToReceive() { heard.add("failed"); }
        @Override public void adSpaceDidReceive() { heard.add("received"); }
        @Override public void adVideoCompleted() { heard.add("video"); }
        @Override public void adRenderFailed() { heard.add("render"); }
    };
    private Main activity;

    @Before
    public void launchAndInitialize() {
        activity = Robolectric.setupActivity(Main.class);
        s3eFlurryAppSpot.linearLayout = null;
        flurry.s3eFlurryAppSpotInitialize("key");
    }

    private FrameLayout.LayoutParams shownAd() {
        // Exactly one view is expected, since FlurryAds.displayAd removes all views from the
        // container before adding the ad.
        assertEquals(1, flurry.mBanner.getChildCount());
        return (FrameLayout.LayoutParams) flurry.mBanner.getChildAt(0).getLayoutParams();
    }

    @Test
    public void initializeMakesContainerAndStartsSession() {
        assertSame(activity, flurry.mBanner.getContext());
        assertEquals("session started", ShadowLog.getLogsForTag("Flurry").get(0).msg);
    }

    @Test
    public void adIsReadyOnceFetchedUntilShown() {
        // FlurryAds keeps one fetched entry per space: fetchAd adds it and displayAd removes it,
        // so readiness goes false, true, false.
        assertFalse(flurry.s3eFlurryAppSpotAdReadyForSpace("ready"));
        flurry.s3eFlurryAppSpotFetchAdForSpace("ready", 1);
        assertTrue(flurry.s3eFlurryAppSpotAdReadyForSpace("ready"));
        flurry.s3eFlurryAppSpotDisplayAdForSpace("ready");
        assertFalse(flurry.s3eFlurryAppSpotAdReadyForSpace("ready"));
    }

    @Test
    public void fetchTypeSelectsBottomFullscreenOrTopBanner() {
        // Indexed by fetch type: types 0, 1 and 3 give TOP and type 2 gives BOTTOM, and only type
        // 3 gives a full-height ad. FlurryAds sets BOTTOM only for BANNER_BOTTOM and MATCH_PARENT
        // only for FULLSCREEN.
        int[] gravities = {Gravity.TOP, Gravity.TOP, Gravity.BOTTOM, Gravity.TOP};
        for (int type = 0; type <= 3; type++) {
            flurry.s3eFlurryAppSpotFetchAdForSpace("fetch", type);
            flurry.s3eFlurryAppSpotDisplayAdForSpace("fetch");
            assertEquals(gravities[type], shownAd().gravity);
            assertEquals(type == 3, shownAd().height == FrameLayout.LayoutParams.MATCH_PARENT);
        }
        assertEquals(List.of("received", "opened"), heard.subList(0, 2));
    }

    @Test
    public void displayShowsFetchedAdOrFails() {
        // Nothing has been fetched for this space, so displayAd calls spaceDidFailToReceiveAd and
        // adds no view; this is the first entry, failed, in heard.
        flurry.s3eFlurryAppSpotDisplayAdForSpace("show");
        assertEquals(0, flurry.mBanner.getChildCount());
        flurry.s3eFlurryAppSpotFetchAdForSpace("show", 2);
        flurry.s3eFlurryAppSpotDisplayAdForSpace("show");
        flurry.mBanner.getChildAt(0).performClick();
        assertEquals(List.of("failed", "received", "opened", "clicked"), heard);
    }

    @Test
    public void fetchAndDisplayInOneCall() {
        flurry.s3eFlurryAppSpotFetchAndDisplayAdForSpace("both", 3);
        assertEquals(List.of("received", "opened"), heard);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, shownAd().height);
    }

    @Test
    public void bannerPlacedAtTopThenBottom() {
        flurry.s3eFlurryAppSpotFetchAndDisplayAdForSpace("place", 1);
        flurry.s3eFlurryAppSpotSetDisplayAdView(10, 0, 0, 0);
        // The main looper must run before the banner layout shows as attached and the banner has a
        // height.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(s3eFlurryAppSpot.linearLayout.isAttachedToWindow());
        assertEquals(10, s3eFlurryAppSpot.linearLayout.getPaddingLeft());
        assertEquals(0, s3eFlurryAppSpot.linearLayout.getPaddingTop());
        int bannerHeight = flurry.mBanner.getHeight();
        assertTrue(bannerHeight > 0);
        flurry.s3eFlurryAppSpotSetDisplayAdView(0, 1, 0, 0);
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Worked example: an 800-pixel screen and a 50-pixel banner give a top padding of 800 - 50
        // + 1 = 751.
        assertEquals(screenHeight - bannerHeight + 1, s3eFlurryAppSpot.linearLayout.getPaddingTop());
    }

    @Test
    public void placingBeforeInitializeIsLogged() {
        // A fresh instance that was never initialized is expected to log the exception under
        // AppSpotMarmaladeActivity rather than throw.
        new s3eFlurryAppSpot().s3eFlurryAppSpotSetDisplayAdView(0, 1, 0, 0);
        assertTrue(ShadowLog.getLogsForTag("AppSpotMarmaladeActivity").get(0).msg.startsWith("exception adding banner"));
    }

    @Test
    public void removeEndsSessionAndEmptiesBannerLayout() {
        flurry.s3eFlurryAppSpotFetchAndDisplayAdForSpace("remove", 1);
        flurry.s3eFlurryAppSpotSetDisplayAdView(0, 0, 0, 0);
        flurry.s3eFlurryAppSpotRemoveAdFromSpace("remove");
        assertEquals(0, s3eFlurryAppSpot.linearLayout.getChildCount());
        // Entry 0 is the session started by initialize during setup, so entry 1 is the end that
        // removal is expected to cause.
        assertEquals("session ended", ShadowLog.getLogsForTag("Flurry").get(1).msg);
    }

    @Test
    public void adEventsWithoutStandInTriggerReachNativeAndEveryAdIsAccepted() {
        // Called directly, because FlurryAds never raises onAdClosed, onApplicationExit,
        // onVideoCompleted or onRenderFailed.
        assertTrue(flurry.shouldDisplayAd("s", FlurryAdType.WEB_TAKEOVER));
        flurry.onAdClosed("s");
        flurry.onApplicationExit("s");
        flurry.onVideoCompleted("s");
        flurry.onRenderFailed("s");
        assertEquals(List.of("closed", "exit", "video", "render"), heard);
    }
}
