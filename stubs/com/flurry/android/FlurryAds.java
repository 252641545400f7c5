// Stand-in for Flurry AppSpot ads: a fetched ad is a placeholder view of one solid colour,
// banner-sized at the top or bottom of its container, or screen-sized.
package com.flurry.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class FlurryAds {
    private static FlurryAdListener listener;
    /** The ad fetched for each space and not yet shown. */
    private static final Map<String, FlurryAdSize> fetched = new HashMap<>();

    public static void setAdListener(FlurryAdListener adListener) { listener = adListener; }

    /**
     * This stub stores the size and calls spaceDidReceiveAd at once, ignoring context and
     * container and never failing. Flurry's fetchAd instead loads the ad over the network and
     * reports later.
     */
    public static void fetchAd(Context context, String adSpace, ViewGroup container, FlurryAdSize size) {
        fetched.put(adSpace, size);
        listener.spaceDidReceiveAd(adSpace);
    }

    public static boolean isAdReady(String adSpace) { return fetched.containsKey(adSpace); }

    public static void displayAd(Context context, final String adSpace, ViewGroup container) {
        FlurryAdSize size = fetched.get(adSpace);
        boolean fullscreen = size == FlurryAdSize.FULLSCREEN;
        if (size == null || !listener.shouldDisplayAd(adSpace, fullscreen ? FlurryAdType.WEB_TAKEOVER : FlurryAdType.WEB_BANNER)) {
            listener.spaceDidFailToReceiveAd(adSpace);
            return;
        }
        fetched.remove(adSpace);
        View ad = new View(context);
        ad.setBackgroundColor(fullscreen ? Color.BLUE : Color.YELLOW);
        ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { listener.onAdClicked(adSpace); }
        });
        int height = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (50 * context.getResources().getDisplayMetrics().density);
        container.removeAllViews();
        int gravity = size == FlurryAdSize.BANNER_BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
        container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        listener.onAdOpened(adSpace);
    }
}
