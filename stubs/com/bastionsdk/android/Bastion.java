// Stand-in for the Bastion promo-code server. No code exists until a test's or a run's own
// addCode; answers come through the main thread's queue, as a network answer would.
package com.bastionsdk.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bastion {
    /** The codes not yet redeemed. */
    private static final Map<String, Offer> codes = new HashMap<>();
    private static final List<Offer> granted = new ArrayList<>();
    /** Offers granted outside the app and not yet handed to the offer listener. */
    private static final List<Offer> pending = new ArrayList<>();
    private static BastionOfferListener offerListener;
    private static boolean started;
    private static Context context;

    /**
     * Neither addCode nor grantOffer is a call the Bastion SDK gives an app; here codes and
     * outside grants exist only through them, whereas the service keeps them on its server.
     */
    public static void addCode(String code, Offer offer) { codes.put(code, offer); }

    public static void grantOffer(Offer offer) {
        granted.add(offer);
        pending.add(offer);
        handOffers();
    }

    public static void onStart(Context activity, BastionOfferListener listener) {
        context = activity.getApplicationContext();
        offerListener = listener;
        started = true;
        handOffers();
    }

    public static void onStop(Context activity) { started = false; }

    public static void onDestroy(Context activity) {
        started = false;
        offerListener = null;
    }

    public static void redeemCode(final String code, final BastionCodeListener listener) {
        final Offer offer = codes.remove(code);
        if (offer != null) granted.add(offer);
        post(new Runnable() {
            public void run() {
                if (offer != null) listener.onRedeemCodeSuccess(code, offer);
                else listener.onRedeemCodeFailed(code, FailReason.INVALID_CODE, new CodeErrorInfo("unknown or used code"));
            }
        });
    }

    public static void restore(final BastionRestoreListener listener) {
        NetworkInfo network = context == null ? null
                : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        final List<Feature> features = new ArrayList<>();
        final List<Resource> resources = new ArrayList<>();
        for (Offer offer : granted) {
            features.addAll(offer.getFeatures());
            resources.addAll(offer.getResources());
        }
        post(new Runnable() {
            public void run() {
                if (online) listener.onRestoreSucceed(features, resources);
                else listener.onRestoreFailed(FailReason.NO_NETWORK);
            }
        });
    }

    private static void handOffers() {
        if (!started || offerListener == null) return;
        final BastionOfferListener listener = offerListener;
        for (final Offer offer : pending) {
            post(new Runnable() {
                public void run() { listener.onRedeemOffer(offer); }
            });
        }
        pending.clear();
    }

    private static void post(Runnable answer) { new Handler(Looper.getMainLooper()).post(answer); }
}
