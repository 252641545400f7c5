// Stand-in for Flurry AppSpot's listener of ad events.
package com.flurry.android;

public interface FlurryAdListener {
    boolean shouldDisplayAd(String adSpace, FlurryAdType type);
    void onAdClosed(String adSpace);
    void spaceDidReceiveAd(String adSpace);
    void onApplicationExit(String adSpace);
    void spaceDidFailToReceiveAd(String adSpace);
    void onAdClicked(String adSpace);
    void onAdOpened(String adSpace);
    void onVideoCompleted(String adSpace);
    void onRenderFailed(String adSpace);
}
