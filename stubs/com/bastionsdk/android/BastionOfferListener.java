// Stand-in for Bastion's listener of offers granted outside the app.
package com.bastionsdk.android;

public interface BastionOfferListener {
    void onRedeemOffer(Offer offer);
}
