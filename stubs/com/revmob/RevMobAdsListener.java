// Stand-in for the RevMob ad service's listener of ad events.
package com.revmob;

public interface RevMobAdsListener {
    void onRevMobAdReceived();
    void onRevMobAdNotReceived(String error);
    void onRevMobAdDisplayed();
    void onRevMobAdDismiss();
    void onRevMobAdClicked();
}
