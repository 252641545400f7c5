// Stand-in for the RevMob ad service: shows no ads, it logs (tag RevMob) each ad it would show.
package com.revmob;

import android.app.Activity;
import android.util.Log;

import com.revmob.client.RevMobClient;

/**
 * Shows no ads, unlike RevMob: show and hide calls only log, and openAdLink tells its listener at
 * once that an ad arrived.
 */
public class RevMob {
    private final String appId;
    private RevMobTestingMode testingMode = RevMobTestingMode.DISABLED;

    private RevMob(String appId) { this.appId = appId; }

    public static RevMob start(Activity activity, String appId) { return new RevMob(appId); }

    public void setTestingMode(RevMobTestingMode mode) { testingMode = mode; }

    public void showFullscreen(Activity activity) { log("shows a fullscreen ad"); }
    public void showPopup(Activity activity) { log("shows a popup ad"); }
    public void showBanner(Activity activity) { log("shows the banner"); }
    public void hideBanner(Activity activity) { log("hides the banner"); }

    public void openAdLink(Activity activity, RevMobAdsListener listener) {
        log("opens the ad link");
        listener.onRevMobAdReceived();
    }

    public void printEnvironmentInformation(Activity activity) {
        log("SDK " + RevMobClient.getSDKName() + " " + RevMobClient.getSDKVersion());
    }

    private void log(String what) {
        Log.i("RevMob", what + " for app " + appId + " in testing mode " + testingMode);
    }
}
